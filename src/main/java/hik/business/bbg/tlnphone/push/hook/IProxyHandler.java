/*
 * Callback to which a proxy handler forwards each intercepted method call.
 */
package hik.business.bbg.tlnphone.push.hook;

import java.lang.reflect.Method;

public interface IProxyHandler {
    Object handle(Object proxy, Method method, Object[] args) throws Throwable;
}
