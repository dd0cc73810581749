/*
 * Helpers for a blank-string test and for reading and writing string values in the private
 * "huiCommonSDK" preferences file.
 */
package com.dalsabex.huicommon;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtils {
    public static boolean isEmpty(String s) {
        // Whitespace counts as empty, so "  " returns true, as does null.
        return s == null || s.trim().length() == 0;
    }

    public static void putSharedPreferenceValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("huiCommonSDK", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // apply() updates memory at once and writes to disk in the background, so a read straight
        // after sees the new value.
        edit.apply();
    }

    public static String getSharedPreferenceValue(Context context,String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("huiCommonSDK", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }
}
