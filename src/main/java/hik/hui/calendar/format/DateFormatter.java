package hik.hui.calendar.format;

import hik.hui.calendar.data.CalendarDay;

/**
 * Implementations turn a CalendarDay into display text.
 */
public interface DateFormatter {

    /**
     * Format a {@link CalendarDay} into a set of characters
     *
     * @param day      day to format
     */
    String format(CalendarDay day);
}
