/*
 * Attaches a token header from CcmManage to each outgoing OkHttp request, and logs request and
 * response bodies through CustomLog. intercept adds the header, logs the request, passes it down
 * the chain, then logs the response and returns a copy whose body is re-created from the text it
 * read.
 */
package hik.business.ebg.ccmphone;

import android.util.Log;

import hik.common.ebg.custom.util.CustomLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class CcmInterceptor implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // urlFilter returns true for every URL, so every request through this interceptor gets the
        // header.
        if (urlFilter(request.url().toString())) {
            // the token value itself is not written to the log
            Log.i("CcmManager-token", "intercept: token attached");
            // header() replaces any token header already on the request rather than adding a
            // second one.
            request = request.newBuilder()
                    .header("token", CcmManage.getInstance().getToken())
                    .build();
        }
        Response response = chain.proceed(logForRequest(request));

        return logForResponse(response);
    }

    private Request logForRequest(Request request){
        CustomLog.log("url:" + request.url() + "\n" + "Request:" + bodyToString(request));
        return request;
    }

    private Response logForResponse(Response response){
        Response clone = response.newBuilder().build();
        try {
            ResponseBody body = clone.body();
            if (body != null) {
                // the body can only be read once, so it is rebuilt from the logged string
                String bodyString = body.string();
                CustomLog.log("url:" + clone.request().url() + "\n" + "Response:" + bodyString);
                // The original content type is kept, so code reading the copy still sees the same
                // media type.
                ResponseBody newBody = ResponseBody.create(body.contentType(), bodyString);
                return response.newBuilder()
                        .body(newBody)
                        .build();
            }
        } catch (IOException e) {
            CustomLog.log("url:" + clone.request().url() + "\n" + "Response:" + e.getMessage());
        }
        return response;
    }

    /**
     * Writes the request body into an in-memory buffer and decodes it as UTF-8. Returns an empty
     * string when there is no body, and the exception message if writing fails.
     */
    private String bodyToString(final Request request){
        try {
            final Request copy = request.newBuilder().build();
            if (copy.body()!= null) {
                final Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (final IOException e) {
            return e.getMessage();
        }
    }

    private boolean urlFilter(String url){
        return true;
    }

}
