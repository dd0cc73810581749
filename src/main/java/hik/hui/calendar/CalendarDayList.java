package hik.hui.calendar;

import hik.hui.calendar.data.CalendarDay;

/**
 * The pages of a calendar adapter: position to day and back.
 */
interface CalendarDayList {

    int getCount();

    CalendarDay getItem(int position);

    /**
     * Callers should check the result against getCount, because MonthList does not clamp it.
     */
    int indexOf(CalendarDay day);
}
