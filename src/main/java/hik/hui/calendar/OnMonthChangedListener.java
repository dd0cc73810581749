package hik.hui.calendar;

import hik.hui.calendar.data.CalendarDay;

/**
 * The date carries a valid year and month, but its day field may not be valid.
 */
public interface OnMonthChangedListener {

    /**
     * Called when the selected month in the calendar changes. Selection means that the center month in the pager
     * changed.
     *
     * @param date The {@link CalendarDay} that contains the current year and month, while the day itself might
     *             be invalid
     */
    void onMonthChanged(CalendarDay date);
}
