package hik.common.hui.calendar;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.data.CalendarDay;

/**
 * 
 * 日期确认事件
 */
public interface OnDateConfirmListener {

    /**
     * 确认或取消
     * @param startDate 起始日期，当选择模式为{@link SelectionMode#SELECTION_MODE_RANGE} 时，返回的是第一个点击的日期；其余模式下返回的是点击的日期
     * @param endDate 结束日期，只有当选择模式为{@link SelectionMode#SELECTION_MODE_RANGE} 时，返回点击的结束日期；其余模式下为结束日期
     */
    void onDateConfirmClick(@NonNull CalendarDay startDate, CalendarDay endDate);
}
