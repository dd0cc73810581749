/*
 * An OkHttp interceptor that logs each call's method and URL before it is sent. Once the answer
 * arrives, it logs the status code, URL, elapsed milliseconds and up to 4096 bytes of body.
 * Settings come from the Builder and are fixed at build, and a disabled instance forwards the
 * request untouched. Log lines can be written on a supplied executor instead of the calling
 * thread.
 */
package hik.common.isms.corewrapper.net;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request and its answer (status, time, body start) under the given tags, on the given executor. */
public class HikLogInterceptor implements Interceptor {
    /**
     * peekBody copies at most this many bytes and leaves the response body itself unread for the
     * caller.
     */
    private static final long BODY_PEEK = 4096;
    private final String requestTag;
    private final String responseTag;
    private final Executor executor;
    private final boolean enabled;

    private HikLogInterceptor(Builder builder) {
        enabled = builder.enabled;
        requestTag = builder.requestTag;
        responseTag = builder.responseTag;
        executor = builder.executor;
    }

    /**
     * With an executor, only the Log.d call is queued there; the text has already been built on
     * the calling thread.
     */
    private void log(String tag, String text) {
        if (executor != null) {
            executor.execute(() -> Log.d(tag, text));
        } else {
            Log.d(tag, text);
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        log(requestTag, request.method() + " " + request.url());
        // The elapsed time covers the rest of the chain, including the network, converted from
        // nanoseconds to whole milliseconds; e.g. 12,345,678 ns gives 12 ms.
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // The peek is read on the calling thread before the response is returned, whatever the
        // executor; a failure while reading it propagates as IOException.
        String body = response.peekBody(BODY_PEEK).string();
        log(responseTag, response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000
            + " ms) " + body);
        return response;
    }

    /** Builds the interceptor. */
    public static class Builder {
        private Context context;
        private String requestTag = "HikRequest";
        private String responseTag = "HikResponse";
        private Executor executor;
        /**
         * Logging is on unless enableLog(false) is called.
         */
        private boolean enabled = true;

        /** Off: requests pass through unlogged. */
        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRequestTag(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder setResponseTag(String tag) {
            responseTag = tag;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Each build copies the current settings, so later changes to the Builder do not affect
         * interceptors already built.
         */
        public HikLogInterceptor build() {
            return new HikLogInterceptor(this);
        }
    }
}
