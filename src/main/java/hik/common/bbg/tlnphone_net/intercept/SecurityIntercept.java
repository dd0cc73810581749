/*
 * Passes each request down the interceptor chain unchanged, so adding it to a client alters
 * neither requests nor responses.
 */
package hik.common.bbg.tlnphone_net.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SecurityIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request);
    }
}
