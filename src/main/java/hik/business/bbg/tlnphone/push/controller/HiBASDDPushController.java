/*
 * Starts a push connection in the background: an address task gives the push service URL, a
 * network task then decides whether the device is on the public internet, and that result picks
 * Umeng (when IS_DOMESTIC), FCM, or WebSocket as the transport. connect() also schedules a
 * ConnectGuard check 60 seconds later, whatever the outcome, and opens the channel service. The
 * chosen transport is kept in a field so closeConnect() can shut it down. An empty URL triggers
 * ThreadUtils.againConnect(), and Umeng falls back to WebSocket when its asset config is
 * incomplete.
 */
package hik.business.bbg.tlnphone.push.controller;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.tlnphone.push.callback.AwiatCallBack;
import hik.business.bbg.tlnphone.push.connect.ITlnphonePush;
import hik.business.bbg.tlnphone.push.connect.fcm.TlnphonePushFcm;
import hik.business.bbg.tlnphone.push.connect.umeng.TlnphonePushUmeng;
import hik.business.bbg.tlnphone.push.connect.websocket.TlnphonePushWebSocket;
import hik.business.bbg.tlnphone.push.domain.NetWorkStatus;
import hik.business.bbg.tlnphone.push.executor.TlnphonePushExecutors;
import hik.business.bbg.tlnphone.push.guard.ConnectGuard;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.business.bbg.tlnphone.push.service.ChannelService;
import hik.business.bbg.tlnphone.push.task.BaseTask;
import hik.business.bbg.tlnphone.push.uitls.AndroidUtils;
import hik.business.bbg.tlnphone.push.uitls.CountDownLatchUtils;
import hik.business.bbg.tlnphone.push.uitls.ThreadUtils;
import hik.common.bbg.tlnphone_net.utils.AssetUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;
import hik.common.hi.framework.manager.HiModuleManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 消息推送控制器
 */
public class HiBASDDPushController {

    private static final String TAG = "HiBASDDPushController";
    /**
     * Active transport, assigned by websocketConnect, umengConnect or fcmConnect and cleared by
     * closeConnect; null until the asynchronous lookup chain finishes.
     */
    private ITlnphonePush tlnphonePush;
    private HiPushAttribute hiPushAttribute;


    public void connect() {
        // The lookup runs on the shared pool, so connect() returns before any transport exists.
        TlnphonePushExecutors.getInstance().execute(getRunnable());
        TlnphonePushExecutors.getInstance().schedule(new ConnectGuard(), 60L, TimeUnit.SECONDS);
        /// 启动服务
        ChannelService.openChannelService();
    }

    private Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                /// 获取mps服务地址
                final BaseTask baseTask = HiBASDDPushManager.getInstance().getAddressTask();
                // Inside the wait the task gets the latch through getDoTaskResponse(latch); once
                // the wait ends, doCountinue reads the stored result through the no-argument
                // getter.
                CountDownLatchUtils.await(30, new AwiatCallBack() {
                    @Override
                    public String getAwiatData(CountDownLatch latch) {
                        return (String) baseTask.getDoTaskResponse(latch);
                    }

                    @Override
                    public void doCountinue() {
                        final String pushUrl = (String) baseTask.getDoTaskResponse();
                        Logger.d(TAG, "mps服务地址 : " + pushUrl);
                        // Both null and "" count as a failed lookup, so the network check and
                        // transport setup are skipped in favour of a retry.
                        if (TextUtils.isEmpty(pushUrl)) {
                            Logger.e(TAG, "mps服务寻址失败");
                            ThreadUtils.againConnect();
                        } else {
                            getInternetStatus(pushUrl);
                        }
                    }
                });
            }
        };
    }

    /**
     * Nulling the field makes a second call, or a call before any transport was set up, do
     * nothing.
     */
    public void closeConnect() {
        if (tlnphonePush != null) {
            tlnphonePush.closeConnect();
            tlnphonePush = null;
        }
    }

    /**
     * 获取当前是否处于外网
     */
    private void getInternetStatus(final String pushUrl) {
        final BaseTask baseTask = HiBASDDPushManager.getInstance().getNetWorkTask();
        CountDownLatchUtils.await(10, new AwiatCallBack() {

            @Override
            public String getAwiatData(CountDownLatch latch) {
                return (String) baseTask.getDoTaskResponse(latch);
            }

            @Override
            public void doCountinue() {
                Logger.d(TAG, "basetask" + baseTask.hashCode());
                final Object doTaskResponse = baseTask.getDoTaskResponse();
                // The constant is on the left of equals, so a null or any other response (for
                // example INTRANET) gives false and leads to a WebSocket connection.
                boolean isInternet = NetWorkStatus.INTERNET.equals(doTaskResponse);
                Logger.d(TAG, isInternet ? "外网下友盟推送连接" : "内网下websocket连接");
                realConnect(isInternet, pushUrl);
            }
        });
    }

    /**
     * Internet and domestic gives Umeng, internet and not domestic gives FCM, and anything else
     * gives WebSocket.
     */
    private void realConnect(boolean isInternet, String pushUrl) {
        if (isInternet) {
            if (HiBASDDPushManager.IS_DOMESTIC) {
                umengConnect(pushUrl);
            } else {
                fcmConnect(pushUrl);
            }
        } else {
            websocketConnect(pushUrl);
        }
    }

    private void websocketConnect(String pushUrl) {
        Logger.i(TAG, "websocketConnect");
        // Passing false makes the attribute's push type WEBSOCKET and leaves the app key and
        // secret unset.
        hiPushAttribute = packageHiPushAttribute(false);
        hiPushAttribute.setPushUrl(pushUrl);
        tlnphonePush = new TlnphonePushWebSocket();
        tlnphonePush.init(hiPushAttribute);
    }

    private void umengConnect(String pushUrl) {
        Logger.i(TAG, "umengConnect");
        final String[] umengConfig = isEmptyUmengConfig();
        Logger.i(TAG, "友盟配置信息 : " + (umengConfig != null));
        // A null result means the key or the secret is missing, so the code uses WebSocket instead
        // of starting Umeng without credentials.
        if (umengConfig == null) {
            Logger.e(TAG, "获取友盟配置信息失败");
            websocketConnect(pushUrl);
        } else {
            hiPushAttribute = packageHiPushAttribute(true, umengConfig);
            hiPushAttribute.setPushUrl(pushUrl);
            // Only the Umeng path sets the app id, from the package name.
            hiPushAttribute.setAppId(AndroidUtils.getPackageName());
            tlnphonePush = new TlnphonePushUmeng();
            tlnphonePush.init(hiPushAttribute);
        }
    }

    private void fcmConnect(String pushUrl) {
        Logger.i(TAG, "fcmConnect");
        hiPushAttribute = packageHiPushAttribute(true);
        hiPushAttribute.setPushUrl(pushUrl);
        tlnphonePush = new TlnphonePushFcm();
        tlnphonePush.init(hiPushAttribute);
    }

    /**
     * Returns {key, secret} only when both asset values are non-empty; otherwise it returns null,
     * which umengConnect treats as missing config.
     */
    private String[] isEmptyUmengConfig() {
        final Context applicationContext = HiModuleManager.getInstance().getApplicationContext();
        final String umengKey = AssetUtils.getValue(applicationContext, "umeng-key");
        final String umengSecret = AssetUtils.getValue(applicationContext, "umeng-secret");
        if (!TextUtils.isEmpty(umengKey) && !TextUtils.isEmpty(umengSecret)) {
            return new String[]{umengKey, umengSecret};
        }
        return null;
    }

    /**
     * threeServer true picks UMENG when IS_DOMESTIC and FCM otherwise; false picks WEBSOCKET. The
     * key and secret are copied only for domestic third-party pushes with exactly two config
     * values. For example, fcmConnect passes no varargs, so the array has length 0 and no keys are
     * set.
     */
    private HiPushAttribute packageHiPushAttribute(boolean threeServer, String... umengConfigArrays) {
        final HiPushAttribute hiPushAttribute = new HiPushAttribute();
        hiPushAttribute.setPushType(threeServer ? HiBASDDPushManager.IS_DOMESTIC ? HiPushType.UMENG : HiPushType.FCM : HiPushType.WEBSOCKET);
        if (threeServer && HiBASDDPushManager.IS_DOMESTIC && umengConfigArrays != null && umengConfigArrays.length == 2) {
            hiPushAttribute.setAppKey(umengConfigArrays[0]);
            hiPushAttribute.setSecretKey(umengConfigArrays[1]);
        }
        return hiPushAttribute;
    }

}
