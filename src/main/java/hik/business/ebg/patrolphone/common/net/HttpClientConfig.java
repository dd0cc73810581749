/*
 * Immutable settings made by its Builder: a list of OkHttp interceptors and three timeouts in
 * seconds, each 30 unless changed. SecureHttpClient reads the package-private fields to build its
 * client.
 */
package hik.business.ebg.patrolphone.common.net;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * OkHttp 配置：拦截器与超时（秒）
 */
public class HttpClientConfig {
    final List<Interceptor> interceptors;
    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;

    private HttpClientConfig(Builder builder) {
        // The builder's list is copied, so interceptors added to the builder after build do not
        // change this config.
        interceptors = new ArrayList<>(builder.interceptors);
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        writeTimeout = builder.writeTimeout;
    }

    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();
        private int connectTimeout = 30;
        private int readTimeout = 30;
        private int writeTimeout = 30;

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * There is no range check. OkHttp treats 0 as no timeout, and a negative value makes
         * OkHttp throw when the config is applied.
         */
        public Builder setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        public HttpClientConfig build() {
            return new HttpClientConfig(this);
        }
    }
}
