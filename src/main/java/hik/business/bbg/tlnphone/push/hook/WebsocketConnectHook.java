/*
 * Uses reflection on HiMessagePushManager: it reads its mMessageWebSocketProtocol field, wraps
 * that protocol's mReceiverCallback in WrapHiWebSocketCallBack, and puts a dynamic proxy handled
 * by HiMessageWebSocketProtoclHandler back into the field. The unproxied protocol is kept in a
 * static field, so getWebSocketConnectStatus can later read its mWebSocketClient and check whether
 * the socket is connected. The status check returns false until the hook has found the protocol,
 * so callers such as ConnectGuard hook first and then query.
 */
package hik.business.bbg.tlnphone.push.hook;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.invocationHandler.HiMessageWebSocketProtoclHandler;
import hik.business.bbg.tlnphone.push.hook.wrap.WrapHiWebSocketCallBack;
import hik.business.bbg.tlnphone.push.uitls.ReflectUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.function.msg.callback.OnHiWebSocketCallback;
import hik.common.hi.core.function.msg.protocol.IHiMessageWebSocketProtocol;
import hik.common.hi.core.server.client.msg.protocol.HiMessageWebsocketProtocol;

import java.net.Socket;

import org.java_websocket.client.WebSocketClient;

@Keep
public class WebsocketConnectHook {

    private static final String TAG = "WebsocketConnectHook";
    private static final String REFLECT_WEBSOCKET_CONNECT = "mMessageWebSocketProtocol";
    private static final String RECEIVER_CALLBACK = "mReceiverCallback";
    private static final String WEBSOCKET_CLIENT = "mWebSocketClient";
    /**
     * The unproxied protocol instance; it stays null until the hook finds the manager's field
     * non-null.
     */
    private static HiMessageWebsocketProtocol hiMessageWebsocketProtocol;
    /**
     * Set only after the callback wrap, proxy creation and field swap all succeed, so a failed or
     * skipped attempt lets the next call try again.
     */
    private static volatile boolean hookWebsocket;

    /**
     * hook websocket对象
     */
    public static void hookHiMessageWebSocketProtocol() {
        if (hookWebsocket) return;
        final HiMessagePushManager instance = HiMessagePushManager.getInstance();
        // If the manager's field is still null, nothing is replaced and the flag stays false.
        hiMessageWebsocketProtocol = (HiMessageWebsocketProtocol) ReflectUtils.getObjFeild(instance, REFLECT_WEBSOCKET_CONNECT);
        if (hiMessageWebsocketProtocol != null) {
            try {
                /// 替换连接状态回调
                hookOnHiWebSocketCallback(hiMessageWebsocketProtocol);
                /// 通过动态代理方式hook websocket建立
                final IHiMessageWebSocketProtocol protocol = HookProxy.proxy(hiMessageWebsocketProtocol, hiMessageWebsocketProtocol.getClass().getInterfaces(), new HiMessageWebSocketProtoclHandler(hiMessageWebsocketProtocol));
                // After the swap the manager's calls go through the proxy, while the static field
                // still points at the real object.
                ReflectUtils.setObjFeild(instance, protocol, REFLECT_WEBSOCKET_CONNECT);
                hookWebsocket = true;
            } catch (Throwable throwable) {
                Logger.e(TAG, "设置代理异常 : " + throwable.getMessage());
            }
        }
    }

    /**
     * hook 客户端websocket连接的回调
     *
     * @param hiMessageWebsocketProtocol hiMessageWebsocketProtocol
     */
    private static void hookOnHiWebSocketCallback(HiMessageWebsocketProtocol hiMessageWebsocketProtocol) {
        if (hiMessageWebsocketProtocol != null) {
            // The existing callback, which may be null, is passed into the wrapper and the wrapper
            // replaces it in the same field.
            final Object objFeild = ReflectUtils.getObjFeild(hiMessageWebsocketProtocol, RECEIVER_CALLBACK);
            ReflectUtils.setObjFeild(hiMessageWebsocketProtocol, new WrapHiWebSocketCallBack((OnHiWebSocketCallback) objFeild), RECEIVER_CALLBACK);
        }
    }

    /**
     * Returns false when the protocol was never found, the client field is null, or the client has
     * no socket; otherwise it returns Socket.isConnected().
     */
    public static boolean getWebSocketConnectStatus() {
        final WebSocketClient webSocketClient = getWebSocketClient();
        if (webSocketClient != null && webSocketClient != null) {
            final Socket socket = webSocketClient.getSocket();
            if (socket != null) {
                return socket.isConnected();
            }
        }
        return false;
    }

    private static WebSocketClient getWebSocketClient() {
        WebSocketClient webSocketClient = null;
        if (hiMessageWebsocketProtocol != null) {
            // The field is read again on every call, so a client the protocol has since replaced
            // is picked up.
            webSocketClient = (WebSocketClient) ReflectUtils.getObjFeild(hiMessageWebsocketProtocol, WEBSOCKET_CLIENT);
        }
        return webSocketClient;
    }

}
