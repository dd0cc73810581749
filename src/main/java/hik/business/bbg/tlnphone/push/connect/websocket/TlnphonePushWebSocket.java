/*
 * Opens and closes push delivery through the HiMessagePushManager singleton. init logs the
 * settings with the secret key masked, records a first connect status and calls openConnect.
 * openConnect hands the attribute to the manager, lets TlnphoneConfig.pushType override the push
 * type, registers a callback and opens the connection. The status kept in HiBASDDPushManager is
 * true only when the type is the vendor channel: UMENG when IS_DOMESTIC is set, FCM otherwise.
 */
package hik.business.bbg.tlnphone.push.connect.websocket;

import hik.business.bbg.tlnphone.push.connect.ITlnphonePush;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.bbg.tlnphone_net.utils.TlnphoneConfig;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;

public class TlnphonePushWebSocket implements ITlnphonePush {
    private static final String TAG = TlnphonePushWebSocket.class.getSimpleName();
    @Override
    public void init(HiPushAttribute hiPushAttribute) {
        Logger.d(TAG, "连接参数信息 : "
                + " deviceToken " + hiPushAttribute.getDeviceToken()
                + " 连接方式 : " + hiPushAttribute.getPushType()
                + " Appkey : " + hiPushAttribute.getAppKey()
                + " SecretKey : " + (hiPushAttribute.getSecretKey() == null ? null : "******")
                + " PushUrl : " + hiPushAttribute.getPushUrl());
        // Example: when IS_DOMESTIC is set, an attribute typed WEBSOCKET gives false and one typed
        // UMENG gives true.
        HiBASDDPushManager.getInstance().setConnectStatus(hiPushAttribute.getPushType().equals(HiBASDDPushManager.IS_DOMESTIC ? HiPushType.UMENG : HiPushType.FCM));
        openConnect(hiPushAttribute);
    }

    @Override
    public void openConnect(final HiPushAttribute hiPushAttribute) {
        try {
            HiMessagePushManager hiMessagePushManager = HiMessagePushManager.getInstance();
            hiMessagePushManager.setPushAttribute(hiPushAttribute);
            //完全基于该配置，来切换连接方式。
            if (TlnphoneConfig.pushType==1){
                // A pushType of 1 forces WEBSOCKET and 2 forces the vendor type. Any other value
                // keeps the type the caller set, such as the WEBSOCKET fallback from
                // TlnphonePushUmeng.
                hiPushAttribute.setPushType(HiPushType.WEBSOCKET);//启用websocket连接
            }else if (TlnphoneConfig.pushType==2){
                hiPushAttribute.setPushType(HiBASDDPushManager.IS_DOMESTIC ? HiPushType.UMENG : HiPushType.FCM);
            }
            hiMessagePushManager.setHiMessagePushManagerCallback(new OnHiMessagePushManagerCallback() {
                @Override
                public void messagePushOpen(HiPushType hiPushType) {
                    // Types are compared by their string form. A mismatch means the manager opened
                    // a different channel than the attribute requested, and the status set below
                    // follows the channel actually opened.
                    if (!hiPushAttribute.getPushType().toString().equals(hiPushType.toString())){
                        Logger.d(TAG,"openConnect() messagePushOpen 开启推送成功推送方式发生切换"+hiPushAttribute.getPushType()+">>>>>>>>"+hiPushType.toString());
                    }else{
                        Logger.d(TAG, "openConnect() messagePushOpen 开启推送成功" +hiPushType.toString());
                    }
                    HiBASDDPushManager.getInstance().setConnectStatus(hiPushType.toString().equals(HiBASDDPushManager.IS_DOMESTIC ? HiPushType.UMENG.toString() : HiPushType.FCM.toString()));
                }

                @Override
                public void messagePushClose() {
                    Logger.d(TAG, "openConnect() messagePushClose 关闭消息推送");
                }
            });
            // The result of open is only logged. Any Throwable from setup or open is caught and
            // logged, so openConnect never passes a failure back to init.
            boolean result = hiMessagePushManager.open();
            Logger.d(TAG, result ? "开启推送连接成功" : "开启推送连接失败");
        } catch (Throwable throwable) {
            Logger.e(TAG, "开启推送连接异常 : " + throwable.getMessage());
        }
    }

    @Override
    public void closeConnect() {
        HiMessagePushManager.getInstance().close();
    }
}
