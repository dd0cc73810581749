package hik.business.bbg.hipublic.utils;

import android.app.Activity;

/** Activity helpers. */
public class ActivityUtils {

    /** Whether the activity can still show a window (not finishing, not destroyed). */
    public static boolean isValid(Activity activity) {
        // Check before showing a dialog from a callback that may arrive after the activity has
        // closed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
