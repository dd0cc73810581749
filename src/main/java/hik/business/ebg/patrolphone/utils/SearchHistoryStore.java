/*
 * Keeps per-account search history in the current module's SharedPreferences through a single
 * lazily created instance. Each history key joins a prefix, the person id and a type, so
 * getPersonId is resolved on every read or write, and it also re-saves the account's id whenever
 * it changes.
 */
package hik.business.ebg.patrolphone.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.annotations.Nullable;

public class SearchHistoryStore {
    private SharedPreferences preferences;
    private volatile static SearchHistoryStore instance = null;

    private SearchHistoryStore() {
        preferences = HiModuleManager.getInstance().getCurrentModuleSharePreference(HiFrameworkApplication.getInstance());
    }

    public static SearchHistoryStore getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryStore.class) {
                if (instance == null) {
                    instance = new SearchHistoryStore();
                }
            }
        }
        return instance;
    }

    @Nullable
    public String getPersonId() {
        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        String sp = preferences.getString("pc_phone_person_id", null);
        // Without account info, the last saved id is returned, which is null if none was ever
        // saved.
        if (accountInfo == null) {
            // 无账号信息时返回本地保存的personId
            return sp;
        }
        String newId = accountInfo.getPersonId();
        // The id is written only when it differs from the stored one.
        if (!TextUtils.equals(sp, newId)) {
            savePersonId(newId);
        }
        return newId;
    }

    private void savePersonId(String id) {
        preferences.edit().putString("pc_phone_person_id", id).apply();
    }

    public String getSearchHistory(String type) {
        String str = "";
        // A null person id appears in the key as the text "null". A missing entry yields "".
        String sp = preferences.getString("data_search_history" + getInstance().getPersonId() + type, null);
        if (sp != null) {
            str = sp;
        }
        return str;
    }

    public void saveSearchHistory(String keyword, String value) {
        preferences.edit().putString("data_search_history" + getInstance().getPersonId() + keyword, value).apply();
    }

    public void clearSearchHistory(String keyword){
        // Clearing stores "" instead of removing the key, which getSearchHistory returns the same
        // as an absent entry.
        saveSearchHistory(keyword, "");
    }
}
