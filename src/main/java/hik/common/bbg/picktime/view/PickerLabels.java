/*
 * Holds shared date and time formatters and builds label patterns for the wheels. The three
 * formatters use a Chinese locale and are fixed to slash-separated year/month/day, to year/month,
 * and to 24-hour hour:minute. The two static helpers put a zero-padded integer format specifier in
 * front of a localized string resource, so they return a pattern rather than finished text.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;

import androidx.annotation.StringRes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Description: Labels for picker.
 */

public interface PickerLabels {
    /**
     * 日期格式器
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    /**
     * 日期格式器
     */
    DateFormat monthFormat = new SimpleDateFormat("yyyy/MM", Locale.CHINA);

    /**
     * 时间格式器
     */
    DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    /**
     * With a resource that reads "x", the result is "%02dx", and String.format of 7 with it gives
     * "07x".
     */
    static String twoDigitLabel(Context context, @StringRes int dimenId) {
        return "%02d" + context.getString(dimenId);
    }

    /**
     * Works like twoDigitLabel but pads to four digits, so 7 with "%04dx" becomes "0007x".
     */
    static String fourDigitLabel(Context context, @StringRes int dimenId) {
        return "%04d" + context.getString(dimenId);
    }
}
