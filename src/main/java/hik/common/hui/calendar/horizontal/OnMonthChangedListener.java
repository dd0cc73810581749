package hik.common.hui.calendar.horizontal;

import hik.common.hui.calendar.data.CalendarDay;

/**
 * 月份改变的监听
 */
public interface OnMonthChangedListener {

    /**
     * 监听月份改变
     * @param date 改变后的月份
     */
    void onMonthChanged(CalendarDay date);
}
