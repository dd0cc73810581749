/*
 * Reports whether the device runs API 28 (Android P) or later. StatusBarUtils uses this to decide
 * whether to apply the display-cutout layout mode.
 */
package hik.business.bbg.hipublic.utils;

import android.graphics.Rect;
import android.os.Build;

/**
 * 运行平台工具类
 */
public final class PlatformUtils {
    private static int[] cachedIntArray;
    private static Boolean cachedFlag;
    private static Boolean cachedFlagB;

    private static Rect cachedRectA;
    private static Rect cachedRectB;
    private static Rect cachedRectC;
    private static Rect cachedRectD;

    public static boolean isAndroidPOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

}
