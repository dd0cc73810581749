/*
 * Keeps one application Context in a static field for code that has none of its own; setAppContext
 * must run first, or getAppContext and getString throw NullPointerException with the message
 * shown.
 */
package hik.business.ebg.fcphone.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.StringRes;

/**
 * 获取context工具类
 **/

public class AppContextHolder {
    private static TypedValue sTlsValue = new TypedValue();
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new NullPointerException("Utils is not init");
        }
        return appContext;
    }

    public static String getString(@StringRes int resId) {
        return getAppContext().getString(resId);
    }
}
