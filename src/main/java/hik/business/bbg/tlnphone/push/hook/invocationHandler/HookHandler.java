/*
 * Acts as the InvocationHandler that a java.lang.reflect.Proxy calls for each method, handing
 * every call to an IProxyHandler and unwrapping reflection failures. The IProxyHandler
 * implementations in this package reach their real target through executeInvoke, so an exception
 * from the target arrives here wrapped in InvocationTargetException.
 */
package hik.business.bbg.tlnphone.push.hook.invocationHandler;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.IProxyHandler;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @ClassName : HookHandler
 */
@Keep
public class HookHandler implements InvocationHandler {

    private static final String TAG = "HiMessageWebSocketProto";

    private IProxyHandler proxyHandler;

    public HookHandler(IProxyHandler proxyHandler) {
        this.proxyHandler = proxyHandler;
    }

    @Override
    public Object invoke(Object object, Method method, Object[] args) throws Throwable {
        Object result = null;
        try {
            result = proxyHandler.handle(object,method,args);
        } catch (Exception e) {
            Logger.e(TAG,"动态代理异常 : " + e.getMessage());
            // Rethrowing the cause lets callers of the proxy see the target's own exception
            // instead of the reflection wrapper, while other exceptions pass through unchanged.
            if (e instanceof InvocationTargetException && e.getCause() != null) {
                throw e.getCause();
            }
            throw e;
        }
        return result;
    }

    static Object executeInvoke(Object object, Method method, Object[] args) throws Throwable {
        return method.invoke(object,args);
    }
}
