/*
 * Stores and reads the app version the user chose to skip, in a private SharedPreferences file of
 * the application context held by HiModuleManager.
 */
package hik.common.hi.core.function.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import hik.common.hi.framework.manager.HiModuleManager;

/** The core's own preferences (the app version the user chose to skip). */
public class CoreSharePreference {
    private static final String FILE = "hi_core";
    private static final String SKIP_VERSION = "skip_version";
    private static final CoreSharePreference INSTANCE = new CoreSharePreference();

    public static CoreSharePreference getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call rather than kept, so HiModuleManager must already hold its
     * application context; a null context throws here.
     */
    private SharedPreferences preferences() {
        return HiModuleManager.getInstance().getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void saveSkipVersion(String version) {
        // apply writes in the background and reports no failure.
        preferences().edit().putString(SKIP_VERSION, version).apply();
    }

    public String getSkipVersion() {
        // An empty string, not null, when no version was skipped.
        return preferences().getString(SKIP_VERSION, "");
    }
}
