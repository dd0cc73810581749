/*
 * Keeps the client token in memory with its fetch time, and in the "public_cache"
 * SharedPreferences under the account's platform index code. Two static code sets tell which
 * server error codes mean an invalid token or an invalid ctgt. notifyInvalidCode clears the token
 * through the ServiceUrlManager singleton and posts the matching listener to the main thread.
 * getCachedToken refreshes through HiCoreServerClient when the token is missing or older than the
 * timeout. requestToken and requestTokenFor ask the client on every call.
 */
package hik.business.bbg.publicbiz.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class TokenCache {

    /**
     * Added codes join a static set shared by every instance and consulted by notifyInvalidCode.
     */
    public static void addTokenInvalidCode(long tokenInvalidCode) {
        tokenInvalidCodes.add(tokenInvalidCode);
    }

    public static boolean isTokenInvalidCode(long tokenInvalidCode) {
        return tokenInvalidCodes.contains(tokenInvalidCode);
    }

    public static void addCtgtInvalidCode(long ctgTokenInvalidCode) {
        ctgtInvalidCodes.add(ctgTokenInvalidCode);
    }

    public static boolean isCtgtInvalidCode(long ctgtInvalidCode) {
        return ctgtInvalidCodes.contains(ctgtInvalidCode);
    }

    /**
     * Both sets are seeded in the static block below.
     */
    private static final Set<Long> ctgtInvalidCodes = new HashSet();

    private static final Set<Long> tokenInvalidCodes = new HashSet();

    static {
        ctgtInvalidCodes.add(2301972L);
        ctgtInvalidCodes.add(50335746L);
        tokenInvalidCodes.add(616628230L);
        tokenInvalidCodes.add(420544518L);
        tokenInvalidCodes.add(288621058L);
        tokenInvalidCodes.add(544276486L);
        tokenInvalidCodes.add(77668406L);
        tokenInvalidCodes.add(593559558L);
    }

    /**
     * Codes in neither set do nothing. The token set is checked first, so a code added to both
     * sets follows the token branch. Each branch clears the token before the listener runs.
     */
    public static void notifyInvalidCode(long errorCode) {
        ServiceUrlManager serviceUrlManager = ServiceUrlManager.getInstance();

        if (TokenCache.isTokenInvalidCode(errorCode)) {
            serviceUrlManager.clearToken();
            TokenCache.TokenInvalidListener listener = serviceUrlManager.getTokenInvalidListener();
            if (listener != null) {
                // subscribeOn makes the listener run on the main thread, onErrorComplete discards
                // anything it throws, and the bare subscribe makes this fire-and-forget.
                Completable.fromAction(listener::onTokenInvalid)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .onErrorComplete()
                        .subscribe();
            }
        } else if (TokenCache.isCtgtInvalidCode(errorCode)) {
            TokenCache.CtgtInvalidListener listener = serviceUrlManager.getCtgtInvalidListener();
            serviceUrlManager.clearToken();

            if (listener != null) {
                Completable.fromAction(listener::onCtgtInvalid)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .onErrorComplete()
                        .subscribe();
            }
        }
    }

    public interface TokenInvalidListener {
        void onTokenInvalid();
    }

    public interface CtgtInvalidListener {
        void onCtgtInvalid();
    }

    private final AtomicReference<String> cachedToken = new AtomicReference<>();
    /**
     * Starts at construction time, but because cachedToken starts null the first getCachedToken
     * fetches anyway.
     */
    private final AtomicReference<Long> cachedTokenTime = new AtomicReference<>(System.currentTimeMillis());
    /**
     * 600000 ms is ten minutes.
     */
    private volatile int cacheTimeoutMs = 600000;
    /**
     * Created with the instance, so HiFrameworkApplication must already exist when a TokenCache is
     * built.
     */
    private final SharedPreferences prefs = HiFrameworkApplication.getInstance().getSharedPreferences("public_cache", Context.MODE_PRIVATE);

    @Nullable
    @WorkerThread
    public String requestToken() {
        return this.requestClientToken(false, true, null);
    }

    @Nullable
    @WorkerThread
    public synchronized String getCachedToken() {
        String cached = cachedToken.get();
        if (cached == null || System.currentTimeMillis() - cachedTokenTime.get() >= cacheTimeoutMs) {
            String fetched = fetchToken();
            if (fetched != null) {
                cached = fetched;
            }
        }
        return cached;
    }

    @WorkerThread
    public static boolean isInvalidError() {
        // True with no account at all, otherwise only when the last framework error is a
        // ctgt-invalid code.
        if (AccountUtils.getAccount() == null) {
            return true;
        } else {
            HiError error = HiErrorManager.getLastError();
            return error != null && isCtgtInvalidCode(error.getErrorCode());
        }
    }

    @Nullable
    @WorkerThread
    public String requestTokenFor(@Nullable String componentIndex) {
        if (TextUtils.isEmpty(componentIndex)) {
            return null;
        } else {
            return this.requestClientToken(false, true, componentIndex);
        }
    }

    @Nullable
    @WorkerThread
    private String requestClientToken(boolean isReCauth, boolean storeToken, String componentIndex) {
        // Both callers pass false for re-authentication and true for storing, and differ only in
        // componentIndex.
        return HiCoreServerClient.getInstance().requestClientToken(isReCauth, storeToken, componentIndex);
    }

    @Nullable
    @WorkerThread
    private String fetchToken() {
        return storeToken(requestClientToken(false, true, null));
    }

    /**
     * 保存Token
     *
     * @return 传入的Token
     */
    public String storeToken(String newToken) {
        // A null token leaves the in-memory value and time unchanged, yet is still written;
        // putString with null removes the stored key.
        if (newToken != null) {
            cachedToken.set(newToken);
            cachedTokenTime.set(System.currentTimeMillis());
        }
        saveString(getStorageKey(), newToken);
        return newToken;
    }

    @Nullable
    public String getStoredToken() {
        return loadString(getStorageKey());
    }

    public void clearToken() {
        // Clears every key in the preferences file, not just the current account's; the time is
        // left as is, but the null token forces the next getCachedToken to fetch.
        cachedToken.set(null);
        prefs.edit().clear().apply();
    }

    @NonNull
    private String getStorageKey() {
        String indexCode = AccountUtils.getIndexCodeAtPlatform();
        // Without an index code, tokens share the literal key "null".
        return indexCode == null ? "null" : indexCode;
    }

    private void saveString(@NonNull String key, @Nullable String value) {
        // apply writes to disk asynchronously, while the in-memory preferences update at once.
        prefs.edit().putString(key, value).apply();
    }

    @Nullable
    private String loadString(@NonNull String key) {
        return prefs.getString(key, null);
    }
}
