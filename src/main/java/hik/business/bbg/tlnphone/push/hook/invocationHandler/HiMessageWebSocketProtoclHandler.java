/*
 * Forwards each call made through a dynamic proxy to one wrapped HiMessageWebsocketProtocol and
 * logs the method name when it is connect or close. HookHandler calls handle, which first runs
 * disposeProxyMethod and then reflectively invokes the same Method on the stored target, returning
 * that result.
 */
package hik.business.bbg.tlnphone.push.hook.invocationHandler;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.IProxyHandler;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.msg.protocol.HiMessageWebsocketProtocol;

import java.lang.reflect.Method;

/**
 * @ClassName : HiMessageWebSocketProtoclHandler
 */

@Keep
public class HiMessageWebSocketProtoclHandler implements IProxyHandler {

    private static final String TAG = "HiMessageWebSocketProto";

    private static final String CONNECT = "connect";

    private static final String CLOSE = "close";

    private HiMessageWebsocketProtocol hiMessageWebsocketProtocol;

    public HiMessageWebSocketProtoclHandler(HiMessageWebsocketProtocol hiMessageWebsocketProtocol) {
        this.hiMessageWebsocketProtocol = hiMessageWebsocketProtocol;
    }

    @Override
    public Object handle(Object object, Method method, Object[] args) throws Throwable {
        disposeProxyMethod(method);
        // The proxy instance passed in as object is ignored, and the call goes to the real
        // protocol object, so the proxy is not re-entered.
        return HookHandler.executeInvoke(hiMessageWebsocketProtocol,method,args);
    }

    /**
     * Only logs, and other method names produce no output.
     */
    public void disposeProxyMethod(Method method){
        if(CONNECT.equals(method.getName())){
            Logger.d(TAG,"代理方法 : " + method.getName());
        }else if(CLOSE.equals(method.getName())){
            Logger.d(TAG,"代理方法 : " + method.getName());
        }
    }
}
