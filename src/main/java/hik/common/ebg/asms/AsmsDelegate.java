/*
 * Connects the analytics module to the framework's application lifecycle and notifications.
 * onCreate pre-initialises Umeng with the bundled key and channel. It then asks a
 * DataCollectSwitchListener, obtained through HiModuleManager, whether collection is on, and
 * enables or disables analytics to match. Later, receiveRemoteNotification handles notifications
 * from b-bbg-appportal by signing the profile in or off or toggling collection. onEventObject
 * forwards tracking events, and onTerminate reports process exit.
 */
package hik.common.ebg.asms;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import hik.business.bbg.appportal.entry.DataCollectSwitchListener;
import hik.business.bbg.appportal.entry.DataCollectUploadListener;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "c-ebg-asms")
public class AsmsDelegate implements IHiApplicationDelegate, DataCollectUploadListener {
    private static final String TAG = "AsmsDelegate";

    /**
     * 收到埋点打点请求。
     * 用户行为分析
     */
    @Override
    public void onEventObject(@NonNull String eventId, @NonNull Map<String, Object> dataMap) {
        AsmsAnalytics.sendEventObject(eventId, dataMap);


    }

    @Override
    public void receiveRemoteNotification(boolean isOpen, Map<String, Object> dataMap) {
        // Each value must be a String or the cast throws; any missing key makes the notification a
        // no-op.
        String module = (String) dataMap.get("module");
        String typeId = (String) dataMap.get("type_id");
        String result = (String) dataMap.get("result");
        if (module == null || typeId == null || result == null) {
            return;
        }
        switch (module) {
            case "b-bbg-appportal":
                switch (typeId) {
                    case "1001000":
                        // Profile sign-in happens only for result "success"; other results for
                        // this type id are ignored.
                        if ("success".equals(result)) {
                            MobclickAgent.onProfileSignIn(AccountUtils.getUserIndexCode());
                        }
                        break;
                    case "1001001":
                        MobclickAgent.onProfileSignOff();
                        break;
                    case "1002004":
                        // Any result other than "0" enables collection, so "1" and "on" both lead
                        // to setUmengEnabled(true).
                        AsmsAnalytics.setUmengEnabled(!result.equals("0"));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用启动时回调。
     */
    @Override
    public void onCreate() {
        Context context = HiFrameworkApplication.getInstance();

        String[] umengAppKeySecrets = AsmsAnalytics.readUmengKeyAndSecret();
        if (umengAppKeySecrets != null) {
            // preInit runs only when key and secret load; full initialisation waits until
            // setUmengEnabled(true).
            UMConfigure.preInit(context, umengAppKeySecrets[0], AsmsAnalytics.getChannel());
        }


        //查询当前埋点数据收集开关值，进行设置
        DataCollectSwitchListener listener = HiModuleManager.getInstance().getNewObjectWithInterface(DataCollectSwitchListener.class);
        // Without a switch listener, onCreate neither enables nor disables analytics; only a later
        // 1002004 notification changes it.
        if (listener != null) {
            AsmsAnalytics.setUmengEnabled(listener.isDataCollectSwitchOn());
        } else {
            Log.e(TAG, "onCreate: hik.business.bbg.appportal.entry.DataCollectSwitchListener is null, check your code");
        }


    }

    /**
     * 应用将进入后台运行时回调。
     */
    @Override
    public void enterBackground() {

    }

    /**
     * 应用从后台返回时回调。
     */
    @Override
    public void enterForeground() {

    }

    /**
     * 应用终止时回调。
     */
    @Override
    public void onTerminate() {
        AsmsAnalytics.killProcess();
    }

    /**
     * 通知应用配置变化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * 通知应用内存清理
     * Application.ComponentCallbacks2 callback
     */
    @Override
    public void onTrimMemory(int level) {

    }

}
