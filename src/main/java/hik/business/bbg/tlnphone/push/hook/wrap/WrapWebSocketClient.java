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
        // The URI comes from the wrapped client, not the uri argument, so both sockets always
        // target the same endpoint; a null client throws here.
        super(webSocketClient.getURI());
        this.webSocketClient = webSocketClient;
    }

    @Override
    public void onOpen(ServerHandshake h) {
        Logger.e(TAG,"websocket代理 : onOpen");
        if(webSocketClient != null){
            webSocketClient.onOpen(h);
        }
    }

    @Override
    public void onMessage(String s) {
        Logger.e(TAG,"websocket代理 : onMessage");
        if(webSocketClient != null){
            webSocketClient.onMessage(s);
        }
    }

    @Override
    public void onClose(int i, String s, boolean b) {
        Logger.e(TAG,"websocket代理 : onClose");
        if(webSocketClient != null){
            webSocketClient.onClose(i,s,b);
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
