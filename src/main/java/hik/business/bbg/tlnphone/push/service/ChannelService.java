package hik.business.bbg.tlnphone.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.framework.manager.HiModuleManager;

/**
 * Keeps the push channel's process alive while the user is signed in: started when the channel
 * connects, stopped at logout. When the system restarts it, the channel is opened again.
 */
public class ChannelService extends Service {

    private static final String TAG = "ChannelService";

    public static void openChannelService() {
        Context context = HiModuleManager.getInstance().getApplicationContext();
        try {
            context.startService(new Intent(context, ChannelService.class));
        } catch (RuntimeException e) {
            // not allowed from the background: the channel runs without it
            Logger.e(TAG, "开启推送服务失败 : " + e.getMessage());
        }
    }

    public static void closeChannelService() {
        Context context = HiModuleManager.getInstance().getApplicationContext();
        context.stopService(new Intent(context, ChannelService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null only when the system recreates the service after a kill. An ordinary
        // start carries an intent, so it does not open the channel twice.
        if (intent == null) {
            // restarted by the system after the process was killed
            HiBASDDPushManager.getInstance().open();
        }
        // Asks the system to recreate the service after a kill, with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
