package hik.common.hui.calendar;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.data.CalendarDay;

/**
 * 点击日历处理接口
 */
public interface OnDateClickListener {
    /**
     * @param date     当前点击日期对象
     * @param otherEnd 选择范围的另一端日期，可为 null
     * @param isSelected 是否被选择
     */
    void onDateClick(@NonNull CalendarDay date, CalendarDay otherEnd, boolean isSelected);
}
