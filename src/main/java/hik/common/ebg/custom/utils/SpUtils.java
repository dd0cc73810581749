/*
 * Process-wide wrapper over one private SharedPreferences file, created from the application
 * context on the first getInstance(). Reads return the stored string or the given default; writes
 * use apply(), so they show up in memory at once and reach disk in the background.
 */
package hik.common.ebg.custom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Shared preferences of the site modules (search history, chosen site and team).
 */
public class SpUtils {

    private static final String SP_NAME = "ebg_custom";

    private static volatile SpUtils instance;

    private final SharedPreferences preferences;

    private SpUtils(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance() {
        // Double-checked locking; volatile on instance makes the fully built object visible to
        // other threads.
        if (instance == null) {
            synchronized (SpUtils.class) {
                if (instance == null) {
                    instance = new SpUtils(Utils.getApp());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
