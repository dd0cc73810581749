/*
 * Holds the module's single OkHttpClient, which stays a default client until applyConfig builds a
 * replacement from HttpClientConfig's timeouts and interceptors. The field is volatile so that
 * other threads see the new client.
 */
package hik.business.ebg.patrolphone.common.net;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 巡检模块的 OkHttpClient；applyConfig 后重建 Retrofit
 */
public class SecureHttpClient {
    private static final SecureHttpClient INSTANCE = new SecureHttpClient();
    private volatile OkHttpClient client = new OkHttpClient();

    public static SecureHttpClient getInstance() {
        return INSTANCE;
    }

    public void applyConfig(HttpClientConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        client = builder.build();
        // Dropping the cached Retrofit makes the next getRetrofit use this client; without this
        // step requests would keep going through the old one.
        RetrofitManager.getInstance().clear();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
