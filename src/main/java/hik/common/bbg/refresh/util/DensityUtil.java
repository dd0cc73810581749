/*
 * Converts dp values to pixels using the system display density and truncates toward zero, e.g.
 * 2.5dp at density 3 gives 7.5, which becomes 7. It also reports the system screen width in
 * pixels.
 */
package hik.common.bbg.refresh.util;

import android.content.res.Resources;

public class DensityUtil {
    private static float density = Resources.getSystem().getDisplayMetrics().density;
    public static int dip2px(int dpValue) {
        return (int) (dpValue * density);
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * density);
    }

    public static int appWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
