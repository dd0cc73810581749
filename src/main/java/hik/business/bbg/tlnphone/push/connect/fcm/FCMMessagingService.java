/*
 * Receives Firebase Cloud Messaging callbacks. A data message goes to DistributeUtils only when
 * the stored push switch is on, the push manager reports a connection and the app is not in
 * domestic mode. The other callbacks only log or defer to the base class.
 */
package hik.business.bbg.tlnphone.push.connect.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.business.bbg.tlnphone.push.uitls.DistributeUtils;
import hik.business.bbg.tlnphone.push.uitls.SpUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

import org.json.JSONObject;

/**
 * 接收推送服务
 */

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCMMessagingService";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages whose data map is empty are ignored.
        if (remoteMessage.getData().size() > 0) {
            // The default is false, so nothing is dispatched until push_status has been stored as
            // true.
            boolean pushStatus = SpUtils.getBoolean("push_status", false);
            Logger.d(TAG,"通知与提醒开关状态 : "+pushStatus);
            // If the data has no "body" key, this logs null.
            Logger.d(TAG,"FCM自定义推送消息 : "+remoteMessage.getData().get("body"));

            boolean connectStatus = HiBASDDPushManager.getInstance().getConnectStatus();
            // IS_DOMESTIC is set by TlnphonePushDelegate after login; while it is true, messages
            // arriving here are dropped.
            if(pushStatus&&connectStatus&&!HiBASDDPushManager.IS_DOMESTIC){
                try {
                    // Expects body to be a JSON string with a custom field, whose value is passed
                    // on as a string.
                    JSONObject body = new JSONObject(remoteMessage.getData().get("body"));
                    String customStr = body.get("custom").toString();
                    DistributeUtils.distributeMsg(customStr);
                } catch (Exception e) {
                    // A missing body or custom field, or malformed JSON, lands here; the message
                    // is logged and dropped.
                    Logger.e(TAG, e.getMessage());
                }
            }
        }

    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // The new token is only logged; nothing here stores it.
        Logger.d(TAG,"fcm token : " + token);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logger.d(TAG,"onDeletedMessages");
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Logger.d(TAG,"onMessageSent  " + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }
}
