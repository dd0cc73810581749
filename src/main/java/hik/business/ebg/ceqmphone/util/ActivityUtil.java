package hik.business.ebg.ceqmphone.util;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * Which screen is in front.
 */
public class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * Whether the activity in front of the app is of the named class and not finishing.
     */
    public static boolean isActivityShowing(Context context, String className) {
        Activity top = ActivityUtils.getTopActivity();
        // getName includes the package, so className must be the fully qualified name; a simple
        // name never matches.
        return top != null && !top.isFinishing() && top.getClass().getName().equals(className);
    }
}
