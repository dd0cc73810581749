/*
 * A pager of month cells: a 2-by-6 grid of one year's months, starting from month 0 of
 * firstViewDay's year and stepping one month per cell. Ranges are widened to whole months before
 * they reach the base class. Row position comes from the month index, so months 0 and 6 start a
 * row and months 5 and 11 end one.
 */
package hik.common.hui.calendar.pageview;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.Collection;

public class HUIMonthPagerView extends HUICalendarPagerView {
    /**
     * Replaced on each getStartCalendar call by the calendar of that year's first month.
     */
    private Calendar calendar = CalendarUtil.getInstance();
    /**
     * 2 rows times 6 columns gives exactly the 12 months of one year.
     */
    private static int ROWS = 2;
    private static int COLUMNS = 6;

    public HUIMonthPagerView(Context context, CalendarAttrs attrs) {
        super(context, attrs, null);
        setFirstViewDay(CalendarDay.today());
    }

    @Override
    public void setRangeDate(CalendarDay start, CalendarDay end) {
        // Both ends are widened before the base class checks cells with isBetween: the start is
        // rebuilt from its year and month, and the end is moved to its month's last day (for
        // example, 29 for February in a leap year).
        CalendarDay startDate = CalendarDay.of(start.getYear(), start.getMonth(), 0);
        Calendar calendar = end.getCalendar();
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        CalendarDay endDate = CalendarDay.from(calendar);
        super.setRangeDate(startDate, endDate);
    }

    @Override
    protected boolean containsDay(Collection<CalendarDay> dates, CalendarDay day) {
        if (dates != null && day != null) {
            return day.isContainedIn(dates, Calendar.MONTH);
        }
        return false;
    }

    public CalendarDay getYear() {
        return getFirstViewDay();
    }

    @Override
    protected int getRows() {
        return ROWS;
    }

    @Override
    protected int getColumns() {
        return COLUMNS;
    }

    @Override
    protected int getMaxRows() {
        return ROWS;
    }

    @Override
    protected int getMaxColumns() {
        return COLUMNS;
    }

    @Override
    protected int getTimeType(@NonNull CalendarDay day) {
        int month = day.getMonth();
        // With a single column, every cell is a whole row and so stands alone.
        if (COLUMNS == 1) {
            return 4;
        }
        // With months 0 to 11, months 0 and 6 start a row (1), months 5 and 11 end one (2), and
        // the rest are middle cells (3).
        if (month % COLUMNS == 0) {
            return 1;
        } else if ((month + 1) % COLUMNS == 0) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    protected boolean isSameSection(CalendarDay day) {
        // A cell belongs to the page only if its year matches the page's year.
        return getFirstViewDay() != null && day.getYear() == getFirstViewDay().getYear();
    }

    @Override
    protected void advance(Calendar calendar) {
        calendar.add(Calendar.MONTH, 1);
    }

    @Override
    protected Calendar getStartCalendar() {
        CalendarDay firstDay = getFirstViewDay() == null ? CalendarDay.today() : getFirstViewDay();
        // Each page starts at month 0, day 1 of its year, whatever month firstViewDay holds.
        firstDay = CalendarDay.of(firstDay.getYear(), 0, 1);
        calendar = firstDay.getCalendar();
        return calendar;
    }

    @Override
    protected boolean isInRange(CalendarDay startDate, CalendarDay targetDate) {
        if (startDate == null) {
            return false;
        }
        // Matches when the two dates fall in the same month.
        return startDate.compare(targetDate, Calendar.MONTH) == 0;
    }

    @Override
    protected int getCalendarField() {
        return Calendar.MONTH;
    }
}
