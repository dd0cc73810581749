/*
 * Holds one shared OkHttpClient and caches one Retrofit per normalised base URL; create builds
 * Retrofit services that parse JSON with Gson and return RxJava 2 types. The client is built
 * lazily on first use, with fixed timeouts and, when available, the TLS settings from
 * SslConfigProvider, and all cached Retrofits share it. toRequestBody is a separate static helper
 * that turns a parameter map into a JSON request body.
 */
package hik.common.isms.corewrapper.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import org.json.JSONObject;

import hik.common.isms.corewrapper.ssl.SslConfigProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Makes Retrofit services of the platform (JSON, RxJava 2), one Retrofit per base URL. */
public class ApiFactory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final ApiFactory INSTANCE = new ApiFactory();

    /**
     * Keyed by base URL with a trailing slash; ConcurrentHashMap lets create be called from
     * several threads.
     */
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();
    /**
     * Null until the first create call; then built once by client() under its lock.
     */
    private OkHttpClient client;

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    /** Writes org.json objects among the parameters (DAS commands nest one) as their JSON. */
    private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(JSONObject.class,
            (JsonSerializer<JSONObject>) (src, type, context) -> JsonParser.parseString(src.toString())).create();

    /** A JSON body of the given parameters. */
    public static RequestBody toRequestBody(Map<String, ?> params) {
        // Serialises with the custom GSON, so JSONObject values are written as nested JSON
        // objects; e.g. a map holding "cmd" mapped to a JSONObject of {"a":1} gives
        // {"cmd":{"a":1}}.
        return RequestBody.create(JSON, GSON.toJson(params));
    }

    /**
     * synchronized so concurrent first calls build a single client; the TLS settings are read only
     * at that first build.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
            SslConfigProvider.SslConfig ssl = SslConfigProvider.getSslConfig();
            // Without settings or a trust manager, the builder keeps OkHttp's default TLS setup.
            if (ssl != null && ssl.trustManager != null) {
                builder.sslSocketFactory(ssl.sslSocketFactory, ssl.trustManager);
            }
            client = builder.build();
        }
        return client;
    }

    public <T> T create(Class<T> service, String baseUrl) {
        // Retrofit requires a base URL that ends in a slash; adding one here also makes a base
        // with or without the final slash map to the same cache entry.
        String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = retrofits.get(base);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                .baseUrl(base)
                .client(client())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
            retrofits.put(base, retrofit);
        }
        // The Retrofit is cached, not the service; retrofit.create makes a new proxy on each call.
        return retrofit.create(service);
    }
}
