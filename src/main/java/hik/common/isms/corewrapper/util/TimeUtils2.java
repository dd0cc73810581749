/*
 * Converts between Calendar, Date and millisecond values and the platform's ISO 8601 strings or
 * display strings, and finds day boundaries in the device's time zone. Each call makes its own
 * SimpleDateFormat with the default locale. Parsing tries the pattern with milliseconds first and
 * then the one without. Failures become null or -1 instead of exceptions, except in parseDate.
 */
package hik.common.isms.corewrapper.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：平台时间为 ISO 8601（带时区偏移，如 2020-01-02T10:00:00.000+08:00），
 * 界面显示为 yyyy-MM-dd HH:mm:ss
 */
public class TimeUtils2 {
    /**
     * XXX writes the offset as +08:00, and as Z for UTC.
     */
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final String ISO_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    private TimeUtils2() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** 日历转平台时间 */
    public static String calendarToIsoString(Calendar calendar) {
        // Formats in the device's default zone whatever zone the Calendar carries, since only its
        // instant is used.
        return calendar == null ? null : format(ISO).format(calendar.getTime());
    }

    /** 日历转平台时间 */
    public static String formatTime(Calendar calendar) {
        return calendarToIsoString(calendar);
    }

    /** 显示时间 yyyy-MM-dd HH:mm:ss */
    public static String formatTime(Date date) {
        // A null date gives an empty string here, while calendarToIsoString gives null.
        return date == null ? "" : format(DATE_TIME).format(date);
    }

    /** 显示时间 yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long timeInMillis) {
        return format(DATE_TIME).format(new Date(timeInMillis));
    }

    /** 显示日期 yyyy-MM-dd */
    public static String formatDate(Date date) {
        return date == null ? "" : format(DATE).format(date);
    }

    /** 解析日期 yyyy-MM-dd */
    public static Date parseDate(String date) throws ParseException {
        // Throws ParseException for text that does not start with a yyyy-MM-dd date.
        return format(DATE).parse(date);
    }

    /** 解析平台时间，无法解析时为 null */
    public static Date parseTime(String isoTime) {
        if (TextUtils.isEmpty(isoTime)) {
            return null;
        }
        // A string with milliseconds, such as "...T10:00:00.000+08:00", parses with the first
        // pattern. "...T10:00:00+08:00" fails the first pattern at the missing dot and then parses
        // with the second.
        for (String pattern : new String[]{ISO, ISO_NO_MILLIS}) {
            try {
                return format(pattern).parse(isoTime);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** 解析平台时间为毫秒，无法解析时为 -1 */
    public static long parseTimeInMillis(String isoTime) {
        Date date = parseTime(isoTime);
        // An empty or unparseable string gives -1.
        return date == null ? -1 : date.getTime();
    }

    /** 解析平台时间为日历，无法解析时为 null */
    public static Calendar convertToCalendar(String isoTime) {
        Date date = parseTime(isoTime);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** 今天 00:00:00.000 */
    public static Calendar getTodayStartCalendar() {
        // Midnight of today in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** 所在日 00:00:00.000 */
    public static long getDayStartTime(long timeInMillis) {
        // Midnight of the given instant's day in the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 所在日 23:59:59.999 */
    public static long getDayEndTime(long timeInMillis) {
        // Adds a fixed 24 hours less 1 ms to the start of the day; e.g. a start of 00:00:00.000
        // gives 23:59:59.999 of the same day.
        return getDayStartTime(timeInMillis) + 24L * 60 * 60 * 1000 - 1;
    }
}
