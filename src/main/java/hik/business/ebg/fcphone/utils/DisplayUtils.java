/*
 * Reads the default display's size in pixels and converts dp to pixels; each method returns 0
 * instead of failing when the context, its resources, the window service or the display is
 * missing.
 */
package hik.business.ebg.fcphone.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕一些相关信息获取工具
 */

public class DisplayUtils {

    public static int getScreenHeight(Context context) {
        if (null == context) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (null == wm || null == wm.getDefaultDisplay()) {
            return 0;
        }

        Display display = wm.getDefaultDisplay();
        // getMetrics fills dm in place; getScreenWidth repeats these steps and reads widthPixels
        // instead.
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (null == context) {
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (null == wm || null == wm.getDefaultDisplay()) {
            return 0;
        }

        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }


    public static int dpToPx(Context context, float dpValue) {
        if (null == context || null == context.getResources()) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates: 10 dp at density 2.75 gives 27.5, returned as 27.
        return (int) (dpValue * scale);
    }
}
