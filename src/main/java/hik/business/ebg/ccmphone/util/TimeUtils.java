package hik.business.ebg.ccmphone.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the attendance queries and of the worker form.
 */
public class TimeUtils {

    /** Day format of the attendance queries and the date-range picker. */
    public static final String FORMAT1 = "yyyy-MM-dd";

    /** Date-time format of a worker's entry and exit times. */
    public static final String FORMAT2 = "yyyy-MM-dd HH:mm:ss";

    private TimeUtils() {
    }

    public static String getNow(String format) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe; Locale.CHINA
        // keeps the output the same in any device locale.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** Today one month ago. */
    public static String getLastMonthNow(String format) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day, so the 31st of a month minus one month can land on the 28th,
        // 29th or 30th.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
    }

    /** The day of a date, as the worker form shows it. */
    public static String timeToDay(Date date) {
        // A null date throws.
        return new SimpleDateFormat(FORMAT1, Locale.CHINA).format(date);
    }

    /**
     * Whether an entry time lies not after an exit time (both in FORMAT2). Times that do not
     * parse are not valid.
     */
    public static boolean isValid(String entryTime, String exitTime) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT2, Locale.CHINA);
        try {
            // "Not after" means equal entry and exit times are valid; parsing is lenient, so month
            // 13 rolls into the next year instead of failing.
            return !format.parse(entryTime).after(format.parse(exitTime));
        } catch (ParseException | NullPointerException e) {
            // Null times throw NullPointerException inside parse and end up here.
            return false;
        }
    }
}
