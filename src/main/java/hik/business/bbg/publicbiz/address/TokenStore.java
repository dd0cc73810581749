/*
 * Manages a client token: it classifies server error codes, caches the token in memory and in
 * SharedPreferences, and refreshes it after a time limit. Two static sets hold token-invalid and
 * CTGT-invalid codes. handleErrorCode checks a code against them, clears the token through
 * AddressManager and calls that manager's listener on the main thread. Each instance keeps the
 * last token with the time it was stored. getToken fetches a new token from HiCoreServerClient
 * when none is held or it has expired. saveToken writes the token to memory and to the
 * "public_cache" preferences under the current user name.
 */
package hik.business.bbg.publicbiz.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import hik.business.bbg.publicbiz.util.AccountInfo;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class TokenStore {
    /**
     * Besides the built-in codes, more can be added at runtime through addTokenInvalidCode and
     * addCTGTInvalidCode.
     */
    private static final Set<Long> tokenInvalidCodes = new HashSet<>();
    private static final Set<Long> ctgtInvalidCodes = new HashSet<>();

    static {
        ctgtInvalidCodes.add(2301972L);
        ctgtInvalidCodes.add(50335746L);
    }

    static {
        tokenInvalidCodes.add(616628230L);
        tokenInvalidCodes.add(420544518L);
        tokenInvalidCodes.add(288621058L);
        tokenInvalidCodes.add(544276486L);
        tokenInvalidCodes.add(77668406L);
        tokenInvalidCodes.add(593559558L);
    }

    public static void addTokenInvalidCode(long code) {
        tokenInvalidCodes.add(code);
    }

    public static boolean isTokenInvalidCode(long code) {
        return tokenInvalidCodes.contains(code);
    }

    public static void addCTGTInvalidCode(long code) {
        ctgtInvalidCodes.add(code);
    }

    public static boolean isCTGTInvalidCode(long code) {
        return ctgtInvalidCodes.contains(code);
    }

    public static void handleErrorCode(long errorCode) {
        AddressManager addressManager = AddressManager.getInstance();
        // Token-invalid is checked first, so a code in both sets is handled only as token-invalid;
        // a code in neither set does nothing.
        if (TokenStore.isTokenInvalidCode(errorCode)) {
            addressManager.clearToken();
            OnTokenInvalidListener tokenInvalidListener = addressManager.getOnTokenInvalidListener();
            if (tokenInvalidListener != null) {
                // The listener runs on the main thread. onErrorComplete discards any exception it
                // throws, and the subscription is not kept.
                Completable.fromAction(tokenInvalidListener::onTokenInvalid)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .onErrorComplete()
                        .subscribe();
            }
        } else if (TokenStore.isCTGTInvalidCode(errorCode)) {
            OnCTGTInvalidListener ctgtTokenInvalidListener = addressManager.getOnCTGTInvalidListener();
            addressManager.clearToken();
            if (ctgtTokenInvalidListener != null) {
                Completable.fromAction(ctgtTokenInvalidListener::onCTGTInvalid)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .onErrorComplete()
                        .subscribe();
            }
        }
    }

    private final AtomicReference<String> cachedToken = new AtomicReference<>();
    /**
     * Starts at construction time; because cachedToken starts null, the first getToken fetches
     * anyway.
     */
    private final AtomicReference<Long> tokenTimestamp = new AtomicReference<>(System.currentTimeMillis());
    private final SharedPreferences prefs;
    /**
     * 600000 ms, that is ten minutes.
     */
    private volatile int tokenExpireMillis = 10 * 60 * 1000;

    public TokenStore() {
        final HiFrameworkApplication application = HiFrameworkApplication.getInstance();
        prefs = application.getSharedPreferences("public_cache", Context.MODE_PRIVATE);
    }

    @Nullable
    @WorkerThread
    public String requestToken() {
        // Always asks the server; the result is neither cached nor saved.
        return requestClientToken2(false, true, null);
    }

    @Nullable
    @WorkerThread
    public synchronized String getToken() {
        // synchronized, so concurrent callers wait for one fetch instead of each making a request.
        // Example: a token stored at t = 0 and a call at t = 600000 give 600000 >= 600000, so the
        // token is fetched again. If the fetch returns null, the old token is returned even if
        // expired, or null if none was held.
        String lastToken = cachedToken.get();
        if (lastToken == null || System.currentTimeMillis() - tokenTimestamp.get() >= tokenExpireMillis) {
            @Nullable String newToken = fetchAndCacheToken();
            if (newToken != null) {
                lastToken = newToken;
            }
        }
        return lastToken;
    }

    @WorkerThread
    public static boolean needsReLogin() {
        // No login info means re-login is needed. Otherwise only a last error whose code is
        // CTGT-invalid asks for it.
        if (AccountInfo.getLoginInfo() == null) {
            return true;
        }
        final HiError error = HiErrorManager.getLastError();
        if (error != null) {
            final long errorCode = error.getErrorCode();
            return isCTGTInvalidCode(errorCode);
        } else {
            return false;
        }
    }

    @Nullable
    @WorkerThread
    public String requestTokenFor(@Nullable String resource) {
        // A null or empty resource returns null without making a request.
        if (TextUtils.isEmpty(resource)) return null;
        return requestClientToken2(false, true, resource);
    }

    @Nullable
    @WorkerThread
    private String requestClientToken2(boolean preGet, boolean doAudit, String resource) {
        return HiCoreServerClient.getInstance().requestClientToken(preGet, doAudit, resource);
    }

    @Nullable
    @WorkerThread
    private String fetchAndCacheToken() {
        final String newToken = requestClientToken2(false, true, null);
        return saveToken(newToken);
    }

    public String saveToken(String token) {
        // A null token leaves the memory cache and timestamp as they were. It is still written to
        // preferences, where a null value removes the key.
        if (token != null) {
            cachedToken.set(token);
            tokenTimestamp.set(System.currentTimeMillis());
        }
        saveToPrefs(getUserKey(), token);
        return token;
    }

    @Nullable
    public String getCachedToken() {
        // Reads only preferences, not the in-memory token, so it returns the last value saved for
        // the current user.
        final String lastToken = loadFromPrefs(getUserKey());
        return lastToken;
    }

    public void clearToken() {
        cachedToken.set(null);
        // Removes every entry in the preferences file, for all user keys. The timestamp stays, but
        // the null token makes the next getToken fetch.
        prefs.edit().clear().apply();
    }

    @NonNull
    private String getUserKey() {
        String username = AccountInfo.getUserName();
        // Without a user name, every token is stored under the literal key "null".
        if (username == null) username = "null";
        return username;
    }

    private void saveToPrefs(@NonNull String key, @Nullable String token) {
        prefs.edit().putString(key, token).apply();
    }

    @Nullable
    private String loadFromPrefs(@NonNull String key) {
        return prefs.getString(key, null);
    }

    public interface OnTokenInvalidListener {
        void onTokenInvalid();
    }

    public interface OnCTGTInvalidListener {
        void onCTGTInvalid();
    }
}
