package hik.business.bbg.hipublic.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

/**
 * 方便对String的常规操作
 */
public final class StringUtils {

    /**
     * Null or empty returns false; every character must lie in U+4E00 to U+9FA5.
     */
    public static boolean isChineseOnly(@Nullable String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String pattern = "[\u4e00-\u9fa5]+";
        return Pattern.matches(pattern, str);
    }

    /**
     * A server message fit to show the user: not empty and written for people (holds a Chinese
     * character), not a technical text.
     */
    public static boolean isDisplayable(@Nullable String str) {
        return !TextUtils.isEmpty(str) && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }
}
