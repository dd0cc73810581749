/*
 * Carries the timeout, interceptor and cookie-jar settings collected by its Builder and turns them
 * into an OkHttpClient. create builds a new client on every call, always installing the TLS
 * factory and trust manager from OkHttpClientUtils.getSSLParamUnsafe and adding the cookie jar and
 * interceptors only when they are set. OkHttpClientUtils calls create both for its default client
 * and in setOkHttpConfig.
 */
package hik.common.bbg.tlnphone_net.okhttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;


import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpConfig {

    private Builder builder;

    private int connectTimeOut;
    private int writeTimeOut;
    private int readTimeOut;

    private List<Interceptor> interceptor;
    private CookieJar cookieJar;

    public OkHttpConfig(Builder builder) {
        this.builder = builder;
        this.connectTimeOut = builder.connectTimeOut;
        this.writeTimeOut = builder.writeTimeOut;
        this.readTimeOut = builder.readTimeOut;
        // The config holds the Builder's own list rather than a copy, so calling addInterceptor on
        // the Builder after build still changes what later create calls install.
        this.interceptor = builder.interceptor;
        this.cookieJar = builder.cookieJar;
    }


    public OkHttpClient create() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Every timeout is read as seconds; with the Builder defaults this gives 60 s read, 60 s
        // write and 30 s connect, and OkHttp takes 0 to mean no timeout.
        okHttpClient.readTimeout(readTimeOut, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(writeTimeOut, TimeUnit.SECONDS);
        okHttpClient.connectTimeout(connectTimeOut, TimeUnit.SECONDS);

        OkHttpClientUtils.SSLParam sslParam = OkHttpClientUtils.getSSLParamUnsafe();
        if (sslParam == null) {
            return null;
        }
        if (sslParam.mTrustManager == null) {
            okHttpClient.sslSocketFactory(sslParam.mSSLSocketFactory);
        } else {
            // getSSLParamUnsafe sets both fields, so in practice this two-argument form, which
            // passes the trust manager explicitly, is the one used.
            okHttpClient.sslSocketFactory(sslParam.mSSLSocketFactory, sslParam.mTrustManager);
        }

        if (cookieJar != null) {
            okHttpClient.cookieJar(cookieJar);
        }

        if (interceptor != null) {
            int len = interceptor.size();
            // Interceptors are added in list order, and OkHttp runs application interceptors in
            // the order they were added, so the first one added sees each request first.
            for (int i = 0; i < len; i++) {
                okHttpClient.addInterceptor(interceptor.get(i));
            }
        }

        return okHttpClient.build();
    }

    public static class Builder {

        /**
         * Default timeouts, in seconds, used when the matching setter is never called.
         */
        private int connectTimeOut = 30;
        private int readTimeOut = 60;
        private int writeTimeOut = 60;

        private List<Interceptor> interceptor = new ArrayList<>();
        private CookieJar cookieJar;

        public Builder setConnectTimeOut(int time) {
            this.connectTimeOut = time;
            return this;
        }

        public Builder setReadTimeOut(int time) {
            this.readTimeOut = time;
            return this;
        }

        public Builder setWriteTimeOut(int time) {
            this.writeTimeOut = time;
            return this;
        }

        public Builder addInterceptor(Interceptor in) {
            interceptor.add(in);
            return this;
        }

        public Builder setCookieJar(CookieJar cookieJar) {
            this.cookieJar = cookieJar;
            return this;
        }

        public OkHttpConfig build() {
            return new OkHttpConfig(this);
        }
    }
}
