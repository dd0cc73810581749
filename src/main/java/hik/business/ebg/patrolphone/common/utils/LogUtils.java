/*
 * Logs with the caller's tag, prefixing "e: " for errors and "d: " for debug.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.util.Log;

public class LogUtils {

    public static void error(String tag, String msg) {
        Log.e(tag, "e: " + msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, "d: " + msg);
    }


}
