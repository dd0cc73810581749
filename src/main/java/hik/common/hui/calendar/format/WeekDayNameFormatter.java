/*
 * Turns a Calendar.DAY_OF_WEEK value into its short display name in the locale given at
 * construction.
 */
package hik.common.hui.calendar.format;

import java.util.Calendar;
import java.util.Locale;

/**
 * Short week day names in a locale.
 */
public class WeekDayNameFormatter implements WeekDayFormatter {

    private final Locale locale;

    public WeekDayNameFormatter(Locale locale) {
        this.locale = locale;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        Calendar calendar = Calendar.getInstance(locale);
        // Setting DAY_OF_WEEK moves the fresh calendar within its current week to the requested
        // day.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
    }
}
