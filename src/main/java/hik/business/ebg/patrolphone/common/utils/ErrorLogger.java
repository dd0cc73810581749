/*
 * Sends messages to the Android log under "ebglog" plus the given tag, each prefixed "i: "; info
 * logs at debug level.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.util.Log;

public class ErrorLogger {

    public static void debug(String tag, String log) {
        Log.d("ebglog" + tag, "i: " + log);
    }

    public static void error(String tag, String log) {
        Log.e("ebglog" + tag, "i: " + log);
    }

    public static void info(String tag, String log) {
        Log.d("ebglog" + tag, "i: " + log);
    }
}
