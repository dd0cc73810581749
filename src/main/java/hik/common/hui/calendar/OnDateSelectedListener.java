package hik.common.hui.calendar;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.data.CalendarDay;

/**
 * 日期选择处理接口
 */
public interface OnDateSelectedListener {
    /**
     * @param date     当前选择日期对象
     * @param otherEnd 选择范围的另一端日期，可为 null
     */
    void onDateSelected(@NonNull CalendarDay date, CalendarDay otherEnd);
}
