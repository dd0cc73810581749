/*
 * Acts as a process-wide switch for the push connection, tying it to the stored push setting and
 * the account's login state. open connects through HiBASDDPushController only when the push_status
 * preference is true, push is not already open and HiCoreServerClient reports a logged-in account.
 * close clears the flag, resets the two tasks' responses and shuts the connection on the
 * TlnphonePushExecutors pool. logIn and logOut record login state and call open or close, and
 * logOut also stops ChannelService and releases ThreadUtils memory.
 */
package hik.business.bbg.tlnphone.push.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import hik.business.bbg.tlnphone.push.controller.HiBASDDPushController;
import hik.business.bbg.tlnphone.push.executor.TlnphonePushExecutors;
import hik.business.bbg.tlnphone.push.service.ChannelService;
import hik.business.bbg.tlnphone.push.task.MpsAddressTask;
import hik.business.bbg.tlnphone.push.task.NetWorkTask;
import hik.business.bbg.tlnphone.push.uitls.SpUtils;
import hik.business.bbg.tlnphone.push.uitls.ThreadUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

/**
 * @ClassName : HiBASDDPushManager
 */

public class HiBASDDPushManager {

    private static final String TAG = "HiBASDDPushManager";

    private NetWorkTask netWorkTask = new NetWorkTask();

    private MpsAddressTask addressTask = new MpsAddressTask();

    private volatile boolean openPush;

    /**
     * Any message posted to this main-thread handler, whatever its what value, retries open.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            getInstance().open();
        }
    };

    public static boolean IS_DOMESTIC = true;

    private volatile boolean loginStatus = false;

    /**
     * Held for other code: this class only stores it through setConnectStatus and returns it from
     * getConnectStatus.
     */
    private volatile boolean connectStatus = false;

    private HiBASDDPushController hiBASDDPushController = new HiBASDDPushController();

    private HiBASDDPushManager(){

    }

    public static HiBASDDPushManager getInstance(){
        return Inner.HIBASSD_PUSH_MANAGER;
    }

    public void open(){
        boolean status = SpUtils.getBoolean("push_status",false);
        Logger.d(TAG,"推送开启状态 : " + status );
        if(status && !openPush){
            if(HiCoreServerClient.getInstance().getAccountInfo() != null && HiCoreServerClient.getInstance().getAccountInfo().isLogin()){
                // Set before connect so that a repeated open call skips connecting again until
                // close resets it.
                openPush = status;
                hiBASDDPushController.connect();
            }
        }
    }

    public void close(){
        openPush = false;
        addressTask.setDoTaskResponse("");
        netWorkTask.setDoTaskResponse("10000");
        // The shutdown runs on the executor, so close returns before the connection is actually
        // closed, though openPush is already false.
        TlnphonePushExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                hiBASDDPushController.closeConnect();
            }
        });
    }

    /**
     * 登录成功回调
     */
    public void logIn(){
        loginStatus = true;
        open();
    }

    /**
     * 退出登录回调
     */
    public void logOut(){
        loginStatus = false;
        close();
        ChannelService.closeChannelService();
        ThreadUtils.releaseMemory();
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public NetWorkTask getNetWorkTask() {
        return netWorkTask;
    }

    public MpsAddressTask getAddressTask() {
        return addressTask;
    }

    public HiBASDDPushController getHiBASDDPushController() {
        return hiBASDDPushController;
    }

    public boolean isOpenPush() {
        return openPush;
    }

    public boolean getConnectStatus(){
        return connectStatus;
    }

    public void setConnectStatus(boolean status){
        this.connectStatus = status;
    }

    public Handler getHandler() {
        return handler;
    }

    private static class Inner {
        private static HiBASDDPushManager HIBASSD_PUSH_MANAGER = new HiBASDDPushManager();
    }
}
