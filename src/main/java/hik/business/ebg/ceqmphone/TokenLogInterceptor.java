/*
 * OkHttp interceptor that attaches the cached token header and writes each request and response to
 * the debug log. intercept copies the request with a "token" header taken from CeqmPhoneManager,
 * logs its body and proceeds. It then logs the response body and passes on a rebuilt response
 * whose body can still be read further down the chain.
 */
package hik.business.ebg.ceqmphone;

import java.io.IOException;

import hik.common.ebg.custom.utils.AppLogger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class TokenLogInterceptor implements Interceptor {
    // 是否需要通用的token
    private boolean shouldAddToken(String url) {
        // Returns true for every URL, so intercept always takes the header branch.
        return true;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (shouldAddToken(request.url().toString())) {
            // header() replaces any existing "token" header instead of adding a second one.
            Request requestCopy = request.newBuilder().header("token", CeqmPhoneManager.getInstance().getToken()).build();
            return logResponse(chain.proceed(logRequest(requestCopy)));
        }
        return logResponse(chain.proceed(logRequest(request)));
    }

    private Request logRequest(Request originalRequest) {
        // 日志
        AppLogger.debug("url:" + originalRequest.url() + "\nRequest:" + readRequestBody(originalRequest));
        return originalRequest;
    }

    private Response logResponse(Response originalResponse){
        Response responseCopy = originalResponse.newBuilder().build();
        try {
            ResponseBody responseBody = responseCopy.body();
            if (null != responseBody) {
                // string() reads and closes the one-shot body, so a new body with the same content
                // type and text is built; the old response would leave converters nothing to read.
                String content = responseBody.string();
                AppLogger.debug("url:" + responseCopy.request().url() + "\nResponse:" + content);
                MediaType mediaType = responseBody.contentType();
                ResponseBody responseBodyCopy = ResponseBody.create(mediaType, content);
                return originalResponse.newBuilder().body(responseBodyCopy).build();
            }
        } catch (IOException e) {
            AppLogger.debug("url:" + responseCopy.request().url() + "\nResponse:" + e.getMessage());
        }
        // When there is no body or reading it fails, the original response is returned unchanged.
        return originalResponse;
    }

    private String readRequestBody(Request requestCopy) {
        try {
            requestCopy = requestCopy.newBuilder().build();
            if(requestCopy.body() != null) {
                final Buffer buffer = new Buffer();
                // writeTo copies the body into an in-memory Buffer, which is then read as UTF-8;
                // requests without a body, such as GETs, log "".
                requestCopy.body().writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            return e.getMessage();
        }
        return "";
    }
}
