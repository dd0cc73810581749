/*
 * Adds a fixed token header to each outgoing request, logging the current thread and the request
 * URL at error level before handing the rebuilt request down the chain.
 */
package hik.common.bbg.tlnphone_net.intercept;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadIntercept implements Interceptor {

    private String token;
    public HeadIntercept (String token) {
        this.token = token;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e(this.getClass().getSimpleName(), "intercept: " + Thread.currentThread() + "\n" + request.url().url());
        // OkHttp's addHeader appends rather than replaces, so a request that already carries a
        // token header goes out with both values.
        return chain.proceed(request.newBuilder().addHeader("token", token).build());
    }
}
