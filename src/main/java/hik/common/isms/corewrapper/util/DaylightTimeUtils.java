/*
 * Tells whether a moment falls in daylight saving time in a given time zone, giving false for a
 * null zone or date.
 */
package hik.common.isms.corewrapper.util;

import java.util.Date;
import java.util.TimeZone;

/**
 * 夏令时判断
 */
public class DaylightTimeUtils {

    private DaylightTimeUtils() {
    }

    /** 该时刻（毫秒）在给定时区是否处于夏令时 */
    public static boolean isDaylightTime(TimeZone timeZone, long timeInMillis) {
        // Wraps the milliseconds in a Date and delegates.
        return isInDaylightTime(timeZone, new Date(timeInMillis));
    }

    /** 该时刻在给定时区是否处于夏令时 */
    public static boolean isInDaylightTime(TimeZone timeZone, Date date) {
        return timeZone != null && date != null && timeZone.inDaylightTime(date);
    }
}
