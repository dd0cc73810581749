package hik.hui.calendar.utils;

import java.util.Calendar;

/**
 * Source of the working {@link Calendar} instances of the calendar views.
 */
public class CalendarUtils {

    /**
     * @return a new calendar for the default time zone and locale, set to now
     */
    public static Calendar getInstance() {
        // Each call returns a new Calendar, so callers may change it without affecting each other.
        return Calendar.getInstance();
    }
}
