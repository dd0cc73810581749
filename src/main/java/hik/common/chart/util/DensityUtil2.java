/*
 * Converts dp and sp to whole pixels using the system display metrics, rounding to the nearest
 * pixel. Example: 3dp at density 2.75 gives 8.25 + 0.5 = 8.75, which truncates to 8.
 */
package hik.common.chart.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil2 {

    public static int dp2px(float dipValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dipValue * metrics.density + 0.5f);
    }

    public static int sp2px(float spValue) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (spValue * metrics.scaledDensity + 0.5f);
    }

}
