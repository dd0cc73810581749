package hik.common.hui.calendar.model;

import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;

/**
 * One position per month from min to max; each position's day is the first of its month.
 */
public class RangePositionModel implements DateRangeIndex {

    private final CalendarDay min;
    private final int count;

    public RangePositionModel(CalendarDay min, CalendarDay max) {
        this.min = min;
        this.count = indexOf(max) + 1;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CalendarDay getItem(int index) {
        // of() rolls months past 11 into later years: month 10 plus 3 gives month 1 of the next
        // year.
        return CalendarDay.of(min.getYear(), min.getMonth() + index, 1);
    }

    @Override
    public int indexOf(CalendarDay day) {
        // Whole months apart, ignoring days: min November 2023 and day February 2024 give 12 + 1 -
        // 10 = 3.
        return (day.getYear() - min.getYear()) * 12 + day.getMonth() - min.getMonth();
    }
}
