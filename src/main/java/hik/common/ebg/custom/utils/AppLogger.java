/*
 * Routes debug, warning and error logs to HiFrameworkLog with a caller-location tag when
 * debugEnabled is set, or otherwise to GLog with a fixed tag.
 */
package hik.common.ebg.custom.utils;

import com.gxlog.GLog;

import hik.common.hi.framework.module.utils.HiFrameworkLog;

public class AppLogger {
    public static boolean debugEnabled = false;

    public static void debug(String s) {
        if (debugEnabled) {
            HiFrameworkLog.d(getLogTag(), s);
        } else {
            GLog.d(getLogTag(), s);
        }
    }

    public static void warn(String s) {
        if (debugEnabled) {
            HiFrameworkLog.w(getLogTag(), s);
        } else {
            GLog.w(getLogTag(), s);
        }
    }

    public static void error(String s) {
        if (debugEnabled) {
            HiFrameworkLog.e(getLogTag(), s);
        } else {
            GLog.e(getLogTag(), s);
        }
    }

    private static String getLogTag() {
        return resolveTag("getLogTag", 3);
    }

    private static String resolveTag(String s, int i) {
        String tag;
        if (debugEnabled) {
            // Index 3 skips resolveTag, getLogTag and the debug, warn or error wrapper, so the
            // frame is the wrapper's caller; calling getLogTag from anywhere else would point at
            // the wrong frame.
            StackTraceElement element = new Throwable().fillInStackTrace().getStackTrace()[i];
            tag = "(" + element.getFileName() + ":" + element.getLineNumber() + ")." + element.getMethodName() + "(): ";
        } else {
            tag = s;
        }
        return tag;
    }
}
