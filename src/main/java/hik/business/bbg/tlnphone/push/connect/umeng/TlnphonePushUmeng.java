/*
 * Builds the connection settings for a push session from the Umeng device token, then always opens
 * the session through a new TlnphonePushWebSocket. init waits for the token. If one arrives, it
 * stores the token and uses the package name as appId. If the token is empty, it falls back to the
 * WEBSOCKET push type. closeConnect passes down to the websocket object held in the field.
 */
package hik.business.bbg.tlnphone.push.connect.umeng;

import android.text.TextUtils;

import hik.business.bbg.tlnphone.push.callback.AwiatCallBack;
import hik.business.bbg.tlnphone.push.connect.ITlnphonePush;
import hik.business.bbg.tlnphone.push.connect.websocket.TlnphonePushWebSocket;
import hik.business.bbg.tlnphone.push.manager.HiBASDDUmengManager;
import hik.business.bbg.tlnphone.push.uitls.AndroidUtils;
import hik.business.bbg.tlnphone.push.uitls.CountDownLatchUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;

import java.util.concurrent.CountDownLatch;

public class TlnphonePushUmeng implements ITlnphonePush {
    private static final String TAG=TlnphonePushUmeng.class.getSimpleName();
    private ITlnphonePush tlnphonePush;

    @Override
    public void init(HiPushAttribute hiPushAttribute) {
        String deviceToken=getDeviceToken();
        // If the token is still empty after the wait, the deviceToken and appId stay as the caller
        // set them.
        if (TextUtils.isEmpty(deviceToken)){
            hiPushAttribute.setPushType(HiPushType.WEBSOCKET);
            Logger.d(TAG,"友盟推送初始化失败，修改连接方式");
        }else{
            //设置友盟deviceToken
            hiPushAttribute.setDeviceToken(deviceToken);
            // 以包名作为appId
            hiPushAttribute.setAppId(AndroidUtils.getPackageName());
        }
        openConnect(hiPushAttribute);
    }

    private String getDeviceToken() {
        final HiBASDDUmengManager hiBASDDUmengManager=HiBASDDUmengManager.getInstance();

        // The wait passed to CountDownLatchUtils.await is 10 when the manager has no token yet and
        // 5 when it already holds one.
        int time = TextUtils.isEmpty(hiBASDDUmengManager.getDeviceToken()) ? 10 : 5;
        CountDownLatchUtils.await(time, new AwiatCallBack() {
            @Override
            public String getAwiatData(CountDownLatch countDownLatch) {
                // The manager is initialised lazily, then receives the latch through
                // getDeviceToken(CountDownLatch).
                if (!hiBASDDUmengManager.isInit()){
                    hiBASDDUmengManager.init();
                }
                return hiBASDDUmengManager.getDeviceToken(countDownLatch);
            }

            @Override
            public void doCountinue() {

            }
        });

        // The token is read again after the wait. If the wait ran out, this returns whatever the
        // manager holds, which may be empty.
        return hiBASDDUmengManager.getDeviceToken();
    }

    @Override
    public void openConnect(HiPushAttribute hiPushAttribute) {
        // Each call creates a fresh websocket object and keeps it in the field for closeConnect.
        tlnphonePush=new TlnphonePushWebSocket();
        tlnphonePush.init(hiPushAttribute);
    }

    @Override
    public void closeConnect() {
        closeUmeng();
    }

    private void closeUmeng(){
        closeWebsocket();
    }

    private void closeWebsocket(){
        if (tlnphonePush!=null){
            tlnphonePush.closeConnect();
        }
        // The field is cleared afterwards, so a second close finds null and does nothing.
        tlnphonePush=null;
    }
}
