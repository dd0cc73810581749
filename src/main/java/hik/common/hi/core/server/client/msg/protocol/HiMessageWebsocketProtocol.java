/*
 * Maintains one push-message WebSocket connection for the logged-in account. connect opens the
 * socket and waits for the open callback, then sends a type-1 register command and waits for a
 * code-200 reply; close sends a type-2 unregister the same way before shutting the socket. The
 * calling thread blocks on three CountDownLatch fields, each wait capped at WAITING_TIME seconds,
 * and the inner client's callbacks release them from the socket thread. While a command latch is
 * pending, incoming text is read as that command's reply. Otherwise it is a pushed message, which
 * is acknowledged and handed to the registered callback.
 */
package hik.common.hi.core.server.client.msg.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.gxlog.GLog;

import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.https.HttpsUtils;
import hik.common.hi.core.server.client.msg.entity.BasePushMessage;
import hik.common.hi.core.server.client.msg.entity.ReceiveMessage;
import hik.common.hi.core.server.client.msg.entity.ResponseMessage;
import hik.common.hi.core.server.client.msg.entity.SendMessage;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.drafts.Draft;

/**
 * websocket连接实现。
 */
public class HiMessageWebsocketProtocol implements IHiMessageWebSocketProtocol {
    private static final String TAG = "HiMessageWebsocketProtocolDefault";
    /**
     * Seconds allowed for each latch wait. The open, command and close waits each use it, so
     * connect can block for about twenty seconds plus the token request.
     */
    private static final int WAITING_TIME = 10;
    private OnHiWebSocketCallback mReceiverCallback = null;
    private Gson mGson = null;
    private WebSocketClient mWebSocketClient = null;
    /**
     * Released by onOpen on success, or by onClose/onError so that a failed open ends connect's
     * wait early.
     */
    private CountDownLatch mWebSocketOpenCDL = null;
    /**
     * Armed before register or unregister; while its count is non-zero, onMessage parses every
     * incoming text as the reply to that command.
     */
    private CountDownLatch mWebSocketSendCDL = null;
    /**
     * Released only by onClose, which lets closeWebSocket return as soon as the socket reports it
     * is closed.
     */
    private CountDownLatch mWebSocketCloseCDL = null;
    /**
     * Set by closeWebSocket so onClose can tell a requested shutdown from a dropped connection. It
     * is volatile because it is written on the caller thread and read on the socket thread.
     */
    private volatile boolean mIsRequestClosing = false;
    /**
     * Sequence number for outgoing commands. connect resets it to 100, so register sends 100 and a
     * later unregister sends 101.
     */
    private int mSeq = 100;

    public HiMessageWebsocketProtocol() {
        // Registers a custom adapter that Gson uses whenever it converts the Map<String, Object>
        // type.
        mGson = new GsonBuilder().
        registerTypeAdapter(new TypeToken<Map<String, Object>>(){}.getType(),
                new GsonTypeAdapter()).create();
        this.mSSLParams = HttpsUtils.getSSLParams();
    }

    @Override
    public void setHiWebSocketCallback(OnHiWebSocketCallback callback) {
        mReceiverCallback = callback;
    }

    /**
     * An empty url returns false. An existing client returns true at once, without checking
     * whether that client is still open or registered.
     */
    @Override
    public boolean connect(String url) {
        GLog.i(TAG, "enter connect====");
        if (TextUtils.isEmpty(url)) {
            GLog.i(TAG, "leave connect====");
            return false;
        }
        if (mWebSocketClient != null) {
            GLog.i(TAG, "leave connect====");
            return true;
        }
        mSeq = 100;
        mWebSocketOpenCDL = new CountDownLatch(1);
        try {
            URI uri = new URI(url);
            mWebSocketClient = new WebSocketClientImp(uri);
            // A value of 0 turns off the library's ping-based check for lost connections.
            mWebSocketClient.setConnectionLostTimeout(0);
            if (url.startsWith("https") || url.startsWith("wss")) {
                mWebSocketClient.setSocket(mSSLParams.sslSocketFactory.createSocket());
            }
            mWebSocketClient.connect();
            GLog.d(TAG, "start connect");
            // Returns false only if none of onOpen, onClose or onError fired within 10 seconds.
            boolean isOpen = mWebSocketOpenCDL.await(WAITING_TIME, TimeUnit.SECONDS);
            if (!isOpen) {
                GLog.d(TAG, "open faild time out");
                closeWebSocket();
                GLog.i(TAG, "leave connect====");
                return false;
            }
            // onError clears the field while the open latch is pending, so null here means the
            // open failed. Registration is then skipped and the final line returns false.
            if (mWebSocketClient != null) {
                HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
                if (accountInfo == null || !accountInfo.isLogin()) {
                    GLog.d(TAG, "accountInfo is null");
                    closeWebSocket();
                    GLog.i(TAG, "leave connect====");
                    return false;
                }
                // Armed before the register is sent, so the reply finds a non-zero count in
                // onMessage and is treated as a command response.
                mWebSocketSendCDL = new CountDownLatch(1);
                String[] componentSet = HiCoreServerClient.getInstance().getComponentSets();
                String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
                if (TextUtils.isEmpty(token)) {
                    GLog.d(TAG, "get client token failed");
                    closeWebSocket();
                    GLog.i(TAG, "leave connect====");
                    return false;
                }
                // message type 1: register
                SendMessage registerMessage = getSendMessage(1, mSeq++,
                        accountInfo.getUserIndexCode(), componentSet, token);
                GLog.i(TAG, "WebSocketClient state:" + mWebSocketClient.getReadyState());
                // If the socket is not OPEN, nothing is sent, and the wait below ends only by
                // timeout or by onClose/onError.
                if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
                    mWebSocketClient.send(mGson.toJson(registerMessage));
                    GLog.d(TAG, "send register");
                }
                // The latch is also released by onClose and onError, so true does not by itself
                // prove the server accepted the register.
                boolean isSendRegister = mWebSocketSendCDL.await(WAITING_TIME, TimeUnit.SECONDS);
                if (!isSendRegister) {
                    GLog.d(TAG, "register faild time out");
                    closeWebSocket();
                    GLog.i(TAG, "leave connect====");
                    return false;
                }
                // Local copy because onError may null the field from the socket thread. In that
                // case client is null and the final line returns false.
                WebSocketClient client = mWebSocketClient;
                // onClose releases the latch without clearing the field, so a socket that is no
                // longer OPEN here was closed during registration.
                if (client != null && client.getReadyState() != WebSocket.READYSTATE.OPEN) {
                    GLog.d(TAG, "socket closed while waiting for register");
                    mWebSocketClient = null;
                    GLog.i(TAG, "leave connect====");
                    return false;
                }
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
            mWebSocketClient = null;
        }
        GLog.i(TAG, "leave connect====");
        // The interrupted and bad-URI paths also end here, so they return true if a client
        // object was created, even though open or register may not have completed; the I/O path
        // clears the client and returns false.
        return mWebSocketClient != null ? true : false;
    }

    /**
     * Unregisters before closing. Without a logged-in account or a client token, the socket is
     * closed without an unregister. A timed-out unregister still leads to the close.
     */
    @Override
    public void close() {
        GLog.i(TAG, "enter close=====.");
        if (mWebSocketClient == null) {
            GLog.i(TAG, "mWebSocketClient is null.");
        } else {
            try {
                HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
                if (accountInfo == null || !accountInfo.isLogin()) {
                    GLog.d(TAG, "accountInfo is null");
                    closeWebSocket();
                    GLog.i(TAG, "leave close=====.");
                    return;
                }
                mWebSocketSendCDL = new CountDownLatch(1);
                String[] componentSet = HiCoreServerClient.getInstance().getComponentSets();
                String token = HiCoreServerClient.getInstance().requestClientToken(false, false);
                if (TextUtils.isEmpty(token)) {
                    GLog.d(TAG, "get client token failed");
                    closeWebSocket();
                    GLog.i(TAG, "leave close=====.");
                    return;
                }
                // message type 2: unregister
                SendMessage unRegisterMessage = getSendMessage(2, mSeq++,
                        accountInfo.getUserIndexCode(), componentSet, token);
                GLog.i(TAG, "WebSocketClient state:" + mWebSocketClient.getReadyState());
                // The unregister reply is awaited only if the command was actually sent.
                if (mWebSocketClient.getReadyState() == WebSocket.READYSTATE.OPEN) {
                    mWebSocketClient.send(mGson.toJson(unRegisterMessage));
                    boolean isSendUnRegister = mWebSocketSendCDL.await(WAITING_TIME, TimeUnit.SECONDS);
                    if (!isSendUnRegister) {
                        GLog.d(TAG, "unRegister faild time out");
                    }
                }
                // Rechecked because onError may have cleared the field during the unregister wait.
                if (mWebSocketClient != null) {
                    closeWebSocket();
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        GLog.i(TAG, "leave close=====.");
    }

    private void closeWebSocket() {
        // Set before close() so that the onClose this call triggers does not report connectFailed.
        mIsRequestClosing = true;
        // A fresh latch is created before close(), so the onClose that follows finds a count to
        // release.
        mWebSocketCloseCDL = new CountDownLatch(1);
        // local copy, since onError may clear the field from the socket thread
        WebSocketClient client = mWebSocketClient;
        if (client != null) {
            client.close();
            try {
                boolean isClose = mWebSocketCloseCDL.await(WAITING_TIME, TimeUnit.SECONDS);
                if (!isClose) {
                    GLog.d(TAG, "close WebSocket faild time out");
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cleared whether or not onClose arrived in time, which lets the next connect build a
            // new client.
            mWebSocketClient = null;
        }
    }

    /**
     * Builds a version-1 command from the caller's type (1 register, 2 unregister) and sequence.
     * It carries the user, the way "websocket", the component set, and the token in the security
     * section.
     */
    @NonNull
    private SendMessage getSendMessage(int messageType, int seq, String userIndexCode, String[] component,
                                       String token) {
        SendMessage sendMessage = new SendMessage();
        sendMessage.setType(messageType);
        sendMessage.setSeq(seq);
        sendMessage.setVersion(1);
        BasePushMessage.Client client = new BasePushMessage.Client();
        client.setUser(userIndexCode);
        client.setWay("websocket");
        client.setComponentSet(component);
        sendMessage.setClient(client);
        BasePushMessage.Security security = new BasePushMessage.Security(token);
        sendMessage.setSecurity(security);
        return sendMessage;
    }

    @NonNull
    private ResponseMessage getResponseMessage(int messageType, int seq, int version) {
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setType(messageType);
        responseMessage.setSeq(seq);
        responseMessage.setVersion(version);
        responseMessage.setCode(200);
        responseMessage.setDescribe("OK");
        return responseMessage;
    }

    /**
     * Its callbacks run on the library's socket thread and share the outer latches, flag and
     * client field with the blocking caller.
     */
    private class WebSocketClientImp extends WebSocketClient {

        public WebSocketClientImp(URI serverUri) {
            super(serverUri);
        }

        public WebSocketClientImp(URI serverUri, Draft protocolDraft) {
            super(serverUri, protocolDraft);
        }

        public WebSocketClientImp(URI serverUri, Draft draft, Map<String , String> httpHeaders, int connectTimeout) {
            super(serverUri, draft, httpHeaders, connectTimeout);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            GLog.d(TAG, "Open success");
        }

        @Override
        public void onMessage(String message) {
            GLog.d(TAG, "received message = " + message);
            // While a command is pending, a reply whose code is not 200 leaves the latch set, so
            // the caller keeps waiting until timeout. Pushed messages arriving in that window are
            // not acknowledged or dispatched.
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                try {
                    ResponseMessage sendResponseMessage = mGson.fromJson(message,
                        new TypeToken<ResponseMessage>(){}.getType());
                    if (sendResponseMessage.getCode() == 200) {
                        GLog.d(TAG, "send command success");
                        mWebSocketSendCDL.countDown();
                    }
                } catch (JsonSyntaxException e) {
                    GLog.d(TAG, "send command Json parse failed");
                    e.printStackTrace();
                }
            } else {
                // Pushed message path: the acknowledgement is sent first, and dispatch happens
                // only when the message body is non-null and a callback is set.
                try {
                    ReceiveMessage receiveMessage = mGson.fromJson(message,
                        new TypeToken<ReceiveMessage>(){}.getType());
                    GLog.d(TAG, "revice message and send response message");
                    mWebSocketClient.send(mGson.toJson(getResponseMessage(receiveMessage.getType(),
                            receiveMessage.getSeq(), receiveMessage.getVersion())));
                    GLog.d(TAG, "send response message success");
                    Map<String, Object> receiveMsgData = receiveMessage.getMessage();
                    if (receiveMsgData == null) {
                        return;
                    }
                    if (mReceiverCallback != null) {
                        GLog.d(TAG, "receive message dispatch message");
                        mReceiverCallback.receivedMessage(receiveMsgData);
                    }
                } catch (JsonSyntaxException e) {
                    GLog.d(TAG, "receive message Json parse failed");
                }
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            GLog.d(TAG, "onClose code = " + code);
            // Releases every pending latch, so a caller blocked in connect, close or
            // closeWebSocket returns at once instead of waiting out the timeout.
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketOpenCDL.countDown();
            }
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                mWebSocketSendCDL.countDown();
            }
            if (mWebSocketCloseCDL != null&& mWebSocketCloseCDL.getCount() > 0) {
                mWebSocketCloseCDL.countDown();
            }
            GLog.d(TAG, "onClose mIsRequestClosing = " + mIsRequestClosing);
            // Reports a failure only when closeWebSocket did not request the close and the code is
            // not 1000, the normal-closure code in the WebSocket standard.
            if (!mIsRequestClosing && code != 1000 && mReceiverCallback != null) {
                mReceiverCallback.connectFailed();
            }
            // Reset so that the next close not requested here is reported again.
            mIsRequestClosing = false;
        }

        @Override
        public void onError(Exception ex) {
            GLog.d(TAG, "onError  ex = " + ex);
            // The client is cleared only while an open or command wait is pending, which lets
            // connect see the failure. Errors at other times leave the field as it is.
            if (mWebSocketOpenCDL != null && mWebSocketOpenCDL.getCount() > 0) {
                mWebSocketClient  = null;
                mWebSocketOpenCDL.countDown();
            }
            if (mWebSocketSendCDL != null && mWebSocketSendCDL.getCount() > 0) {
                mWebSocketClient  = null;
                mWebSocketSendCDL.countDown();
            }
        }
    }

    /**
     * Fetched once in the constructor and used by connect to create the socket for https or wss
     * URLs.
     */
    private HttpsUtils.SSLParams mSSLParams;
}
