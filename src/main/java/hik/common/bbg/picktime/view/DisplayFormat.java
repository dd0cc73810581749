/*
 * Shared format constants for the time pickers: printf patterns for wheel items and display
 * strings, SimpleDateFormat instances for day, month and hour-minute text, and helpers that append
 * localized resource text to a number pattern.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;

import androidx.annotation.StringRes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 各种格式定义
 */
public interface DisplayFormat {

    String WHEEL_4D = "%04d";
    String WHEEL_2D = "%02d";
    String WHEEL_1D = "%d";

    String STRING_DISPLAY = "%s - %s";
    String STRING_CUSTOM = "%s~%s %s";
    String STRING_HOUR_MINUTE = "%s-%s";
    String STRING_QUARTER = "%04d%s季度";

    DateFormat FORMAT_DAY = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    DateFormat FORMAT_MONTH = new SimpleDateFormat("yyyy/MM", Locale.CHINA);
    DateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * With resource text 月 this returns %02d月, so 3 formats as 03月.
     */
    static String get2DFormat(Context context, @StringRes int resId) {
        return WHEEL_2D + context.getString(resId);
    }

    static String get4DFormat(Context context, @StringRes int resId) {
        return WHEEL_4D + context.getString(resId);
    }

    static String get1DFormat(Context context, @StringRes int resId) {
        return WHEEL_1D + context.getString(resId);
    }

}
