package hik.common.hui.calendar.util;

import java.util.Locale;

/**
 * The locale the calendar formats week days in.
 */
public class CalendarLocale {

    public static Locale getLocale() {
        // Read on every call, so a changed default locale applies at once.
        return Locale.getDefault();
    }
}
