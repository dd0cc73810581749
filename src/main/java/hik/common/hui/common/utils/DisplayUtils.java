package hik.common.hui.common.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class DisplayUtils {

    /**
     * Pixels for the given dp, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds halves up for non-negative dp: 27.5 px gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
