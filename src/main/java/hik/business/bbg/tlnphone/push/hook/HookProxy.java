/*
 * Builds a JDK dynamic proxy for the given interfaces in obj's class loader. Every call on the
 * proxy goes to a HookHandler that wraps the supplied IProxyHandler.
 */
package hik.business.bbg.tlnphone.push.hook;

import androidx.annotation.Keep;

import hik.business.bbg.tlnphone.push.hook.invocationHandler.HookHandler;

import java.lang.reflect.Proxy;

@Keep
class HookProxy {
    static <T> T proxy(Object obj, Class[] clazz, IProxyHandler iProxyHandler) {
        HookHandler hookHandler = new HookHandler(iProxyHandler);
        return (T) Proxy.newProxyInstance(obj.getClass().getClassLoader(), clazz, hookHandler);
    }
}
