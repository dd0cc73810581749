/*
 * Wraps one private SharedPreferences file behind a lazily made single instance per process, with
 * plain string reads and writes.
 */
package hik.common.bui.searchbar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The search bar's saved search history, one string per key, in its own preferences file.
 */
class PreferenceHelper {

    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        // Taking the application context keeps the singleton from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("bui_searchbar", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads cannot each build an instance; the context of the first
     * call is the only one ever used.
     */
    static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    void putString(String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }
}
