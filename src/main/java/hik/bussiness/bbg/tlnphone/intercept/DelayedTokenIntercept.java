/*
 * OkHttp interceptor that adds token and localeType headers to every request, plus a domainId
 * header when AccountUtils reports a multi-route id. The token comes from the ServiceUrlManager
 * cache. When the cache is empty, it falls back to a HiCoreServerClient token request.
 */
package hik.bussiness.bbg.tlnphone.intercept;

import android.text.TextUtils;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.bussiness.bbg.tlnphone.utils.DataUtils;
import hik.common.bbg.tlnphone_net.utils.Logger;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiModuleManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: Token拦截器
 */
public class DelayedTokenIntercept implements Interceptor {
    public DelayedTokenIntercept() {
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String accessToken = ServiceUrlManager.getInstance().getCachedToken();
        // The log shows only whether a token exists and masks its value.
        Logger.d(getClass().getSimpleName(), "token : " + (TextUtils.isEmpty(accessToken) ? "empty" : "***"));
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = HiCoreServerClient.getInstance().requestClientToken(false, true);
        }
        String multiRouteId = AccountUtils.getMultiRouteId();
        if (!TextUtils.isEmpty(multiRouteId)) {
            // addHeader appends rather than replaces, so a request already carrying one of these
            // names ends up with two values. OkHttp rejects a null header value, so accessToken
            // must be non-null by this point.
            request = request.newBuilder()
                    .addHeader("token", accessToken)
                    .addHeader("localeType", DataUtils.getLocaleStr(HiModuleManager.getInstance().getApplicationContext()))
                    .addHeader("domainId", multiRouteId)
                    .build();
            return chain.proceed(request);
        }
        request = request.newBuilder()
                .addHeader("token", accessToken)
                .addHeader("localeType", DataUtils.getLocaleStr(HiModuleManager.getInstance().getApplicationContext()))
                .build();
        return chain.proceed(request);
    }
}
