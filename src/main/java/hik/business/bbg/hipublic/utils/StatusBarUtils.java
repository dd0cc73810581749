/*
 * Configures an activity window's status bar: content drawn beneath it, its color, dark or light
 * icons, and its height. setLightStatusBarMode tries up to four mechanisms in turn and stores the
 * first that works in statusBarMode, so later calls, including isLightStatusBarMode, reuse it
 * without probing. getStatusBarHeight computes the height once from an internal dimension resource
 * and caches it. Both caches are static and hold for the whole process. Several paths consult
 * DeviceUtils checks to choose their route.
 */
package hik.business.bbg.hipublic.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class StatusBarUtils {
    /**
     * -1 means not yet computed; getStatusBarHeight fills it on first use.
     */
    private static int statusBarHeight = -1;

    /**
     * 0 means no mechanism found yet. 1 to 4 stand for setMiuiDarkMode, setMeizuDarkMode,
     * setLightStatusBarFlag and setDarkModeFlags, as chosen by setLightStatusBarMode.
     */
    private static int statusBarMode = 0;
    /**
     * When set to anything but -1, initStatusBarHeight uses it instead of DensityUtils for its
     * 25dp fallback.
     */
    public static float density = -1;
    public static float fontScale = -1;

    public static boolean setImmersiveStatusBar(Activity activity) {
        return setImmersiveStatusBar(activity.getWindow());
    }

    public static boolean setImmersiveStatusBar(Window window) {
        return setImmersiveStatusBar(window, 0x40000000);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean setImmersiveStatusBar(Window window, @ColorInt int color) {
        if (!isImmersiveSupported()) {
            return false;
        }

        // Devices flagged by DeviceUtils get only the translucent status flag, with no cutout
        // handling and no color.
        if (DeviceUtils.isLargeStatusBarDevice() || DeviceUtils.isTranslucentStatusOnlyDevice()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        } else {
            if (PlatformUtils.isAndroidPOrLater()) {
                applyDisplayCutoutMode(window);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setSystemUiVisibility replaces the whole flag set, so earlier visibility flags
                // on the decor view are dropped. These two flags let content lay out under the
                // status bar.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                // Both branches clear the translucent flag and turn on
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs. API 23+ on a
                // stock ROM gets a transparent bar; everything else gets the passed color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isStockRom()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Needs API 19, and also API 26 where DeviceUtils.needsOreoForImmersive says so.
     */
    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && (!DeviceUtils.needsOreoForImmersive() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void applyDisplayCutoutMode(final Window window) {
        // Root window insets exist only once the view is attached, so the cutout check is deferred
        // until attach. The listener removes itself, so it runs once.
        final View decorView = window.getDecorView();
        if (decorView != null) {
            if (ViewCompat.isAttachedToWindow(decorView)) {
                setDisplayCutoutMode(window, decorView);
            } else {
                decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                        view.removeOnAttachStateChangeListener(this);
                        setDisplayCutoutMode(window, view);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                    }
                });
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static void setDisplayCutoutMode(Window window, View view) {
        // Short-edges mode is applied only when the screen reports a cutout. setAttributes pushes
        // the changed params back to the window.
        if (view.getRootWindowInsets() != null && view.getRootWindowInsets().getDisplayCutout() != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            window.setAttributes(lp);
        }
    }

    /**
     * Returns false for a null activity, below API 21, or on devices DeviceUtils marks
     * unsupported. Once a mechanism succeeds, its code is cached and reused. A later failure is
     * not retried with the other mechanisms.
     */
    public static boolean setLightStatusBarMode(Activity activity) {
        if ((activity == null) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        if (DeviceUtils.isLightStatusBarUnsupported()) {
            return false;
        }
        if (statusBarMode != 0) {
            return setLightStatusBarModeByType(activity, statusBarMode);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isDarkModeSupportedDevice() && setMiuiDarkMode(activity.getWindow(), true)) {
                statusBarMode = 1;
                return true;
            }

            if (setMeizuDarkMode(activity.getWindow(), true)) {
                statusBarMode = 2;
                return true;
            }
            if (setLightStatusBarFlag(activity.getWindow(), true)) {
                statusBarMode = 3;
                return true;
            }
            // On API 23+ the system flag path always reports success. Below that, the bar is
            // painted gray, false is returned and statusBarMode stays 0, so the next call probes
            // again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setDarkModeFlags(activity.getWindow(), true);
                statusBarMode = 4;
                return true;
            } else {
                if (activity.getWindow() != null) {
                    activity.getWindow().setStatusBarColor(Color.parseColor("#888888"));
                }
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Maps a cached code to its mechanism; an unknown code gives false.
     */
    private static boolean setLightStatusBarModeByType(Activity activity, int showTypeTag) {
        if (showTypeTag == 1) {
            return setMiuiDarkMode(activity.getWindow(), true);
        } else if (showTypeTag == 2) {
            return setMeizuDarkMode(activity.getWindow(), true);
        } else if (showTypeTag == 3) {
            return setLightStatusBarFlag(activity.getWindow(), true);
        } else if (showTypeTag == 4) {
            return setDarkModeFlags(activity.getWindow(), true);
        }
        return false;
    }

    /**
     * Applies the cached mechanism with dark set to false and returns whether it worked. With no
     * cached mechanism or an unknown code, it returns true and leaves the window alone.
     */
    public static boolean isLightStatusBarMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (statusBarMode == 0) {
            return true;
        } else if (statusBarMode == 1) {
            return setMiuiDarkMode(activity.getWindow(), false);
        } else if (statusBarMode == 2) {
            return setMeizuDarkMode(activity.getWindow(), false);
        } else if (statusBarMode == 3) {
            return setLightStatusBarFlag(activity.getWindow(), false);
        } else if (statusBarMode == 4) {
            return setDarkModeFlags(activity.getWindow(), false);
        }
        return true;
    }

    // 保留 decorView 上已设置的布局与隐藏相关标志位
    @TargetApi(Build.VERSION_CODES.M)
    private static int buildUiFlags(Window window, int dark) {
        // Starts from the requested bit and copies each listed flag already set on the decor view,
        // so setDarkModeFlags keeps fullscreen and hidden-navigation state. Decor
        // FULLSCREEN|HIDE_NAVIGATION with LIGHT_STATUS_BAR requested gives all three.
        // LAYOUT_STABLE is not copied.
        int flags = dark;

        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        return flags;
    }

    public static boolean setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        Window window = activity.getWindow();
        // Returns false when the window is null or the device is below API 21, where
        // setStatusBarColor does not exist.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusColor);
            return true;
        }
        return false;
    }

    public static int addFlagIfSet(Window window, int flags, int flag) {
        // Every bit of flag must be set for it to be added; otherwise flags comes back unchanged.
        return ((window.getDecorView().getSystemUiVisibility() & flag) == flag) ? flags | flag : flags;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setDarkModeFlags(Window window, boolean dark) {
        // dark selects SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; otherwise LAYOUT_STABLE is used. Always
        // returns true, whatever the nested setMiuiDarkMode call reports.
        window.getDecorView().setSystemUiVisibility(buildUiFlags(window, dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        if (DeviceUtils.isMiui()) {
            setMiuiDarkMode(window, dark);
        }
        return true;
    }

    public static boolean setMiuiDarkMode(Window window, boolean dark) {
        if ((window != null)) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                // The class and constant are looked up by name. Where they are absent the lookup
                // throws, and the method returns false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: dark sets the bit, otherwise the bit is
                // cleared under the same mask.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean setLightStatusBarFlag(Window window, boolean lightStatusBar) {
        if (!DeviceUtils.isLightFlagSupported()) {
            return false;
        }
        int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemUiVisibility = lightStatusBar ? (systemUiVisibility | 0x10) : systemUiVisibility & ~0x10;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);

            // On API 23+, setDarkModeFlags then rewrites the decor flags through buildUiFlags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setDarkModeFlags(window, lightStatusBar);
            }
            return true;
        }
        return false;
    }

    private static boolean isDarkModeSupportedDevice() {
        // True for DeviceUtils.isMiui below API 23. Also true for any of the four older checks,
        // regardless of API level.
        if (DeviceUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (DeviceUtils.isMiuiLegacy() || DeviceUtils.isMiuiClassic() || DeviceUtils.isMiuiOld() || DeviceUtils.isMiuiEarly()) {
            return true;
        }
        return false;
    }

    public static boolean setMeizuDarkMode(Window window, boolean dark) {
        if (window != null) {
            // System UI flags are applied before the reflective attempt. They stay set even when
            // that attempt fails and false is returned.
            setDarkModeFlags(window, dark);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is a static constant, and the flags word belongs to the window's params.
                // The bit is set or cleared in that word, which is then written back with
                // setAttributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A stock ROM here is one that DeviceUtils reports as neither custom nor lacking light status
     * bar support.
     */
    public static boolean isStockRom() {
        return !DeviceUtils.isCustomRom() && !DeviceUtils.isLightStatusBarUnsupported();
    }

    public static int getStatusBarHeight(Context context) {
        // Computed on the first call; later calls return the cached value.
        if (statusBarHeight == -1) {
            initStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    private static void initStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        try {
            // Reads the internal dimension resource id by reflection; an instance is created
            // because field.get is called on an object. The large variant is tried first on
            // devices DeviceUtils flags, with status_bar_height as the fallback.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            if (DeviceUtils.isLargeStatusBarDevice()) {
                try {
                    field = c.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (field == null) {
                field = c.getField("status_bar_height");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (field != null && obj != null) {
            try {
                // The field holds a resource id, which getDimensionPixelSize turns into pixels.
                // Any failure leaves statusBarHeight at -1.
                int temp = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(temp);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Devices that may hide the bar and report more than 25dp get 0. A failed or non-positive
        // read falls back to 25dp. With density 2.75 that is (int)(68.75 + 0.5) = 69 pixels; with
        // density -1, DensityUtils computes it.
        if (DeviceUtils.mayHideStatusBar(context) && statusBarHeight > DensityUtils.dp2px(context, 25)) {
            statusBarHeight = 0;
        } else {
            if (statusBarHeight <= 0) {
                if (density == -1) {
                    statusBarHeight = DensityUtils.dp2px(context, 25);
                } else {
                    statusBarHeight = (int) (density * 25 + 0.5f);
                }
            }
        }
    }
}
