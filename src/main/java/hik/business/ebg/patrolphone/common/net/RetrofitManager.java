/*
 * Lazily builds one Retrofit from the current base URL and the SecureHttpClient client, with Gson
 * conversion and RxJava2 call adaption. updateBaseUrl and clear drop the cached instance so the
 * next getRetrofit rebuilds it. All three methods synchronize on the manager.
 */
package hik.business.ebg.patrolphone.common.net;

import android.text.TextUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理：默认占位地址，由 UrlRedirectInterceptor 换成巡检引擎地址
 */
public class RetrofitManager {
    public static final String PLACEHOLDER_URL = "http://127.0.0.1/";
    private static final RetrofitManager INSTANCE = new RetrofitManager();
    private String baseUrl = PLACEHOLDER_URL;
    private Retrofit retrofit;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(SecureHttpClient.getInstance().getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public synchronized void updateBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is appended.
        // Services already created from the old instance keep their old URL.
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
    }

    public synchronized void clear() {
        retrofit = null;
    }
}
