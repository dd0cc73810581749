/*
 * Plugs OkHttp into Glide so that each GlideUrl is fetched as an InputStream, with redirects
 * followed by hand instead of by OkHttp. The factory gives each UrlModelLoader it builds the
 * client it holds, by default one OkHttpClient created lazily under a lock and reused afterwards.
 * The loader records the model's host and wraps the model in an OkHttpStreamFetcher. The fetcher
 * enqueues the request, adds the stored token only when the target host equals the server URL's
 * host, and on a 3xx response decodes and optionally rewrites the Location before calling itself
 * again for the next hop.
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

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.common.isms.corewrapper.net.https.SslConfigLock;
import hik.common.isms.corewrapper.ssl.SslConfigProvider;
import hik.common.isms.corewrapper.ssl.SslConfigProvider.SslConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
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

public class OkHttpUrlLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * Created once by createClient; once set, later calls return it unchanged, so the
     * hostnameVerifyEnabled value of the first call decides verification for every factory that
     * uses it.
     */
    private static volatile OkHttpClient sharedClient = null;

    public interface RedirectResolver {
        @Nullable
        String resolveRedirect(@NonNull String originalUrl);
    }

    /**
     * Read by the no-arg constructor only at construction time, so changing it after the shared
     * client exists does not affect that client.
     */
    public static boolean hostnameVerifyEnabled = true;
    private final OkHttpClient client;

    public OkHttpUrlLoaderFactory() {
        this(hostnameVerifyEnabled);
    }

    public OkHttpUrlLoaderFactory(boolean hostnameVerifyEnabled) {
        this(createClient(hostnameVerifyEnabled));
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * client, and the second check under the lock stops two threads from both building one.
     */
    private static OkHttpClient createClient(boolean hostnameVerifyEnabled) {
        if (sharedClient == null) {
            synchronized (SslConfigLock.class) {
                if (sharedClient == null) {
                    SslConfig sslConfig = SslConfigProvider.getSslConfig();
                    // Redirects are disabled so that a 3xx response reaches onResponse, where the
                    // Token header can be dropped for other hosts before the next hop is
                    // requested.
                    sharedClient = new OkHttpClient.Builder()
                            .followRedirects(false) // 重定向手动处理
                            .followSslRedirects(false)
                            .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                            .hostnameVerifier((hostname, session) -> verifyHostname(hostnameVerifyEnabled, hostname, session))
                            .build();
                }
            }
        }
        return sharedClient;
    }

    /**
     * When verification is disabled, every hostname is accepted; otherwise the platform's default
     * HTTPS hostname verifier decides.
     */
    private static boolean verifyHostname(boolean hostnameVerifyEnabled, String hostname, SSLSession session) {
        if (!hostnameVerifyEnabled) {
            return true;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public OkHttpUrlLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    @NonNull
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new UrlModelLoader(client);
    }

    @Override
    public void teardown() {
        // Do nothing, this instance doesn't own the client.
    }
    static class UrlModelLoader implements ModelLoader<GlideUrl, InputStream> {
        private final OkHttpClient client;
        /**
         * Static, so hosts from every loader go into one set; repeated hosts collapse to a single
         * entry.
         */
        static final Set<String> seenHosts = new HashSet<>();

        @Nullable
        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
            try {
                // If the URL cannot be parsed, only the host recording is skipped; load data is
                // still returned and the fetcher reports the bad URL when it loads.
                URL url = model.toURL();
                String host = url.getHost();
                seenHosts.add(host);
            } catch (MalformedURLException e) {
                // 地址无法解析时不记录主机
            }
            return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
        }

        @Override
        public boolean handles(@NonNull GlideUrl model) {
            // Every GlideUrl is accepted by this loader.
            return true;
        }

        public UrlModelLoader(OkHttpClient client) {
            this.client = client;
        }
    }

    /**
     * When set, it is consulted for every decoded Location; a non-empty result replaces that
     * Location, and an empty or null one keeps the original.
     */
    private static OkHttpUrlLoaderFactory.RedirectResolver redirectResolver;

    /**
     * One fetcher serves one load; stream and responseBody are set on OkHttp's callback thread and
     * released in cleanup.
     */
    static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl glideUrl;
        private InputStream stream;
        private ResponseBody responseBody;
        private volatile Call call;
        private DataCallback<? super InputStream> callback;

        public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.glideUrl = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            try {
                // The first hop starts with zero redirects and no previous URL; exceptions thrown
                // before the request is enqueued are reported as load failures.
                loadWithRedirects(glideUrl, 0, null, callback);
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        /**
         * Called again from onResponse for each redirect, with the count raised by one and the
         * current URL passed as lastURL.
         */
        private void loadWithRedirects(@NonNull GlideUrl url, int redirects, GlideUrl lastURL, @NonNull DataCallback<? super InputStream> callback) throws IOException {
            this.callback = callback;
            // Requests go out for counts 0 through 4, that is the original URL plus four
            // redirects; the fifth Location ends here.
            if (redirects >= 5) {
                this.callback.onLoadFailed(new IOException("Too many (> 5) redirects!"));
                return;
            }
            // Catches only a redirect that points straight back to the previous URL; longer cycles
            // such as A to B to A stop at the count limit.
            if (lastURL != null && url.toStringUrl().equals(lastURL.toStringUrl())) {
                this.callback.onLoadFailed(new IOException("In re-direct loop"));
                return;
            }
            String urlStr = url.toStringUrl();
            // Only http and https URLs pass; anything else fails without a request.
            if (!URLUtil.isNetworkUrl(urlStr)) {
                this.callback.onLoadFailed(new IOException("illegal image url: " + url));
                return;
            }
            Request.Builder requestBuilder;
            try {
                requestBuilder =
                        new Request.Builder().url(urlStr);
            } catch (Exception e) {
                this.callback
                        .onLoadFailed(new IOException("illegal Request url: " + url));
                return;
            }
            LazyHeaders.Builder newHeaderBuilder = new LazyHeaders.Builder();
            Map<String, String> headers = url.getHeaders();
            // 令牌只发给登录的平台主机（重定向到其他主机时不带）
            HttpUrl serverUrl = HttpUrl.parse(String.valueOf(ServiceUrlManager.getInstance().getServerUrl()));
            // Only hosts are compared, not scheme or port. If no server URL is stored,
            // String.valueOf yields "null", which HttpUrl.parse rejects, so toServer is false.
            boolean toServer = serverUrl != null && serverUrl.host().equals(HttpUrl.get(urlStr).host());
            // A Token supplied by the caller is kept; the stored token is added only when none is
            // present, on a copy so the model's own header map stays unchanged.
            if (!headers.containsKey("Token") && toServer) {
                String storedToken = ServiceUrlManager.getInstance().getStoredToken();
                if (!TextUtils.isEmpty(storedToken)) {
                    headers = new HashMap<>(headers);
                    headers.put("Token", storedToken);
                }
            }
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                String key = headerEntry.getKey();
                // Token is matched case-insensitively and left out of both this request and the
                // headers carried to the next hop, so other hosts never receive it.
                if (!toServer && "Token".equalsIgnoreCase(key)) continue;
                requestBuilder.addHeader(key, headerEntry.getValue());

                // These headers go to the redirected GlideUrl, so the next hop sends the same
                // headers apart from a dropped Token.
                newHeaderBuilder.addHeader(key, headerEntry.getValue());
            }
            Request request = requestBuilder.build();
            // Stored in the volatile field so that cancel reaches the call of the latest hop.
            call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
                        Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
                    }
                    OkHttpStreamFetcher.this.callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Kept in a field so cleanup can close it after Glide has read the stream.
                    responseBody = response.body();
                    int code = response.code();
                    if (response.isSuccessful()) {
                        long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
                        // ContentLengthInputStream checks the bytes read against the declared
                        // length, which OkHttp gives as -1 when unknown.
                        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                        OkHttpStreamFetcher.this.callback.onDataReady(stream);
                    } else if (response.isRedirect()) {
                        String redirectUrlStr = response.header("Location");
                        // Closed before the next hop to release the connection; the Location value
                        // has already been read.
                        response.close();
                        if (TextUtils.isEmpty(redirectUrlStr)) {
                            OkHttpStreamFetcher.this.callback.onLoadFailed(new IOException("Received empty or null redirect url"));
                            return;
                        }
                        if (redirectUrlStr.startsWith("http%3A%2F%2F") || redirectUrlStr.startsWith("https%3A%2F%2F")) {
                            try {
                                redirectUrlStr = URLDecoder.decode(redirectUrlStr, "UTF-8");
                            } catch (UnsupportedEncodingException ignore) {
                            }
                        }
                        if (redirectResolver != null) {
                            String replacedUrl = redirectResolver.resolveRedirect(redirectUrlStr);
                            if (!TextUtils.isEmpty(replacedUrl)) redirectUrlStr = replacedUrl;
                        }
                        GlideUrl newUrl = new GlideUrl(redirectUrlStr, newHeaderBuilder.build());
                        loadWithRedirects(newUrl, redirects + 1, url, callback);
                    } else {
                        response.close();
                        // A -1 code is reported with its own message; any other non-success,
                        // non-redirect code is reported with its status message.
                        if (code == -1) {
                            OkHttpStreamFetcher.this.callback.onLoadFailed(new IOException("Unable to retrieve response code from HttpUrlConnection."));
                            return;
                        }
                        OkHttpStreamFetcher.this.callback
                                .onLoadFailed(new IOException("Request failed " + code + ": " + response.message()));
                    }
                }
            });
        }

        @Override
        public void cleanup() {
            // The stream is closed first, then the body; a close failure on the stream is ignored
            // so the body is still closed.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
            if (responseBody != null) {
                responseBody.close();
            }
            // Drops the reference to Glide's callback once the load is finished.
            callback = null;
        }

        @Override
        public void cancel() {
            // The volatile field is read once so the null check and cancel act on the same Call.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @Override
        @NonNull
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            // Every load is reported to Glide as fetched from the network.
            return DataSource.REMOTE;
        }
    }
}
