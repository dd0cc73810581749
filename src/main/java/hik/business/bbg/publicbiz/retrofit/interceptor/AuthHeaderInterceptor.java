/*
 * Attaches the cached platform token to outgoing requests that carry none, then passes the request
 * down the OkHttp chain.
 */
package hik.business.bbg.publicbiz.retrofit.interceptor;

import androidx.annotation.NonNull;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the platform client token ("Token" header) to requests that carry none. */
public class AuthHeaderInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // A token the caller already set is kept; the cache is read only when none is present.
        if (request.header("Token") == null && request.header("token") == null) {
            String token = ServiceUrlManager.getInstance().getCachedToken();
            // Without a cached token the request proceeds unchanged.
            if (token != null) {
                request = request.newBuilder().addHeader("Token", token).build();
            }
        }
        return chain.proceed(request);
    }
}
