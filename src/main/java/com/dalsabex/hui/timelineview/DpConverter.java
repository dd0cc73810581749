package com.dalsabex.hui.timelineview;

import android.content.Context;

/**
 * dp to pixels for the timeline drawing.
 */
public class DpConverter {
    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which
     * gives 5.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
