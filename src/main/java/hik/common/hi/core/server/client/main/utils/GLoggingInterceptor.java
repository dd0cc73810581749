/*
 * An OkHttp interceptor that logs each request's URL and, when it has a body, the body text. It
 * then passes the request down the chain and times the call. After the response arrives it logs
 * the response URL, up to 1 MiB of body text, the elapsed milliseconds and the headers, and
 * returns the response unchanged.
 */
package hik.common.hi.core.server.client.main.utils;

import com.gxlog.GLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * okhttp打印拦截器
 */
public class GLoggingInterceptor implements Interceptor {

    private static final String TAG = "okhttp";

    private final static Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();
        RequestBody requestBody = request.body();
        String rspParams = "";
        if (null != requestBody) {
            Buffer requestBuffer = new Buffer();
            // The body is written into a separate buffer so it can be read as text here; the
            // request object itself is then passed on to chain.proceed.
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // The content type's declared charset is used, with UTF-8 as the fallback when
                // none is declared.
                charset = contentType.charset(UTF8);
            }
            rspParams = requestBuffer.readString(charset);
            GLog.i(TAG, String.format("send: [%s] %n params: [%s]", request.url(),rspParams));
        }else{
            GLog.i(TAG, String.format("send: [%s]", request.url()));
        }

        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        try {
            // peekBody reads a copy of at most 1024*1024 bytes, so the caller can still read the
            // body; a larger body is logged truncated.
            ResponseBody responseBody = response.peekBody(1024 * 1024);

            // Nanoseconds divided by 1e6 give milliseconds, e.g. 12,345,678 ns logs as 12.3ms.
            GLog.i(TAG, String.format("receive: [%s] %n[%s] %.1fms%n%s",
                    response.request().url(),
                    responseBody.string(),
                    (t2 - t1) / 1e6d,
                    response.headers()));
        } catch (IOException e) {
            e.printStackTrace();
            GLog.i(TAG, "e:" + e.getMessage());
        }

        return response;
    }

}
