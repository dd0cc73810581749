/*
 * Adds four headers to every outgoing OkHttp request: Token, userId, Accept-Language and appId.
 * Values come from shared caches (ServiceUrlManager, SessionManager, PatrolGlobals and
 * PatrolPreferences). When nothing is cached, they come from the account client or from a blocking
 * park-config request made on the calling network thread. A fetched appId is written back to
 * SessionManager, PatrolGlobals.serverAppId and the preferences, so later requests take the first,
 * cached branch.
 */
package hik.business.ebg.patrolphone.interceptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.SessionManager;
import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.utils.ErrorLogger;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.business.ebg.patrolphone.moduel.api.domain.GetParkConfigResponse;
import hik.business.ebg.patrolphone.utils.PatrolPreferences;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为请求添加 Token、userId、Accept-Language 和 appId 请求头
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String uid = SessionManager.getInstance().getUserIndexCode();

        //查询token
        String token = ServiceUrlManager.getInstance().getCachedToken();
        // Only whether the token is empty is logged, never its value.
        ErrorLogger.info(this.getClass().getSimpleName(), "token : " + (TextUtils.isEmpty(token) ? "empty" : "***"));
        // An empty token is replaced by a fixed literal so the Token header is always present.
        token = TextUtils.isEmpty(token) ? "1234567890" : token;
        //查询uid
        if (TextUtils.isEmpty(uid)) {
            // Reads the account's index code once and caches it in SessionManager so later
            // requests skip this lookup.
            uid = HiCoreServerClient.getInstance().getAccountInfo().getUserIndexCode();
            SessionManager.getInstance().setUserIndexCode(uid);
        }
        // An empty uid is replaced by a fixed literal before encoding. NO_WRAP keeps the Base64
        // text on one line; for example the bytes of "abc" encode to YWJj.
        uid = TextUtils.isEmpty(uid) ? "asdfghjkl" : uid;
        uid = Base64.encodeToString(uid.getBytes(), Base64.NO_WRAP);
        String appId;
        // When serverAppId is null it is loaded from preferences, so an appId saved in an earlier
        // run is reused.
        if (PatrolGlobals.serverAppId == null) {
            PatrolGlobals.serverAppId = PatrolPreferences.getInstance().getStoredValue();
        }
        // With the appId feature off or in offline mode, the default appId is used and no server
        // lookup happens.
        if (PatrolGlobals.appIdEnabled && !PatrolGlobals.offlineMode) {
            if (PatrolGlobals.serverAppId != null && PatrolGlobals.serverAppId.length()>0) {
                appId = PatrolGlobals.serverAppId;
            } else {
                // Only engines at V1_2 or later are asked for the park config; older engines fall
                // through to SessionManager's appId or the default.
                if (PatrolGlobals.engineVersion.getVersion() >= PATROLENGINR_V.V1_2.getVersion()) {
                    boolean needsResetAppId = SessionManager.getInstance().getAppIdNeedsRefresh();
                    if (needsResetAppId) {
                        // The flag is cleared before the blocking call so that requests checking
                        // it while the fetch runs skip a second fetch. The catch sets it back so a
                        // failed fetch is retried on a later request.
                        SessionManager.getInstance().setAppIdNeedsRefresh(false);
                        try {
                            GetParkConfigResponse getParkConfigResponse = ((ParentResponse<GetParkConfigResponse>) PatrolphoneSource.
                                    getInstance().getParkConfig().blockingFirst()).getData();
                            // The first appId entry may arrive as a plain string, or as a
                            // LinkedTreeMap (a Gson-parsed object) whose appId key holds the
                            // value. An empty list or missing data throws and lands in the catch.
                            if (getParkConfigResponse.getAppId().get(0) instanceof String) {
                                SessionManager.getInstance().setAppId(String.valueOf(getParkConfigResponse.getAppId().get(0)));
                            } else if (getParkConfigResponse.getAppId().get(0) instanceof LinkedTreeMap) {
                                SessionManager.getInstance().setAppId(String.valueOf(((LinkedTreeMap) getParkConfigResponse.getAppId().get(0)).get("appId")));
                            }
                        } catch (Exception e) {
                            SessionManager.getInstance().setAppIdNeedsRefresh(true);
                        }
                    }
                }
                // Stored so the next request finds serverAppId non-empty and takes the first
                // branch.
                if (SessionManager.getInstance().getAppId() != null) {
                    appId = SessionManager.getInstance().getAppId();
                    PatrolPreferences.getInstance().setStoredValue(appId);
                    PatrolGlobals.serverAppId = appId;
                } else {
                    appId = PatrolGlobals.defaultAppId;
                }
            }
        } else {
            appId = PatrolGlobals.defaultAppId;
        }
        String acceptLanguage = getAcceptLanguage(HiFrameworkApplication.getInstance());
        Request newRequest = request.newBuilder()
                .addHeader("Token", token)
                .addHeader("userId", uid)
                .addHeader("Accept-Language", acceptLanguage)
                .addHeader("appId", appId)
                .build();
        return chain.proceed(newRequest);
    }

    /**
     * Get the Accept-Language value from the current locale.
     * Chinese locales and a missing locale give zh_CN, all others give en_US.
     *
     * @return zh_CN / en_US
     */
    public static String getAcceptLanguage(Context context) {
        String acceptLanguage;
        Locale locale;

        // From API N the primary locale is the first entry of the LocaleList; older versions only
        // expose the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        if (locale == null) {
            return "zh_CN";
        }

        // Any language starting with zh maps to zh_CN, for example zh_TW; en_GB or fr_FR give
        // en_US.
        if ((locale.getLanguage() + "_" + locale.getCountry()).startsWith("zh")) {
            acceptLanguage = "zh_CN";
        } else {
            acceptLanguage = "en_US";
        }

        return acceptLanguage;
    }
}
