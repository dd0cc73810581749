package hik.business.bbg.publicbiz.retrofit.interceptor;

import android.util.Log;

import hik.business.bbg.publicbiz.cache.TokenCache;

import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** The interceptors of the platform clients: token, logging, and token-expiry answers. */
public class RetrofitConfig {
    private static final String TAG = "RetrofitConfig";

    public static Interceptor createAuthInterceptor() {
        return new AuthHeaderInterceptor();
    }

    /** Logs each request with its answer's status and time. */
    public static Interceptor createLoggingInterceptor() {
        return chain -> {
            Request request = chain.request();
            long start = System.nanoTime();
            Response response = chain.proceed(request);
            // The time covers the rest of the chain, network included.
            Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.nanoTime() - start) / 1000000 + " ms)");
            return response;
        };
    }

    /** Answers whose "code" says the token or login ticket expired are reported to TokenCache. */
    public static Interceptor createResponseInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());
            try {
                // peekBody copies at most 64 KiB without consuming, so the caller still reads the
                // whole body. A longer body is cut off and fails to parse, ending in the catch.
                String body = response.peekBody(64 * 1024).string();
                if (body.trim().startsWith("{")) {
                    // A missing code reads as 0. A non-numeric code throws NumberFormatException,
                    // which the catch takes.
                    long code = Long.parseLong(new JSONObject(body).optString("code", "0"));
                    if (TokenCache.isTokenInvalidCode(code) || TokenCache.isCtgtInvalidCode(code)) {
                        TokenCache.notifyInvalidCode(code);
                    }
                }
            } catch (Exception e) {
                // Any parse failure is only logged; the response always passes through unchanged.
                Log.d(TAG, "answer without a numeric code: " + e);
            }
            return response;
        };
    }
}
