/*
 * Reads the running app's package name and its display label.
 */
package hik.common.hi.core.function.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** The running app's own package name and label. */
public class AppUtils {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // Falls back to the package name when no label loads.
        return label == null ? context.getPackageName() : label.toString();
    }
}
