/*
 * Serves as a java.lang.reflect.Proxy handler in front of an IBaseTlnphoneDataSource. Each proxied
 * call logs the method name, has the data source create its Retrofit, and then invokes the same
 * method on the data source, passing failures back to the caller.
 */
package hik.common.bbg.tlnphone_net.proxy;

import androidx.annotation.Keep;

import hik.common.bbg.tlnphone_net.tlnphone.IBaseTlnphoneDataSource;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;

@Keep
public class TlnphoneDataSourceProxy implements InvocationHandler {
    private IBaseTlnphoneDataSource tlnphoneDataSource;

    public TlnphoneDataSourceProxy(IBaseTlnphoneDataSource dataSource) {
        this.tlnphoneDataSource = dataSource;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Logger.e(this.getClass().getSimpleName(), "method : " + method.getName());
        // Failures of the call are passed on to the caller instead of returning a placeholder value.
        Object result;
        try {
            // Runs before every call, including equals, hashCode and toString, which Proxy also
            // sends through invoke.
            tlnphoneDataSource.createRetrofit();
            result = method.invoke(tlnphoneDataSource, args);
        } catch (Throwable throwable) {
            // Any exception, including ones raised by the target method, is printed and passed on.
            throwable.printStackTrace();
            // Reflective calls wrap the target's own exception in InvocationTargetException, so it
            // is unwrapped to show the caller the real exception; a failure in createRetrofit
            // arrives unwrapped and passes through as it is.
            Throwable cause = throwable instanceof InvocationTargetException && throwable.getCause() != null
                    ? throwable.getCause() : throwable;
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            // Checked exceptions are wrapped because invoke declares none and the proxied method
            // may not declare them either.
            throw new UndeclaredThrowableException(cause);
        }
        return result;
    }
}
