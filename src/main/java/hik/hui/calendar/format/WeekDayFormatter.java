package hik.hui.calendar.format;

import hik.hui.calendar.utils.CalendarUtils;

public interface WeekDayFormatter {

    /**
     * A single shared instance whose one calendar is modified on each format call.
     */
    WeekDayFormatter DEFAULT = new HuiDefaultWeekDayFormatter(CalendarUtils.getInstance());

    /**
     * Format a day
     *
     * @param dayOfWeek the day to format.
     * @return a formatter for the day of week
     */
    CharSequence format(int dayOfWeek);
}
