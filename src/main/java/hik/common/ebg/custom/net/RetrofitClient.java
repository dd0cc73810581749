/*
 * Builds and caches Retrofit service proxies for named clients. getInstance keeps one client per
 * key, and init gives that client the domain and path that ServiceUrlManager resolves to a base
 * URL, plus the interceptor put on its OkHttp client. createSingle emits a service for that base
 * URL. createService reuses a proxy from a static cache shared by every client and only on a cache
 * miss builds a new Retrofit with timeouts, a Gson or SimpleXML converter, an RxJava2 call adapter
 * and a TLS setup.
 */
package hik.common.ebg.custom.net;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import hik.business.bbg.hipublic.utils.NetworkUtils;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.common.ebg.custom.utils.AppLogger;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import io.reactivex.Single;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class RetrofitClient {
    /**
     * The client most recently returned by getInstance, whatever its key.
     */
    private static RetrofitClient instance = null;
    /**
     * One client per key; it is read and written only under the class lock in getInstance.
     */
    private static Map<String, RetrofitClient> instances = new HashMap<>();
    /**
     * Shared by all clients, so a proxy built by one client is returned to any other client that
     * asks for the same service class and base URL with the same write timeout.
     */
    private static Map<String, Object> serviceCache = new ConcurrentHashMap<>();

    private String apiPath;
    private String baseDomain;
    /**
     * 设置连接超时时间
     */
    private int connectTimeoutMs;
    private Interceptor clientInterceptor;
    private String overrideUrl;
    private int readTimeoutMs;
    private int writeTimeoutMs;
    private String contentType;
    private boolean cacheEnabled;
    private String cacheName;
    private long cacheMaxAgeMs;
    private long cacheMaxStaleMs;

    private final Interceptor cacheInterceptor = new Interceptor() {
        private Request prepareRequest(Chain chain) {
            Request request = chain.request();
            if (!NetworkUtils.isNetworkConnected(HiFrameworkApplication.getInstance())) {
                request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            }
            return request;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Response proceed;
            Request request = this.prepareRequest(chain);

            Response response = chain.proceed(request);
            if (NetworkUtils.isNetworkConnected(HiFrameworkApplication.getInstance())) {
                String cacheControl = request.cacheControl().toString();
                proceed = response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
            }
            else {
                proceed = response.newBuilder().header("Cache-Control",
                        "public, only-if-cached, max-stale=" + cacheMaxStaleMs)
                        .removeHeader("Pragma").build();
            }
            return proceed;
        }
    };

    private RetrofitClient() {
         resetDefaults();
    }

    /**
     * Repeated calls with the same key return the same client; a new client has no domain, path or
     * interceptor until init is called.
     */
    public static RetrofitClient getInstance(String key) {
        // The lookup and the put run under the class lock on a local variable.
        synchronized (RetrofitClient.class) {
            RetrofitClient client = instances.get(key);
            if (client == null) {
                client = new RetrofitClient();
                instances.put(key, client);
            }
            instance = client;
            return client;
        }
    }

    /**
     * Overwrites this client's settings; proxies already in the cache keep the interceptor they
     * were built with.
     */
    public void init(String domain, String path, Interceptor interceptor) {
        this.baseDomain = domain;
        this.apiPath = path;
        this.clientInterceptor = interceptor;
    }

    public <T> Single<T> createSingle(Class<T> svc) {

        // A non-empty overrideUrl skips URL resolution and emits the service at once; otherwise
        // the base URL is resolved asynchronously from the domain and path given to init.
        if (!TextUtils.isEmpty(this.overrideUrl)) {
            return Single.just(createService(svc, this.overrideUrl));
        } else {
            return ServiceUrlManager.getInstance().getServiceUrl(this.baseDomain, this.apiPath).
                    map(url->{
                        return createService(svc, url);
                            });
        }
    }


    public <T> T createService(Class<T> service, String baseUrl) {
        // The key is the canonical class name, then '&', the base URL and the write timeout
        // digits, e.g. a base URL B with the default 20000 ms gives name&B20000.
        String cacheKey = service.getCanonicalName() + "&" + baseUrl + writeTimeoutMs;
        AppLogger.debug(cacheKey);
        T ret = (T) serviceCache.get(cacheKey);
        if (ret == null) {
            Retrofit retrofit = buildRetrofit(baseUrl);
            ret = retrofit.create(service);
            serviceCache.put(cacheKey, ret);
        }
        return ret;
    }


    /**
     * 目前用的是SimpleXML和Json
     */
    private Retrofit buildRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).
                client(buildOkHttpClient()).addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // The default content type selects Gson; any other value selects SimpleXML.
        if ("json格式".equals(contentType)) {
            builder.addConverterFactory(GsonConverterFactory.create());
        }else {
            builder.addConverterFactory(SimpleXmlConverterFactory.create());
        }
        // Settings go back to their defaults after each build, but only after buildOkHttpClient,
        // called above, has already read the timeouts.
        this.resetDefaults();
        return builder.build();
    }

    private OkHttpClient buildOkHttpClient() {

        CustomTrustManager trustManager = new CustomTrustManager(HiFrameworkApplication.getInstance());
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .addInterceptor(clientInterceptor);

        return builder
                .sslSocketFactory(buildSslContext(trustManager).getSocketFactory(), trustManager)
                .hostnameVerifier((s, sslSession)->{
                    // Host names are checked by the platform's default HttpsURLConnection
                    // verifier.
                    return verifyHostname(s, sslSession);
                })
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Creates a TLS context with no key managers, the given trust manager as its only trust
     * manager, and the default source of randomness.
     */
    private static SSLContext buildSslContext(X509TrustManager trustManager) {
        SSLContext sslContext;
        try {
            SSLContext tlsContext = SSLContext.getInstance("TLS");
            sslContext = tlsContext;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            sslContext = null;
        }
        try {
            sslContext.init(null,new TrustManager[]{ trustManager }, null);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * Defaults: 20-second connect, read and write timeouts, JSON content type, caching off, max
     * age one minute (60000 ms) and max stale one day (60000 × 60 × 24 = 86,400,000 ms).
     */
    private void resetDefaults() {
        this.connectTimeoutMs = 20000;
        this.readTimeoutMs = 20000;
        this.writeTimeoutMs = 20000;
        this.contentType = "json格式";
        this.cacheEnabled=false;
        this.cacheName="cacheUrl";
        this.cacheMaxAgeMs=60000 * 1;
        this.cacheMaxStaleMs= 60000 * 60 * 24;
    }

    private static boolean verifyHostname(String s, SSLSession sslSession) {

       return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }


}
