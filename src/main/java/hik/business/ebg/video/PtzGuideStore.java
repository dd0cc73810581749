/*
 * Persists one boolean in a private preferences file, reached through a lazily created singleton
 * built on the framework's application context.
 */
package hik.business.ebg.video;

import android.content.Context;
import android.content.SharedPreferences;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/** Remembers whether the PTZ guide of the landscape panel has been shown. */
public class PtzGuideStore {
    private static final String KEY_HORIZONTAL_FIRST = "horizontalFirstDisplay";
    private static PtzGuideStore instance;
    private final SharedPreferences preferences;

    private PtzGuideStore(Context context) {
        preferences = context.getSharedPreferences("ebg_video_ptz", Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized PtzGuideStore getInstance() {
        if (instance == null) {
            // Uses the application context, so the singleton holds no activity.
            instance = new PtzGuideStore(HiFrameworkApplication.getInstance());
        }
        return instance;
    }

    public boolean isHorizontalFirstDisplay() {
        // Defaults to true, so the guide counts as not yet shown until false is stored.
        return preferences.getBoolean(KEY_HORIZONTAL_FIRST, true);
    }

    public void setHorizontalFirstDisplay(boolean firstDisplay) {
        // apply writes to disk in the background, but the next read already sees the new value.
        preferences.edit().putBoolean(KEY_HORIZONTAL_FIRST, firstDisplay).apply();
    }
}
