/*
 * Maps weeks to adapter positions: position 0 is the start day, each later position is seven days
 * on, and the count runs through the week holding the end day.
 */
package hik.common.hui.calendar.index;

import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;

import java.util.Calendar;

/**
 * One position per week (seven days) from the start day to the end day.
 */
public class WeekRange implements DateRangeIndex {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final CalendarDay start;
    private final int count;

    public WeekRange(CalendarDay start, CalendarDay end) {
        this.start = start;
        this.count = indexOf(end) + 1;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CalendarDay getItem(int index) {
        Calendar calendar = start.getCalendar();
        calendar.add(Calendar.DATE, index * 7);
        return CalendarDay.from(calendar);
    }

    @Override
    public int indexOf(CalendarDay day) {
        // The millisecond gap is rounded to whole days, so an hour's shift still yields whole
        // days; then floored weeks: 13 days later gives 1, one day before start gives -1.
        long days = Math.round((day.getDate().getTime() - start.getDate().getTime()) / (double) DAY_MILLIS);
        return (int) Math.floor(days / 7.0);
    }
}
