/*
 * Process-wide factory for JSON Retrofit interfaces that share one OkHttpClient and one Gson. The
 * client adds auth, logging and response interceptors, 20-second read and write timeouts, the SSL
 * config from SslConfigProvider, an in-memory cookie jar and platform hostname checking. createApi
 * caches one Retrofit and one interface proxy per interface name and base URL, so repeated calls
 * from BaseApiClient return the same object.
 */
package hik.business.bbg.publicbiz.retrofit;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.net.CookieManager;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import hik.business.bbg.publicbiz.retrofit.gson.GsonFactory;
import hik.business.bbg.publicbiz.retrofit.interceptor.RetrofitConfig;
import hik.common.isms.corewrapper.ssl.SslConfigProvider;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class JsonRetrofitClient {

    private static volatile JsonRetrofitClient instance;
    private final Map<String, Object> apiCache = new ConcurrentHashMap<>();
    private final Map<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();
    @NonNull
    private OkHttpClient client;
    private final OkHttpClient.Builder clientBuilder;
    private final Gson gson;

    private JsonRetrofitClient() {
        SslConfigProvider.SslConfig sslConfig = SslConfigProvider.getSslConfig();
        // OkHttp runs application interceptors in the order they are added. The auth interceptor
        // therefore sees each request first, and the response interceptor, added last, sees each
        // response before the logging and auth interceptors.
        clientBuilder = new OkHttpClient.Builder()
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(RetrofitConfig.createAuthInterceptor())
                .addInterceptor(RetrofitConfig.createLoggingInterceptor())
                .addInterceptor(RetrofitConfig.createResponseInterceptor())
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .cookieJar(new JavaNetCookieJar(new CookieManager()))
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session));
        client = clientBuilder.build();
        gson = GsonFactory.createGson();
    }

    public static JsonRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (JsonRetrofitClient.class) {
                if (instance == null) {
                    instance = new JsonRetrofitClient();
                }
            }
        }
        return instance;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <T> T createApi(@NonNull String baseUrl, @NonNull Class<T> clz) {
        // For example, interface a.b.Api with base URL X gives the key "a.b.Api@X"; the same
        // interface against another URL gets its own Retrofit and proxy.
        String cacheKey = clz.getCanonicalName() + '@' + baseUrl;
        Object api;
        if ((api = apiCache.get(cacheKey)) != null) {
            return (T) api;
        }
        Retrofit retrofit = retrofitCache.get(cacheKey);
        if (retrofit == null) {
            retrofit = buildRetrofit(baseUrl);
            retrofitCache.put(cacheKey, retrofit);
        }
        api = retrofit.create(clz);
        apiCache.put(cacheKey, api);
        return (T) api;
    }

    /**
     * 需要使用Gson进行解析，可使用本方法
     */
    @NonNull
    public Gson getGson() {
        return gson;
    }

    private Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    private static boolean verifyHostname(String hostname, SSLSession session) {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
