/*
 * Subclasses WebSocketClient and forwards its four lifecycle callbacks (open, message, close,
 * error) to another WebSocketClient, logging each at error level first. It connects to the wrapped
 * client's URI, so the new instance reaches the same endpoint while the original object still
 * receives the events.
 */
package hik.business.bbg.tlnphone.push.hook.wrap;

import hik.common.bbg.tlnphone_net.utils.Logger;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * @ClassName : WrapWebSocketClient
 */

public class WrapWebSocketClient extends WebSocketClient {

    private static final String TAG = "WrapWebSocketClient";

    private WebSocketClient webSocketClient;

    public WrapWebSocketClient(URI uri,WebSocketClient webSocketClient) {
        // The uri parameter is not used, and the address comes from the wrapped client, so a null
        // client throws NullPointerException here before the later null checks are reached.
        super(webSocketClient.getURI());
        this.webSocketClient = webSocketClient;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Logger.e(TAG,"websocket代理 : onOpen");
        if(webSocketClient != null){
            webSocketClient.onOpen(handshakedata);
        }
    }

    @Override
    public void onMessage(String message) {
        Logger.e(TAG,"websocket代理 : onMessage");
        if(webSocketClient != null){
            webSocketClient.onMessage(message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.e(TAG,"websocket代理 : onClose");
        if(webSocketClient != null){
            webSocketClient.onClose(code,reason,remote);
        }
    }

    @Override
    public void onError(Exception e) {
        Logger.e(TAG,"websocket代理 : onError");
        if(webSocketClient != null){
            webSocketClient.onError(e);
        }
    }
}
