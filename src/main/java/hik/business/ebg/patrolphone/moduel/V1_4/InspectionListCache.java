/*
 * Persists one SearchInspectionResponse as JSON under a single key in a SharedPreferences store
 * named after the app package plus "patrolphone", and reads it back with Gson.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import com.blankj.utilcode.util.SPUtils;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.common.hi.framework.manager.HiFrameworkApplication;

public class InspectionListCache {

    private SPUtils cache;
    /**
     * Default key; the second constructor replaces it so separate lists can live side by side in
     * the same store.
     */
    private String key = "inspectionlistofflinedata";

    public InspectionListCache() {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        cache = SPUtils.getInstance(packageName + "patrolphone");
    }

    public InspectionListCache(String key) {
        this.key = key;
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        cache = SPUtils.getInstance(packageName + "patrolphone");
    }

    public void save(SearchInspectionResponse data) {
        // Null or empty lists are never written, so an earlier non-empty copy survives an empty
        // response.
        if (data.getList() == null || data.getList().size() == 0) {
            return;
        }
        String json = new GsonBuilder().create().toJson(data);
        // skip the write when the stored copy is already identical
        if (exists() && TextUtils.equals(json, cache.getString(key))) {
            return;
        }
        cache.put(key, json);
    }

    public boolean exists() {
        return cache.contains(key);
    }

    /**
     * Returns null when nothing is stored under the key; otherwise parses the stored JSON.
     */
    public SearchInspectionResponse load() {
        if (exists()) {
            return new GsonBuilder().create().fromJson(cache.getString(key), SearchInspectionResponse.class);
        } else {
            return null;
        }
    }
}
