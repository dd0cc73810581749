/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.module.utils;

import android.util.Log;

/** Framework log: goes to logcat once console logging is on. */
public class HiFrameworkLog {
    private static volatile boolean console;

    public static void enableLog2Console(boolean enable) {
        console = enable;
    }

    public static void d(String tag, String msg) {
        if (console) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (console) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
