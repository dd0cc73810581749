/*
 * Finds the Activity behind a view or context, and reads strings and colors from the framework's
 * application instance, so those lookups need no context argument but need that instance to exist.
 */
package hik.common.isms.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * 视频模块通用工具：取所在页面、应用字符串与颜色
 */
public class ISMSUtils {

    private ISMSUtils() {
    }

    /**
     * 视图所在的页面，没有时为 null
     */
    public static Activity getActivity(View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; an application context, or a
        // chain ending in a non-wrapper, returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getString(@StringRes int resId) {
        return HiFrameworkApplication.getInstance().getString(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(HiFrameworkApplication.getInstance(), resId);
    }
}
