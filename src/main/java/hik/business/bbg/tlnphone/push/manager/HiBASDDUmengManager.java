/*
 * Wraps the Umeng push SDK as a lazily created singleton: preinit configures the ACCS channel and
 * pre-initialises the SDK, and init reads the key and secret from assets, initialises the SDK with
 * the manifest channel and then calls initPush. initPush registers the device and installs a
 * message handler that passes payloads to DistributeUtils only when the stored push_status switch
 * is on and the push manager is connected or TlnphoneConfig.ignoreLoginPush is set. Registration
 * success stores the device token. Success and failure both count down a latch that a caller may
 * have handed to getDeviceToken.
 */
package hik.business.bbg.tlnphone.push.manager;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import hik.business.bbg.tlnphone.push.uitls.DistributeUtils;
import hik.business.bbg.tlnphone.push.uitls.SpUtils;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.bbg.tlnphone_net.utils.TlnphoneConfig;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 友盟推送引擎管理类
 */
public class HiBASDDUmengManager {
    /**
     * Holds null until initPush runs, so open and close do nothing before that.
     */
    private volatile PushAgent pushAgent;
    /**
     * Written from the SDK registration callback; stays null until registration succeeds.
     */
    private volatile String deviceToken;
    private volatile boolean isInit = false;
    /**
     * Latch left by a caller of getDeviceToken(CountDownLatch); the registration callback counts
     * it down.
     */
    private volatile  CountDownLatch countDownLatch;
    private static final String TAG = "HiBASDDUmengManager";
    /**
     * Initialization-on-demand holder: the instance is built the first time getInstance touches
     * Inner, and JVM class initialisation makes it a single instance without locking.
     */
    private static class Inner{
        private static  HiBASDDUmengManager hiBASDDUmengManager = new HiBASDDUmengManager();
    }

    private HiBASDDUmengManager(){}

    public static HiBASDDUmengManager getInstance(){
        return Inner.hiBASDDUmengManager;
    }

    public void init(){
        // Set before any SDK call, so isInit() reports that init was called, not that
        // initialisation succeeded.
        this.isInit = true;
        Logger.d(TAG, "友盟初始化");
        Context context = HiModuleManager.getInstance().getApplicationContext();

        final String key = AssetUtils.getValue(context, "umeng-key");
        String appSecret = AssetUtils.getValue(context, "umeng-secret");
        // The channel comes from the UMENG_CHANNEL manifest meta-data, or falls back to "Umeng".
        UMConfigure.init(context, key, getChannelNameFromManifest(), UMConfigure.DEVICE_TYPE_PHONE, appSecret);
        initPush(context);
    }

    public void preinit(){
        Context context = HiModuleManager.getInstance().getApplicationContext();
        String appKey = AssetUtils.getValue(context, "umeng-key");
        String appSecret = AssetUtils.getValue(context, "umeng-secret");

        // The ACCS app key is the Umeng key prefixed with "umeng:", and the register tag is set to
        // the same "default" tag as the client config. Failures here are only printed, so
        // UMConfigure.preInit below still runs.
        try {
            AccsClientConfig.Builder accsBuilder = new AccsClientConfig.Builder();
            accsBuilder.setAppKey("umeng:" + appKey);
            accsBuilder.setAppSecret(appSecret);
            accsBuilder.setTag("default");
            ACCSClient.init(context, accsBuilder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        }catch (final Exception e){
            e.printStackTrace();
        }
        UMConfigure.preInit(context, appKey, appSecret);
    }

    private String getChannelNameFromManifest() {
        Context context = HiFrameworkApplication.getInstance();
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // Concatenating with the empty string turns any stored meta-data value
                        // into text, for example a numeric channel 1001 becomes "1001".
                        channelName = "" + applicationInfo.metaData.get("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Covers a missing meta-data bundle and a failed package lookup, since both leave
        // channelName null.
        if (TextUtils.isEmpty(channelName)) {
            channelName = "Umeng";
        }
        return channelName;
    }

    public void initPush(Context context){
        pushAgent = PushAgent.getInstance(context);
        // The resource package is the application's own package name, so the SDK looks up
        // notification resources there.
        pushAgent.setResourcePackageName(HiModuleManager.getInstance().getApplicationContext().getPackageName());

        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            //自定义通知栏样式的回调方法
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Returns the SDK's default styled notification.
                Logger.d(TAG, "getNotification");
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                boolean pushStatus = SpUtils.getBoolean("push_status",false);
                Logger.d(TAG, "通知与提醒开关状态 : " + pushStatus);
                Logger.d(TAG, "友盟自定义推送消息 : " + msg.custom);

                boolean isConnect = HiBASDDPushManager.getInstance().getConnectStatus();
                // Distribution needs both conditions. For example, with push_status true, no
                // connection and ignoreLoginPush false, the message is only logged. Even when both
                // hold, it is forwarded only when IS_DOMESTIC is set.
                if(pushStatus && (TlnphoneConfig.ignoreLoginPush || isConnect)) {
                    if(HiBASDDPushManager.IS_DOMESTIC)
                        DistributeUtils.distributeMsg(msg.custom);
                }
            }

            @Override
            public void dealWithNotificationMessage(final Context context, final UMessage msg) {
                // The superclass call runs first, so the SDK handles the notification even when
                // the switch or connection check below blocks distribution.
                super.dealWithNotificationMessage(context, msg);
                boolean pushStatus = SpUtils.getBoolean("push_status",false);
                Logger.d(TAG, "通知与提醒开关状态 : " + pushStatus);

                String msgInfo = "友盟自定义通知消息 : \n标题:" + msg.title + "\n文本:" + msg.text + "\ncustom:" + msg.custom +"\n extra:" +(msg.extra != null ? msg.extra.toString() : "");
                Logger.d(TAG, msgInfo);

                boolean isConnect = HiBASDDPushManager.getInstance().getConnectStatus();
                if(pushStatus && (TlnphoneConfig.ignoreLoginPush || isConnect)) {
                    if (HiBASDDPushManager.IS_DOMESTIC && msg.custom != null) {
                        Map<String, Object> custom = DistributeUtils.transform(msg.custom);
                        // The notification's extra map is attached as "ext" only when the custom
                        // payload has no "ext" of its own.
                        if (custom.get("ext") == null)
                            custom.put("ext", msg.extra);
                        DistributeUtils.distributeMsg(custom);
                    }
                }
            }
        };

        //注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Logger.d(TAG, "友盟推送注册成功 deviceToken : " + deviceToken);
                HiBASDDUmengManager.this.deviceToken = deviceToken;
                // Wakes a thread waiting through getDeviceToken(CountDownLatch); the token is
                // already stored at this point.
                releaseWaitThread();
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.d(TAG, "友盟推送注册失败 : " + s + "\n" + s1);
                // Failure also releases the waiter, so it is not left blocked. The token stays
                // unchanged, typically null.
                releaseWaitThread();
            }
        });

        //设置通知回调
        pushAgent.setMessageHandler(messageHandler);
    }

    public void close(IUmengCallback callback){
        if(pushAgent != null)
            pushAgent.disable(callback);
    }
    public void open(IUmengCallback callback){
        if(pushAgent != null)
            pushAgent.enable(callback);
    }

    /**
     * Returns the current token at once, which may be null, and keeps the latch so a later
     * registration callback can count it down.
     */
    public String getDeviceToken(CountDownLatch countDownLatch){
        this.countDownLatch = countDownLatch;
        return this.deviceToken;
    }

    public String getDeviceToken(){
        // Drops any latch left by an earlier caller, so a later callback will not count it down.
        if(this.countDownLatch != null)
            this.countDownLatch = null;
        return this.deviceToken;
    }

    private void releaseWaitThread(){
        if(this.countDownLatch != null) {
            this.countDownLatch.countDown();
            // Clearing the latch after counting it down means each handed-in latch is released at
            // most once.
            this.countDownLatch = null;
        }
    }

    public boolean isInit(){
        return isInit;
    }

}
