/*
 * Reads navigation bar and status bar sizes for an activity or context from Android system
 * resources and from Display.getRealMetrics, which is called through reflection.
 * getNavigationBarSize and getNavigationBarHeight depend on hasNavigationBar, which inspects the
 * window's decor view. getAvailableWidth subtracts getStatusBarHeight from the real screen width.
 * A failed reflection call returns 0 or the ScreenUtils width instead of throwing.
 */
package hik.bussiness.isms.vmsphone;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;

import hik.business.bbg.hipublic.utils.StatusBarUtils;

import java.lang.reflect.Method;

/**
 * NavigationBar工具类
 */
public class NavigationBarUtils {

    /**
     * 获取导航栏设置的key
     */
    public static String getNavigationBarSettingKey() {
        // Chooses a settings key name from Build.BRAND. Brands are compared ignoring case except
        // for one exact match, and an empty or unlisted brand gets the same key as the first
        // branch. Only the key name is returned; no setting is read here.
        String key;
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            key = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("HUAWEI") || "HONOR".equals(brand)) {
            key = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            key = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            key = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            key = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("samsung")) {
            key = "navigationbar_hide_bar_enabled";
        } else {
            key = "navigationbar_is_min";
        }
        return key;
    }

    /**
     * 获取NavigationBar大小
     *
     * @param isHeight 是否获取高度
     */
    public static int getNavigationBarSize(Activity activity, boolean isHeight) {
        if (activity == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        // Heights come from the system dimen through getNavigationBarHeight, so only the width is
        // measured below.
        if (isHeight) {
            return getNavigationBarHeight(activity);
        }
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics size = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // The real metrics include the system bar areas and Display.getWidth does not, so the
            // difference is the width a side bar takes. For example, 2340 - 2210 gives 130 pixels.
            method.invoke(display, size);

            return isHeight ? size.heightPixels - windowManager.getDefaultDisplay().getHeight()
                    : size.widthPixels - windowManager.getDefaultDisplay().getWidth();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断Activity是否存在NavigationBar
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        // Looks for a visible direct child of the decor view whose id resource entry is named
        // navigationBarBackground.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            for (int i = 0; i < decorView.getChildCount(); i++) {
                final View child = decorView.getChildAt(i);
                final String id = child.getContext().getPackageName();
                // -1 is View.NO_ID, and views without an id are skipped because they have no
                // resource name to look up.
                if (child.getId() != -1) {
                    String resourceEntryName = activity.getResources().getResourceEntryName(child.getId());
                    if ("navigationBarBackground".equals(resourceEntryName) && child.getVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (hasNavigationBar(activity)) {
            Resources resources = activity.getResources();
            // Returns 0 when no bar is found or when the platform defines no navigation_bar_height
            // dimen.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 获取屏幕真实宽度减去状态栏高度后的宽度
     */
    public static int getAvailableWidth(Context context) {
        // A null context, a missing window manager or a failed reflection call each return the
        // ScreenUtils screen width instead.
        if (context == null) {
            return ScreenUtils.getScreenWidth();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return ScreenUtils.getScreenWidth();
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class<Display> c = (Class<Display>) Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, new Object[]{metrics});
            // From Android 9 on, getStatusBarHeight gives 0, so the result is the full real width.
            // On earlier versions it is, for example, 1920 - 63 = 1857.
            return metrics.widthPixels - getStatusBarHeight(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ScreenUtils.getScreenWidth();
        }
    }

    /**
     * Android 9.0及以上返回0，否则返回状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            statusBarHeight = 0;
        } else {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        }

        return statusBarHeight;
    }
}
