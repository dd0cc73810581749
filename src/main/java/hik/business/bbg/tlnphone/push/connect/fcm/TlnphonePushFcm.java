/*
 * Waits for an FCM token and fills the push attribute with it, or switches the attribute to
 * WEBSOCKET when none arrives. In both cases it then opens the connection through a
 * TlnphonePushWebSocket, which it holds until closeConnect releases it.
 */
package hik.business.bbg.tlnphone.push.connect.fcm;

import android.text.TextUtils;

import hik.business.bbg.tlnphone.push.callback.AwiatCallBack;
import hik.business.bbg.tlnphone.push.connect.ITlnphonePush;
import hik.business.bbg.tlnphone.push.connect.websocket.TlnphonePushWebSocket;
import hik.business.bbg.tlnphone.push.manager.HiBASDDFcmManager;
import hik.business.bbg.tlnphone.push.uitls.AndroidUtils;
import hik.business.bbg.tlnphone.push.uitls.CountDownLatchUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;

import java.util.concurrent.CountDownLatch;

/**
 * FCM推送逻辑，负责获取FCM，获取失败时，转换为websocket连接
 */

public class TlnphonePushFcm  implements ITlnphonePush {
    private static final String TAG = "TlnphonePushFcm";
    /**
     * The connection created by openConnect; null before the first open and after a close.
     */
    private ITlnphonePush tlnphonePush;
    @Override
    public void init(HiPushAttribute hiPushAttribute) {
        String fcmToken = getFcmToken();
        // A null or empty token after the wait means FCM was not ready, so the attribute is
        // downgraded to WEBSOCKET.
        if(TextUtils.isEmpty(fcmToken)){
            hiPushAttribute.setPushType(HiPushType.WEBSOCKET);
            Logger.d(TAG,"FCM推送初始化失败，修改连接方式");
        }else{
            hiPushAttribute.setDeviceToken(fcmToken);
            // On the token path the attribute gets secret key fcm and the app package as app id,
            // and its push type is left unchanged.
            hiPushAttribute.setSecretKey("fcm");
            hiPushAttribute.setAppId(AndroidUtils.getPackageName());
        }
        Logger.d(TAG,"连接参数信息 : "+hiPushAttribute.toString());
        openConnect(hiPushAttribute);
    }

    @Override
    public void openConnect(HiPushAttribute hiPushAttribute) {
        // The connection always goes through the websocket class; only the attribute differs
        // between the FCM and fallback paths.
        tlnphonePush = new TlnphonePushWebSocket();
        tlnphonePush.init(hiPushAttribute);
    }

    private String getFcmToken() {
        HiBASDDFcmManager hiBASDDFcmManager = HiBASDDFcmManager.getInstance();
        // The wait is 20 when no token is cached yet and 5 when one is; after await returns, the
        // cached token is read again either way.
        CountDownLatchUtils.await(TextUtils.isEmpty(hiBASDDFcmManager.getFcmToken())?20:5, new AwiatCallBack() {
            @Override
            public String getAwiatData(CountDownLatch countDownLatch) {
                return hiBASDDFcmManager.getFcmToken(countDownLatch);
            }

            @Override
            public void doCountinue() {

            }
        });
        return hiBASDDFcmManager.getFcmToken();
    }

    @Override
    public void closeConnect() {
        closeFcm();
    }
    /**
     * 关闭fcm推送
     */
    private void closeFcm() {
        closeWebsocket();
    }

    /**
     * 关闭websocket
     */
    private void closeWebsocket(){
        // Clearing the field makes a second close a no-op.
        if(tlnphonePush!=null)
            tlnphonePush.closeConnect();
        tlnphonePush = null;
    }
}
