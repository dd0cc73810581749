/*
 * Adds identity headers to each outgoing OkHttp request before passing it down the chain. It adds
 * userId (only when AuthConfig.useUserId is set) and Token, but only when the request does not
 * already carry that header. Each value comes from AuthConfig when b.a() returns true and the
 * configured value is non-empty; otherwise it comes from AccountInfo or AddressManager. Registered
 * HeaderMaker results are merged in last, and the collected map is then added to a rebuilt
 * request.
 */
package hik.business.bbg.publicbiz.retrofit.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import hik.business.bbg.publicbiz.address.AddressManager;
import hik.business.bbg.publicbiz.util.AccountInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * Static, so every HeaderInterceptor instance runs the same makers, in list order.
     */
    static final List<HeaderMaker> headerMakers = new ArrayList<>();

    public HeaderInterceptor() {

    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Collects only the headers to add. It is a HashMap, so headers are added in map iteration
        // order, not insertion order.
        Map<String, String> headers = new HashMap<>();
        if (AuthConfig.useUserId) {
            String userId = request.header("userId");
            if (userId == null) {
                userId = request.header("UserId");
            }
            if (userId == null) {
                boolean benchmark = com.blankj.utilcode.util.b.a();
                String userIdFromConfig;
                // The configured userId is used only when b.a() is true and its encoded form is
                // non-empty. For example, b.a() true with an empty AuthConfig.userId falls through
                // to AccountInfo.getUserId().
                if (benchmark && !TextUtils.isEmpty(userIdFromConfig = encodeValue(AuthConfig.userId))) {
                    headers.put("userId", userIdFromConfig);
                } else { //否则取缓存。
                    String userIdFromLogin = encodeValue(AccountInfo.getUserId());
                    if (!TextUtils.isEmpty(userIdFromLogin)) {
                        // When the login userId is also empty, no userId header is added.
                        headers.put("userId", userIdFromLogin);
                    }
                }
            }
        }
        String token = request.header("Token");
        if (token == null) {
            token = request.header("token");
        }
        // The Token follows the same choice as userId, but its value is not URL-encoded.
        if (token == null) {
            boolean benchmark = com.blankj.utilcode.util.b.a();
            if (benchmark && !TextUtils.isEmpty(AuthConfig.token)) {
                headers.put("Token", AuthConfig.token);
            } else {
                // Called on the thread running the request. A null result adds no Token header.
                String tokenFromLogin = AddressManager.getInstance().fetchAndCacheToken();
                if (tokenFromLogin != null) {
                    headers.put("Token", tokenFromLogin);
                }
            }
        }
        // Makers run after the built-in headers, so putAll lets a maker's "userId" or "Token"
        // entry replace the value chosen above.
        for (HeaderMaker maker : headerMakers) {
            Map<String, String> headers1 = maker.make();
            if (!headers1.isEmpty()) {
                headers.putAll(headers1);
            }
        }
        Set<Map.Entry<String, String>> entries = headers.entrySet();
        if (!entries.isEmpty()) {
            // addHeader appends rather than replaces. The request is rebuilt only when there is
            // something to add.
            Request.Builder newBuilder = request.newBuilder();
            for (Map.Entry<String, String> entry : entries) {
                newBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            request = newBuilder.build();
        }
        return chain.proceed(request);
    }

    /**
     * Null or empty input is returned unchanged. Anything else is form-URL-encoded as UTF-8, so "a
     * b" becomes "a+b".
     */
    private String encodeValue(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    /**
     * make() must return a non-null map, because intercept calls isEmpty() on it directly.
     */
    public interface HeaderMaker {
        @NonNull
        @WorkerThread
        Map<String, String> make();
    }
}
