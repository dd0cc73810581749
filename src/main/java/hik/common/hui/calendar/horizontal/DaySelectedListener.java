/*
 * Callback contract for reporting the single CalendarDay a user has selected.
 */
package hik.common.hui.calendar.horizontal;

import hik.common.hui.calendar.data.CalendarDay;

public interface DaySelectedListener {
    /**
     * 年日选择监听
     * @param day   选中的日期
     */
    void onDaySelected(CalendarDay day);
}
