/*
 * Turns a day-of-week number into display text. DEFAULT is a WeekDayNameFormatter built once with
 * CalendarLocale's locale.
 */
package hik.common.hui.calendar.format;

import hik.common.hui.calendar.util.CalendarLocale;

/**
 * 
 * 周日周一的默认显示
 */
public interface WeekDayFormatter {
    WeekDayFormatter DEFAULT = new WeekDayNameFormatter(CalendarLocale.getLocale());

    CharSequence format(int dayOfWeek);
}
