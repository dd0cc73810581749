package hik.business.ebg.patrolphone.moduel.V1_4;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;
import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * Stores one inspection list as JSON under a key, in a cache named from the package name plus
 * "patrolphone".
 */
public class InspectionListCache {

    private com.blankj.utilcode.util.j cache;
    private String key = "inspectionlistofflinedata";

    public InspectionListCache() {
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        cache = com.blankj.utilcode.util.j.a(packageName + "patrolphone");
    }

    /**
     * Separate keys share the same cache instance but keep separate entries.
     */
    public InspectionListCache(String key) {
        this.key = key;
        String packageName = HiFrameworkApplication.getInstance().getPackageName();
        cache = com.blankj.utilcode.util.j.a(packageName + "patrolphone");
    }

    public void save(SearchInspectionResponse data) {
        // A null or empty list never overwrites the stored copy, so the last non-empty list stays
        // available.
        if (data.getList() == null || data.getList().size() == 0) {
            return;
        }
        String json = new GsonBuilder().create().toJson(data);
        // skip the write when the stored copy is already identical
        if (exists() && TextUtils.equals(json, cache.b(key))) {
            return;
        }
        cache.a(key, json);
    }

    public boolean exists() {
        return cache.c(key);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public SearchInspectionResponse load() {
        if (exists()) {
            return new GsonBuilder().create().fromJson(cache.b(key), SearchInspectionResponse.class);
        } else {
            return null;
        }
    }
}
