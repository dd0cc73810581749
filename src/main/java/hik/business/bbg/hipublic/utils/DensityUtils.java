/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: 1 dp at density 1.5 is
 * 1.5, plus 0.5 gives 2.
 */
package hik.business.bbg.hipublic.utils;

import android.content.Context;

/** dp to pixels. */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
