/*
 * Loads Glide image URLs over a shared OkHttp client that does not follow redirects itself, so
 * each 3xx is resolved by hand. The factory hands every loader the same client, each loader
 * records the URL's host and creates one fetcher per load, and the fetcher sends the request
 * asynchronously. On a redirect it re-enters its own load method with the Location URL, a redirect
 * count and the previous URL. The Token header is attached only when the target host matches the
 * logged-in platform address, and is stripped for any other host. The shared client is built once
 * and then reused by every later load.
 */
package hik.business.bbg.publicbiz.glide;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import hik.business.bbg.publicbiz.address.AddressManager;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.common.isms.corewrapper.core.CoreClient;
import hik.common.isms.corewrapper.network.SslHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide拦截器
 *
 */
public class EBGGlideFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    /**
     * Read only by the no-argument constructor, so a change affects factories created afterwards
     * but not the already built shared client.
     */
    public static boolean verifyHostnames = true;

    private final OkHttpClient client;
    /**
     * Volatile so the double-checked creation in createClient publishes a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient sharedClient;

    /**
     * 由于可以在任何诸如Activity，Fragment这些对象销毁时，都可以使用图像加载所以无法判断在什么时机，做ssl配置相关的操作
     * 故使用懒加载并采用单例的方式进行处理ssl所配置相关的操作
     */
    private static OkHttpClient createClient(final boolean verifyHostname) {
        // Only the flag passed on the first call is captured by the hostname verifier; later calls
        // return the same client whatever flag they pass.
        if (null == sharedClient) {
            synchronized (CoreClient.Holder.class) {
                if (null == sharedClient) {
                    SslHelper.SslParams sslParams = SslHelper.getSslParams();
                    sharedClient = new OkHttpClient.Builder()
                            //注意，此处需要设置为false，即手动处理redirect
                            .followRedirects(false)
                            .followSslRedirects(false)
                            .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
                            .hostnameVerifier((host, session) -> verifyHostname(verifyHostname, host, session))
                            .build();
                }
            }
        }
        return sharedClient;
    }

    /**
     * When verification is on, it delegates to the JDK default HTTPS hostname verifier; when off,
     * every host is accepted.
     */
    private static boolean verifyHostname(boolean verifyHostname, String host, SSLSession session) {
        if (!verifyHostname) {
            return true;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }

    /**
     * Constructor for a new EBGGlideFactory that uses a static singleton client for all loads.
     */
    public EBGGlideFactory() {
        // Uses the value of verifyHostnames at construction time.
        this(verifyHostnames);
    }

    public EBGGlideFactory(final boolean verifyHostname) {
        this(createClient(verifyHostname));
    }

    /**
     * Constructor for a new EBGGlideFactory that uses the given client.
     *
     * @param client The client to use.
     */
    public EBGGlideFactory(OkHttpClient client) {
        this.client = client;
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // Each build gives a new loader, but all of them share this factory's client.
        return new OkHttpModelLoader(client);
    }

    @Override
    public void teardown() {
        // Do nothing, this instance doesn't own the client.
    }

    static class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {
        /**
         * Static, so hosts from every loader and every load accumulate in one set; a URL that
         * fails to parse adds nothing.
         */
        static final Set<String> hosts = new HashSet<>();
        private final OkHttpClient client;

        public OkHttpModelLoader(OkHttpClient client) {
            this.client = client;
        }

        @Nullable
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
            try {
                String host = url.toURL().getHost();
                hosts.add(host);
            } catch (MalformedURLException ignored) {
            }

            // The GlideUrl itself is the cache key, so it includes its headers through GlideUrl's
            // own equality.
            return new LoadData<>(url, new OkHttpFetcher(client, url));
        }

        @Override
        public boolean handles(@NonNull GlideUrl url) {
            // Accepts every GlideUrl; non-network schemes are rejected later in loadWithRedirects
            // through a load failure rather than here.
            return true;
        }
    }

    static class OkHttpFetcher implements DataFetcher<InputStream> {
        private static final String TAG = "OkHttpFetcher";
        private final OkHttpClient client;
        private final GlideUrl glideUrl;
        private InputStream stream;
        private ResponseBody responseBody;
        /**
         * Reassigned on each redirect step; the OkHttp callbacks report through this field, not
         * through the parameter they captured.
         */
        private DataCallback<? super InputStream> callback;
        // call may be accessed on the main thread while the object is in use on other threads. All other
        // accesses to variables may occur on different threads, but only one at a time.
        private volatile Call call;

        public OkHttpFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            glideUrl = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            try {
                // The first request starts with a redirect count of 0 and no previous URL;
                // exceptions thrown before enqueueing, such as HttpUrl.get rejecting the URL, are
                // turned into a load failure here.
                loadWithRedirects(glideUrl, 0, null, callback);
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        private void loadWithRedirects(@NonNull final GlideUrl url, final int redirects,
                                       GlideUrl lastUrl, final DataCallback<? super InputStream> callback)
                throws IOException {
            this.callback = callback;
            //直接设置重定向次数为5次
            if (redirects >= 5) {
                callback.onLoadFailed(new IOException("Too many (> 5) redirects!"));
                return;
            }
            //Location一致，表示进入重定向的死循环，直接返回异常
            if (lastUrl != null && url.toStringUrl().equals(lastUrl.toStringUrl())) {
                callback.onLoadFailed(new IOException("In re-direct loop"));

                return;
            }
            String urlString = url.toStringUrl();

            if (!URLUtil.isNetworkUrl(urlString)) {
                callback.onLoadFailed(new IOException("illegal image url: " + url));
                return;
            }
            Request.Builder requestBuilder;
            try {
                requestBuilder = new Request.Builder().url(urlString);
            } catch (Exception e) {
                callback.onLoadFailed(new IOException("illegal Request url: " + url));
                return;
            }

            LazyHeaders.Builder lazyHeaderbuilder = new LazyHeaders.Builder();
            // This may be the map held by the GlideUrl, so it is copied before a Token is added.
            Map<String, String> headerMap = url.getHeaders();
            //对请求头的Token处理：只发给登录的平台主机，重定向到其他主机时不带
            HttpUrl serverUrl = HttpUrl.parse(String.valueOf(AccountUtils.getPlatformAddress()));
            boolean toServer = serverUrl != null && serverUrl.host().equals(HttpUrl.get(urlString).host());
            // The key check is case-sensitive, but the skip in the loop below ignores case, so a
            // lowercase token header is still dropped for other hosts.
            if (!headerMap.containsKey("Token") && toServer) {
                String token = AddressManager.getInstance().getHeaderToken();
                if (!TextUtils.isEmpty(token)) {
                    headerMap = new HashMap<>(headerMap);
                    headerMap.put("Token", token);
                }
            }
            for (Map.Entry<String, String> headerEntry : headerMap.entrySet()) {
                String key = headerEntry.getKey();
                if (!toServer && "Token".equalsIgnoreCase(key)) {
                    continue;
                }
                //构造Glide url中的header头
                requestBuilder.addHeader(key, headerEntry.getValue());
                //构造重定向后两个url中都相同的header头
                lazyHeaderbuilder.addHeader(key, headerEntry.getValue());

            }

            Request request = requestBuilder.build();
            // Stored in a volatile field so cancel on another thread sees the call for the current
            // redirect step.
            call = client.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "OkHttp failed to obtain result", e);
                    }

                    OkHttpFetcher.this.callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Kept in a field so cleanup can close it after Glide has consumed the stream.
                    responseBody = response.body();
                    int code = response.code();
                    if (response.isSuccessful()) {
                        long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
                        // Wrapping with the reported length lets the stream end with an error if
                        // fewer bytes arrive than announced.
                        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                        OkHttpFetcher.this.callback.onDataReady(stream);
                    } else if (response.isRedirect()) {
                        String redirectUrlString = response.header("Location");
                        // Closed before the next request, so each redirect hop releases its
                        // connection.
                        response.close();
                        if (TextUtils.isEmpty(redirectUrlString)) {
                            OkHttpFetcher.this.callback.onLoadFailed(new IOException("Received empty or null redirect url"));
                            return;
                        }
                        try {
                            // 如果url前缀是http%3A%2F%2F 或 https%3A%2F%2F 这种情况，就需要进行 URLDecode解码得到原始location
                            if (redirectUrlString.startsWith("http%3A%2F%2F") ||
                                    redirectUrlString.startsWith("https%3A%2F%2F")) {
                                // Only a Location that begins with an encoded scheme is decoded; a
                                // plain URL with encoded query parts is left as it is.
                                redirectUrlString = URLDecoder.decode(redirectUrlString, "UTF-8");
                            }
                        } catch (UnsupportedEncodingException ignored) {
                        }

                        if (null != redirectHandler) {
                            //调用方可以对重定向的url做处理
                            String redirectUrl = redirectHandler.handle(redirectUrlString);
                            // A null or empty result from the handler keeps the decoded Location.
                            redirectUrlString = TextUtils.isEmpty(redirectUrl) ? redirectUrlString : redirectUrl;
                        }
                        //使用含有原始请求头的lazyHeaderbuilder构造重定向url的glideurl，保证原URL与重定向url之间的Header部分一致
                        GlideUrl redirectUrl = new GlideUrl(redirectUrlString, lazyHeaderbuilder.build());
                        // Runs on OkHttp's callback thread; the current URL becomes lastUrl for
                        // the loop check.
                        loadWithRedirects(redirectUrl, redirects + 1, url, callback);
                    } else {
                        response.close();
                        // A load failure is reported in either case; this branch only changes the
                        // message.
                        if (code == -1) {
                            OkHttpFetcher.this.callback.onLoadFailed(new IOException("Unable to retrieve response code from HttpUrlConnection."));
                            return;
                        }

                        OkHttpFetcher.this.callback.onLoadFailed(new IOException("Request failed " + code + ": " + response.message()));
                    }
                }
            });
        }

        @Override
        public void cleanup() {
            // Closing the stream and then the body releases the connection; a close error on the
            // stream is swallowed so the body is still closed.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // Ignored
            }
            if (responseBody != null) {
                responseBody.close();
            }
            // Dropping the callback prevents further reports through this fetcher after Glide has
            // released it.
            callback = null;
        }

        @Override
        public void cancel() {
            // Copying to a local prevents a redirect step from replacing call between the null
            // check and cancel.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the bytes came from the network, which its disk cache strategy
            // uses when deciding what to store.
            return DataSource.REMOTE;
        }
    }

    /**
     * Lets a caller rewrite a redirect target before it is requested; null or empty means keep the
     * original.
     */
    public interface ImageRedirectHandler {
        @Nullable
        String handle(@NonNull String url);
    }

    /**
     * Read on each redirect; when null the Location URL is used as decoded.
     */
    private static ImageRedirectHandler redirectHandler;
}
