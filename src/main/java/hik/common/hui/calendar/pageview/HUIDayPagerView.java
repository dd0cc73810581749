/*
 * A pager of day cells: a 7-column grid that starts on the week containing firstViewDay, at the
 * week start chosen in the constructor, and steps one day per cell. It always keeps 42 cells. When
 * month selection is on, it measures only as many rows as the month has weeks. getTimeType marks
 * row ends and month ends, so that range bands round off where a week or month ends.
 */
package hik.common.hui.calendar.pageview;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.Collection;

/**
 * <p>
 * 标题：HUIDayPagerView</p>
 * <p>
 * 功能：天数选择</p>
 */

@SuppressLint("ViewConstructor")
public class HUIDayPagerView extends HUICalendarPagerView {
    /**
     * Reused by every getStartCalendar call and advanced in place by the base class.
     */
    private final Calendar calendar = CalendarUtil.getInstance();
    private int firstDayOfWeek;
    private boolean useDynamicRows;

    public HUIDayPagerView(Context context, CalendarAttrs attrs, int firstDayOfWeek, boolean isMonthSelect) {
        super(context, attrs, null);
        // Turns on dynamic row counting in getRows.
        this.useDynamicRows = isMonthSelect;
        this.firstDayOfWeek = firstDayOfWeek;

        // Builds and binds the cells at once, which the subclass fields set just above make
        // possible.
        setFirstViewDay(CalendarDay.today());
    }

    public CalendarDay getMonth() {
        return getFirstViewDay();
    }

    @Override
    protected boolean containsDay(Collection<CalendarDay> dates, CalendarDay day) {
        if (dates != null && day != null) {
            return day.isContainedIn(dates, Calendar.DATE);
        }
        return false;
    }

    @Override
    protected int getRows() {
        // The row count used for measuring. getMaxRows still returns 6, so 42 cells always exist.
        return useDynamicRows ? getMaxWeekOfMonth(getFirstViewDay()) : 6;
    }

    @Override
    protected int getTimeType(@NonNull CalendarDay day) {
        int dayOfWeek = CalendarUtil.getDayOfWeek(day.getCalendar());
        Calendar calendar = day.getCalendar();
        boolean isFirstDayOfMonth = day.getDay() == calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
        boolean isLastDayOfMonth = day.getDay() == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // First day of the week is a start (1), or a lone cell (4) when it is also the month's
        // last day.
        if (dayOfWeek == firstDayOfWeek) {
            return isLastDayOfMonth ? 4 : 1;
        } else if (dayOfWeek % 7 == (firstDayOfWeek + 6) % 7) {
            // 一周的最后一天
            return isFirstDayOfMonth ? 4 : 2;
        } else if (isFirstDayOfMonth) {
            return 1;
        } else if (isLastDayOfMonth) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    protected boolean isSameSection(CalendarDay day) {
        // Compares only the month number, so cells from the neighbouring months shown in the grid
        // come out false.
        return getFirstViewDay() != null && day.getMonth() == getFirstViewDay().getMonth();
    }

    @Override
    protected void advance(Calendar calendar) {
        calendar.add(Calendar.DATE, 1);
    }

    @Override
    protected Calendar getStartCalendar() {
        CalendarDay firstDay = getFirstViewDay() == null ? CalendarDay.today() : getFirstViewDay();
        // Copies the first view day into the reused calendar and then moves it back to the start
        // of its week.
        firstDay.copyTo(calendar);
        calendar.setFirstDayOfWeek(firstDayOfWeek);
        int calendarFirstDay = CalendarUtil.getDayOfWeek(calendar);
        // Example: week start 1 and a day of value 4 give an offset of -3. Week start 2 and a day
        // of value 1 give +1, which becomes -6, so the grid never starts after the day.
        int offset = firstDayOfWeek - calendarFirstDay;
        offset = offset > 0 ? offset - 7 : offset;
        calendar.add(Calendar.DATE, offset);
        return calendar;
    }

    @Override
    protected boolean isInRange(CalendarDay startDate, CalendarDay targetDate) {
        // A null start never matches.
        if (startDate == null) {
            return false;
        }
        return startDate.compare(targetDate, Calendar.DATE) == 0;
    }

    private int getMaxWeekOfMonth(CalendarDay date) {
        Calendar monthCalendar = CalendarUtil.getInstance();
        date.copyTo(monthCalendar);
        monthCalendar.setFirstDayOfWeek(firstDayOfWeek);
        // The grid starts with the week that holds day 1, however few of its days are in the month.
        monthCalendar.setMinimalDaysInFirstWeek(1);
        return monthCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
    }

    @Override
    protected int getColumns() {
        return 7;
    }

    @Override
    protected int getCalendarField() {
        return Calendar.DATE;
    }

    @Override
    protected int getMaxColumns() {
        return 7;
    }

    @Override
    protected int getMaxRows() {
        return 6;
    }
}
