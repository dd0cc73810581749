/*
 * Runs once when scheduled. If the user is logged in and the push manager does not report the
 * external connection type, it installs the WebSocket hook, reads the socket state, and asks
 * ThreadUtils to reconnect when the WebSocket is not connected.
 */
package hik.business.bbg.tlnphone.push.guard;

import hik.business.bbg.tlnphone.push.hook.WebsocketConnectHook;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.business.bbg.tlnphone.push.uitls.ThreadUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;

/**
 * 推送连接守护者
 */
public class ConnectGuard implements Runnable {

    private static final String TAG = "ConnectGuard";

    private void guardConnect() {

        final boolean connectStatus = HiBASDDPushManager.getInstance().getConnectStatus();
        Logger.d(TAG, "推送连接类型 : " + (connectStatus ? "外网" : "内网"));
        final boolean loginStatus = HiBASDDPushManager.getInstance().isLoginStatus();
        // Skips the check when connectStatus is true (logged as external network) or when nobody
        // is logged in, so only the logged-in internal-network case is inspected.
        if (connectStatus || !loginStatus) return;
        WebsocketConnectHook.hookHiMessageWebSocketProtocol();
        boolean webSocketConnectStatus = WebsocketConnectHook.getWebSocketConnectStatus();
        Logger.d(TAG, "websocket连接状态  : " + webSocketConnectStatus);
        if (!webSocketConnectStatus) {
            Logger.d(TAG, "重新连接 : " + webSocketConnectStatus);
            ThreadUtils.againConnect();
        }
    }

    @Override
    public void run() {
        guardConnect();
    }


}
