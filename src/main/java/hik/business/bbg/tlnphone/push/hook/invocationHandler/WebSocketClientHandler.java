/*
 * Routes proxied calls to one wrapped WebSocketClient, logging each method name at error level
 * before HookHandler.executeInvoke runs it on the real client and returns its result.
 */
package hik.business.bbg.tlnphone.push.hook.invocationHandler;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.IProxyHandler;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.Method;

import org.java_websocket.client.WebSocketClient;

/**
 * @ClassName : WebSocketClientHandler
 */

@Keep
public class WebSocketClientHandler implements IProxyHandler {

    private static final String TAG = "WebSocketClientHandler";

    private static final String CLOSE = "close";

    private WebSocketClient webSocketClient;

    public WebSocketClientHandler(WebSocketClient webSocketClient) {
        this.webSocketClient = webSocketClient;
    }

    @Override
    public Object handle(Object object, Method method, Object[] args) throws Throwable {
        disposeProxyMethod(method);
        return HookHandler.executeInvoke(webSocketClient,method,args);
    }

    /**
     * Every call writes the generic log line, and close also writes an extra line before it.
     */
    private void disposeProxyMethod(Method method) {
        if(CLOSE.equals(method.getName())){
            Logger.e(TAG,"websocket代理方法 : " + method.getName());
        }
        Logger.e(TAG,"websocket代理方法websocket代理方法 : " + method.getName());
    }
}
