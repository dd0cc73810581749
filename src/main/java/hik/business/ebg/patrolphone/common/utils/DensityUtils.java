/*
 * Static helpers for dp-to-pixel conversion, the system status bar height, an uppercase index
 * letter for a name, and date parsing that returns 0 on failure.
 */
package hik.business.ebg.patrolphone.common.utils;

import android.app.Activity;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import hik.business.ebg.patrolphone.utils.PinyinConverter;

/**
 * 尺寸换算及少量文本工具
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to nearest; 10 dp at density 2.75 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension resource.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 姓名的拼音首字母（大写），非字母归为 "#"
     */
    public static String getFirstLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        String pinyin = PinyinConverter.toPinyin(name.substring(0, 1));
        // Falls back to the raw first character when the converter gives nothing. After
        // upper-casing, only A to Z are kept, so "alice" gives A and "3rd" gives #.
        char c = pinyin == null || pinyin.isEmpty() ? name.charAt(0) : pinyin.charAt(0);
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /**
     * 按格式解析时间，失败返回 0
     */
    public static long parseTime(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            // Only ParseException is caught; an invalid pattern throws from the SimpleDateFormat
            // constructor.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
