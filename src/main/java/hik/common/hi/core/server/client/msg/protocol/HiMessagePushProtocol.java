/*
 * Registers or unregisters push for the logged-in user over a short-lived WebSocket. Each call
 * opens a connection to the push URL, sends one JSON message and waits for a reply, then closes
 * the connection. Every step blocks the calling thread on a one-count CountDownLatch for up to
 * WAITING_TIME seconds. The inner client's callbacks, running on the library's threads, count down
 * the open, send and close latches and set the shared mWebSocketClient to null on close or error.
 * The caller checks that field after the open wait to tell a real open from a failure. A call
 * returns false on any timeout, connection failure, missing login or token, or URI, interrupt or
 * I/O exception.
 */
package hik.common.hi.core.server.client.msg.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gxlog.GLog;

import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.protocol.IHiMessagePushProtocol;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.https.HttpsUtils;
import hik.common.hi.core.server.client.msg.entity.BasePushMessage;
import hik.common.hi.core.server.client.msg.entity.ResponseMessage;
import hik.common.hi.core.server.client.msg.entity.SendMessage;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.drafts.Draft;

/**
 * 消息推送协议
 */
public class HiMessagePushProtocol implements IHiMessagePushProtocol {
    private static final String TAG = "HiMessageUmengProtocol";
    /**
     * Seconds, used for all three latch waits.
     */
    private static final int WAITING_TIME = 10; // ## 默认等待时间
    // ## 客户端发送数据 CDL WebSocketOpenCDL、WebSocketSendCDL、WebSocketCloseCDL
    private                         CountDownLatch    mWebSocketOpenCDL   = null;
    /**
     * Counted down by a reply with code 200, or by onClose or onError, so a waiting send is
     * released early.
     */
    private                         CountDownLatch    mWebSocketSendCDL   = null;
    /**
     * A new latch is created in each closeWebSocket call; only onClose counts it down.
     */
    private                         CountDownLatch    mWebSocketCloseCDL  = null;
    // ## 初始化WebSocketClient
    private                         WebSocketClient               mWebSocketClient    = null;
    private                         HiPushAttribute   mPushAttribute      = null;
    private                         Gson              mGson               = null;
    /**
     * Reset to 100 on each sendPushMessage call; the single message sent therefore carries
     * sequence 100.
     */
    private                         int               mSeq                = 100;
    /**
     * Obtained once in the constructor; its socket factory is used only for https and wss push
     * URLs.
     */
    private HttpsUtils.SSLParams mSSLParams;

    public HiMessagePushProtocol() {
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        mSSLParams = HttpsUtils.getSSLParams();
    }

    /**
     * @description: 关闭WebSocket
     */
    private void closeWebSocket() {
        // The latch must exist before close() is called, because onClose may fire on another
        // thread and count it down.
        mWebSocketCloseCDL = new CountDownLatch(1);
        // The field is read into a local because onClose or onError can set it to null
        // concurrently.
        WebSocketClient webSocketClient = mWebSocketClient;
        if (webSocketClient == null) {
            return;
        }
        webSocketClient.close();
        try {
            // A timeout is only logged; the field is set to null either way.
            if (!mWebSocketCloseCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
                GLog.d(TAG, "close WebSocket faild time out");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mWebSocketClient = null;
    }

    /**
     * @description: 组装消息体
     * @param type 注册、注销
     * @param seq 消息体序列
     * @param userIndexCode 登陆用户userIndexCode
     * @param componentSets 应用sets
     * @param clientToken clientToken
     * @param pPushAttribute 项目对接信息
     * @return: {@link SendMessage}
     */
    private SendMessage getSendMessage(int type, int seq, String userIndexCode,
            String[] componentSets, String clientToken, @NonNull HiPushAttribute pPushAttribute) {
        SendMessage sendMessage = new SendMessage();
        BasePushMessage.Client client = new BasePushMessage.Client();
        sendMessage.setType(type);
        sendMessage.setSeq(seq);
        // The protocol version is always 1.
        sendMessage.setVersion(1);
        sendMessage.setClient(client);
        // ## 组装
        client.setAttrs(new BasePushMessage.Attributes(pPushAttribute.getSecretKey(),
                pPushAttribute.getAppId(), pPushAttribute.getAppKey(), pPushAttribute.getDeviceToken(), pPushAttribute.getTimeOut()));
        client.setUser(userIndexCode);
        client.setWay(pPushAttribute.getPushType().toString());
        client.setComponentSet(componentSets);
        // The flag is sent as the string "true" or "false", not as a JSON boolean.
        client.setMipush(pPushAttribute.isMipush() ? "true" : "false");
        client.setMi_activity(pPushAttribute.getMiActivity());
        sendMessage.setSecurity(new BasePushMessage.Security(clientToken));
        return sendMessage;
    }

    /**
     * @description: 发送推送消息
     * @param isOpen 开启（注册）、关闭（注销）
     * @return: boolean 执行结果
     */
    private boolean sendPushMessage(boolean isOpen, HiPushAttribute pPushAttribute) {
        GLog.d(TAG, "enter sendPushMessage isOpen = " + isOpen + "=============");
        if (pPushAttribute == null) {
            return false;
        }
        try {
            mSeq = 100;
            boolean result = true;
            // ## 初始化CountDownLatch
            mWebSocketOpenCDL = new CountDownLatch(1);
            String wsUrl = pPushAttribute.getPushUrl();
            // ## 获取地址
            URI pushUri = new URI(wsUrl);
            // ## 初始化WebSocketClient
            mWebSocketClient = new WebSocketClientImp(pushUri);

            // ## https、wss协议进行sslSocketFactory设置 Begin
            if (wsUrl.startsWith("https") || wsUrl.startsWith("wss")) {
                // An unconnected socket from the SSL factory is handed to the client, so the
                // handshake uses the SSL parameters obtained in the constructor.
                mWebSocketClient.setSocket(mSSLParams.sslSocketFactory.createSocket());
            }
            // ## https、wss协议进行sslSocketFactory设置 End

            // ## 连接WebSocket服务器
            GLog.d(TAG, "start connect");
            mWebSocketClient.connect();
            // On success onOpen counts this latch down; on failure onError or onClose do, after
            // setting mWebSocketClient to null.
            if (!mWebSocketOpenCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
                GLog.d(TAG, "open faild time out");
                closeWebSocket();
                return false;
            }
            // A refused connection, for example, releases the latch through onError with the
            // client already set to null. The call then returns false without waiting the full 10
            // seconds.
            if (mWebSocketClient == null) {
                return false;
            }
            // ## 登陆用户userIndexCode
            final HiAccount accountInfo = HiCoreServerClient
                    .getInstance().getAccountInfo();
            // When no user is logged in, the connection is closed below and false is returned.
            if (accountInfo != null && accountInfo.isLogin()) {
                // The latch is created before send() so that a fast reply can still count it down.
                mWebSocketSendCDL = new CountDownLatch(1);
                final String[] componentSets = HiCoreServerClient
                        .getInstance().getComponentSets();

                // Type 1 registers and type 2 unregisters.
                int type = isOpen ? 1 : 2;
                String clientToken = HiCoreServerClient
                        .getInstance().requestClientToken(false,false);
                if (TextUtils.isEmpty(clientToken)) {
                    closeWebSocket();
                    return false;
                }
                // Post-increment passes 100 and leaves mSeq at 101.
                SendMessage sendMessage = getSendMessage(type, mSeq++, accountInfo.getUserIndexCode(),
                        componentSets, clientToken, pPushAttribute);
                GLog.d(TAG, "send register message");
                mWebSocketClient.send(mGson.toJson(sendMessage));
                // A timeout makes the result false. The latch can also be released by onClose or
                // onError, not only by a 200 reply.
                if (!mWebSocketSendCDL.await(WAITING_TIME, TimeUnit.SECONDS)) {
                    result = false;
                    GLog.d(TAG, "register faild time out");
                }
                // ## 断开与WebSocket的连接
                closeWebSocket();
                GLog.d(TAG, "leave sendPushMessage isOpen = " + isOpen + "=============");
                return result;
            }
            closeWebSocket();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * ## 注册推送
     * @param pPushAttribute 项目对接信息
     * @return boolean
     */
    @Override
    public boolean registerPush(HiPushAttribute pPushAttribute) {
        return sendPushMessage(true, pPushAttribute);
    }

    /**
     * ## 注销推送
     * @param pPushAttribute 项目对接信息
     * @return boolean
     */
    @Override
    public boolean unRegisterPush(HiPushAttribute pPushAttribute) {
        return sendPushMessage(false, pPushAttribute);
    }

    /**
     * An inner, non-static class, so its callbacks can reach the outer instance's latches, Gson
     * and client field.
     */
    private class WebSocketClientImp extends WebSocketClient {

        public WebSocketClientImp(URI uri) {
            super(uri);
        }

        public WebSocketClientImp(URI uri, Draft draft) {
            super(uri, draft);
        }

        public WebSocketClientImp(URI uri, Draft draft,
                Map<String, String> headers, int connectTimeout) {
            super(uri, draft, headers, connectTimeout);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            GLog.d(TAG, "onClose");
            // All pending latches are released, so whichever step the caller is waiting on returns
            // at once instead of timing out.
            mWebSocketClient = null;
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                mWebSocketSendCDL.countDown();
            }
            if (mWebSocketCloseCDL != null && mWebSocketCloseCDL.getCount() > 0) {
                mWebSocketCloseCDL.countDown();
            }
        }

        @Override
        public void onError(Exception ex) {
            GLog.d(TAG, "onError");
            // The client field is cleared only when an open or send wait is pending; the close
            // latch is left to onClose.
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketClient = null;
                mWebSocketOpenCDL.countDown();
            }
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                mWebSocketClient = null;
                mWebSocketSendCDL.countDown();
            }
        }

        @Override
        public void onMessage(String message) {
            GLog.d(TAG, "received message = " + message);
            // Messages that arrive when no send is awaiting a reply, such as those after the first
            // success, are only logged.
            if (mWebSocketSendCDL == null || mWebSocketSendCDL.getCount() <= 0) {
                return;
            }
            try {
                ResponseMessage responseMessage = mGson.fromJson(message,
                        new TypeToken<ResponseMessage>() {}.getType());
                // A reply with any other code leaves the latch set, so the send wait runs until
                // timeout unless the connection closes first.
                if (responseMessage.getCode() == 200) {
                    mWebSocketSendCDL.countDown();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            // The count check keeps a late onOpen from touching a latch that onError or onClose
            // already released.
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            GLog.d(TAG, "Open success");
        }
    }

}
