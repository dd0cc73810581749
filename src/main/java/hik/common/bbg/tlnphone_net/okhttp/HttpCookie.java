/*
 * Serves as an OkHttp cookie jar that keeps nothing: cookies from responses are not stored
 * anywhere, and every request is sent with an empty cookie list.
 */
package hik.common.bbg.tlnphone_net.okhttp;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class HttpCookie implements CookieJar {
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return Collections.emptyList();
    }
}
