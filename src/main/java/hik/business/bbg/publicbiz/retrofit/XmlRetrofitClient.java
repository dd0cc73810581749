/*
 * Process-wide factory for Retrofit interfaces whose bodies are XML, parsed with Simple XML in
 * non-strict mode. Unlike the JSON client, it adds only the logging interceptor, with no auth or
 * response interceptor and no cookie jar. It registers only the RxJava2 call adapter, so interface
 * methods cannot return LiveData. Interfaces and Retrofit instances are cached per interface name
 * and base URL.
 */
package hik.business.bbg.publicbiz.retrofit;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import hik.business.bbg.publicbiz.retrofit.interceptor.RetrofitConfig;
import hik.common.isms.corewrapper.ssl.SslConfigProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class XmlRetrofitClient {

    /**
     * volatile lets the double-checked getInstance publish a fully constructed client to other
     * threads.
     */
    private static volatile XmlRetrofitClient instance;
    private final Map<String, Object> apiCache = new ConcurrentHashMap<>();
    private final Map<String, Retrofit> retrofitCache = new ConcurrentHashMap<>();
    private final OkHttpClient client;

    private XmlRetrofitClient() {
        SslConfigProvider.SslConfig sslConfig = SslConfigProvider.getSslConfig();
        // Reads and writes time out after 20 seconds, and the SSL socket factory and trust manager
        // come from the same SslConfigProvider that the JSON client uses.
        client = new OkHttpClient.Builder()
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .writeTimeout(20000, TimeUnit.MILLISECONDS)
                .addInterceptor(RetrofitConfig.createLoggingInterceptor())
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .hostnameVerifier((hostname, session) -> verifyHostname(hostname, session))
                .build();
    }

    public static XmlRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (XmlRetrofitClient.class) {
                if (instance == null) {
                    instance = new XmlRetrofitClient();
                }
            }
        }
        return instance;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public <T> T createApi(@NonNull String baseUrl, @NonNull Class<T> clz) {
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

    private Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .build();
    }

    private static boolean verifyHostname(String hostname, SSLSession session) {
        // 使用系统默认的主机名校验
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
