/*
 * Converts between dp and px and measures the screen, status bar and action bar heights in px,
 * which adjustItemSize combines to find the space left for the index strip.
 */
package com.dalsabex.hui.zaindex.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * 工具，转换单位.
 */

public class DensityUtils {
    public static float dpToPx(Context context,float dp) {
        // The +0.5 makes a later int cast round to nearest: 15dp at density 1.5 is 22.5 + 0.5 =
        // 23.0, so 23px.
        return (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToDp(Context context,float px) {
        // Same rounding offset, so a later int cast rounds to nearest: 25px at density 2.0 gives
        // 12.5 + 0.5 = 13.0, so 13dp.
        return (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 获取内容高度（不含状态栏高度）
    public static int getContentHeight(Context mContext) {
        int statusBarHeight = getStatusBarHeight(mContext);
        int screenHeight = getScreenHeight(mContext);
        return screenHeight - statusBarHeight;
    }

    /**
     * 获取手机屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics of the default display; heightPixels is in px.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取手机状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Looks the dimension up by name in the android package and reads it in px.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    public static int getActionBarSize(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Returns 0 when the theme does not resolve actionBarSize; adjustItemSize then falls back
        // to 56dp.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

}
