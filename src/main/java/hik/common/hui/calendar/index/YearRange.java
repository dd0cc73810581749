package hik.common.hui.calendar.index;

import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;

/**
 * One position per block of yearsPerPage years from the start year to the end year; each
 * position's day is 1 January of the block's first year.
 */
public class YearRange implements DateRangeIndex {

    private final int startYear;
    private final int yearsPerPage;
    private final int count;

    public YearRange(CalendarDay start, CalendarDay end, int yearsPerPage) {
        this.startYear = start.getYear();
        this.yearsPerPage = yearsPerPage;
        this.count = indexOf(end) + 1;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CalendarDay getItem(int index) {
        return CalendarDay.of(startYear + index * yearsPerPage, 0, 1);
    }

    @Override
    public int indexOf(CalendarDay day) {
        // floorDiv keeps years before start negative. With start 2000 and 12 per page, 2025 is at
        // index 2, whose item is 1 January 2024. A yearsPerPage of 0 throws ArithmeticException.
        return Math.floorDiv(day.getYear() - startYear, yearsPerPage);
    }
}
