/*
 * Finds the instant a TimeZone enters or leaves daylight time near a given Calendar and turns it
 * into a SystemTime. Each public method narrows the search in four passes of a day, an hour, a
 * minute and a second, each pass starting where the previous one stopped, so the caller's Calendar
 * is moved. A pass that leaves the calendar's year ends the search: depending on the direction of
 * that step, the result is either a default SystemTime (1 January 00:00) or null.
 */
package hik.common.bbg.picktime.timeconvert;

import java.util.Calendar;
import java.util.TimeZone;

public class SystemTimeConverter {

    /**
     * Finds the start of daylight time and ends on the last standard second before it. One second
     * is then added, and the result is read in standard local time: a change from 02:00 standard
     * to 03:00 daylight reports 02:00.
     */
    public static SystemTime toSystemTime(Calendar calendar, TimeZone timeZone) {
        int result = seekForwardDst(calendar, timeZone, 24 * 60 * 60 * 1000L);
        if (result == 0) {
            result = seekForwardDst(calendar, timeZone, 60 * 60 * 1000L);
            if (result == 0) {
                result = seekForwardDst(calendar, timeZone, 60 * 1000L);
                if (result == 0) {
                    result = seekForwardDst(calendar, timeZone, 1000L);
                    if (result == 0) {
                        SystemTime st = new SystemTime();
                        calendar.setTimeInMillis(calendar.getTimeInMillis()
                                + 1000L);
                        // Reading in UTC after adding only the raw offset gives standard wall time
                        // whatever the daylight state. The two steps after the fields are read
                        // undo this, leaving the calendar on the transition instant in its own
                        // zone.
                        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
                        calendar.setTimeInMillis(calendar.getTimeInMillis()
                                + timeZone.getRawOffset());
                        System.out
                                .println("hik.common.bbg.picktime.timeconvert.CommonUtil: year:"
                                        + calendar.get(Calendar.YEAR)
                                        + ", month:"
                                        + calendar.get(Calendar.MONTH)
                                        + ",day:"
                                        + calendar.get(Calendar.DATE)
                                        + ", hour:"
                                        + calendar.get(Calendar.HOUR_OF_DAY)
                                        + ", min:"
                                        + calendar.get(Calendar.MINUTE)
                                        + ", sec:"
                                        + calendar.get(Calendar.SECOND));
                        st.setMonth(calendar.get(Calendar.MONTH) + 1);
                        st.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                        st.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                        st.setMinute(calendar.get(Calendar.MINUTE));
                        calendar.setTimeInMillis(calendar.getTimeInMillis() - timeZone
                                .getRawOffset());
                        calendar.setTimeZone(timeZone);
                        return st;
                    } else if (result == 1) {
                        return new SystemTime();
                    }
                } else if (result == 1) {
                    return new SystemTime();
                }
            } else if (result == 1) {
                return new SystemTime();
            }
        } else if (result == 1) {
            return new SystemTime();
        }
        // Reached when a pass ran forward out of the year without meeting daylight time.
        return null;
    }

    // Steps forward outside daylight time and back inside it until the edge is crossed.
    // Returns 0 when found, 1 or -1 when the search leaves the current year.
    private static int seekForwardDst(Calendar calendar, TimeZone timeZone, long pickTimeMaxField) {
        // rewind records that a step back has been taken, so the first standard instant after it
        // ends the pass. A pass that starts outside daylight time first walks forward until it
        // enters it. A result of 1 means a step back left the year; -1 means a step forward did.
        boolean rewind = false;
        int fCurrentYear = calendar.get(Calendar.YEAR);
        do {
            if (timeZone.inDaylightTime(calendar.getTime())) {
                calendar
                        .setTimeInMillis(calendar.getTimeInMillis() - pickTimeMaxField);
                rewind = true;
                if (Math.abs(calendar.get(Calendar.YEAR) - fCurrentYear) >= 1) {
                    return 1;
                }
            } else {
                if (rewind) {
                    return 0;
                }
                calendar
                        .setTimeInMillis(calendar.getTimeInMillis() + pickTimeMaxField);
                if (Math.abs(calendar.get(Calendar.YEAR) - fCurrentYear) >= 1) {
                    return -1;
                }
            }
        } while (true);
    }

    /**
     * Finds the end of daylight time and ends on its last second. One second plus dayLightBias
     * minutes is then added, so the end reads in daylight wall time: with a 60-minute bias and a
     * change from 02:00 daylight to 01:00 standard, the fields give 02:00.
     */
    public static SystemTime toSystemTimeWithOffset(Calendar calendar, TimeZone timeZone,
                                                    int dayLightBias) {
        int result = seekBackwardDst(calendar, timeZone, 24 * 60 * 60 * 1000L);
        if (result == 0) {
            result = seekBackwardDst(calendar, timeZone, 60 * 60 * 1000L);
            if (result == 0) {
                result = seekBackwardDst(calendar, timeZone, 60 * 1000L);
                if (result == 0) {
                    result = seekBackwardDst(calendar, timeZone, 1000L);
                    if (result == 0) {
                        SystemTime st = new SystemTime();
                        calendar.setTimeInMillis(calendar.getTimeInMillis()
                                + 1000L + dayLightBias * 60 * 1 * 1000);
                        st.setMonth(calendar.get(Calendar.MONTH) + 1);
                        st.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                        st.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                        st.setMinute(calendar.get(Calendar.MINUTE));
                        return st;
                    } else if (result == 1) {
                        return new SystemTime();
                    }
                } else if (result == 1) {
                    return new SystemTime();
                }
            } else if (result == 1) {
                return new SystemTime();
            }
        } else if (result == 1) {
            return new SystemTime();
        }
        return null;
    }

    // Steps forward inside daylight time and back outside it until the edge is crossed.
    // Returns 0 when found, 1 or -1 when the search leaves the current year.
    private static int seekBackwardDst(Calendar calendar, TimeZone timeZone, long pickTimeMaxField) {
        // Mirrors seekForwardDst with the daylight test inverted. Here -1 means a step back left
        // the year and 1 a step forward did, which the caller maps to null and to a default
        // SystemTime.
        boolean rewind = false;
        int fCurrentYear = calendar.get(Calendar.YEAR);
        do {
            if (!timeZone.inDaylightTime(calendar.getTime())) {
                calendar
                        .setTimeInMillis(calendar.getTimeInMillis() - pickTimeMaxField);
                rewind = true;
                if (Math.abs(calendar.get(Calendar.YEAR) - fCurrentYear) >= 1) {
                    return -1;
                }
            } else {
                if (rewind) {
                    return 0;
                }
                calendar
                        .setTimeInMillis(calendar.getTimeInMillis() + pickTimeMaxField);
                if (Math.abs(calendar.get(Calendar.YEAR) - fCurrentYear) >= 1) {
                    return 1;
                }
            }
        } while (true);
    }
}
