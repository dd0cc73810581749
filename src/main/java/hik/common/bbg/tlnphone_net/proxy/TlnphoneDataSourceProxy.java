package hik.common.bbg.tlnphone_net.proxy;

import androidx.annotation.Keep;

import hik.common.bbg.tlnphone_net.tlnphone.IBaseTlnphoneDataSource;
import hik.common.bbg.tlnphone_net.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Kept from shrinking because instances are used through reflection as a dynamic proxy handler.
 */
@Keep
public class TlnphoneDataSourceProxy implements InvocationHandler {
    private IBaseTlnphoneDataSource tlnphoneDataSource;

    public TlnphoneDataSourceProxy(IBaseTlnphoneDataSource dataSource) {
        this.tlnphoneDataSource = dataSource;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) {
        Logger.e(this.getClass().getSimpleName(), "method : " + method.getName());
        // An empty string is returned when the call throws, which breaks callers expecting another
        // return type, including primitives.
        Object obj = "";
        try {
            tlnphoneDataSource.createRetrofit();
            obj = method.invoke(tlnphoneDataSource, objects);
        } catch (Throwable throwable) {
            // Any exception, including ones raised by the target method, is printed and swallowed.
            throwable.printStackTrace();
        }
        return obj;
    }
}
