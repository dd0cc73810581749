/*
 * A pager of quarter cells: a single row of four cells for one year, starting at month 0 and
 * stepping three months per cell. Cells are given a rectangular selection shape. Matching,
 * comparison and the date unit all use the SEASON field. Ranges are widened to whole months as in
 * the month pager, and getTimeType works out each cell's row position from its quarter index.
 */
package hik.common.hui.calendar.pageview;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.data.CanendarField;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.itemview.background.ItemBackground;
import hik.common.hui.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.Collection;

/**
 * <p>
 * 标题：HUISeasonPagerView</p>
 * <p>
 * 功能：季度选择</p>
 */

public class HUISeasonPagerView extends HUICalendarPagerView {
    private final Calendar calendar = CalendarUtil.getInstance();
    /**
     * The date unit used by containsDay, isInRange and the base class's getCalendarField.
     */
    private int calendarField = CanendarField.SEASON;
    /**
     * One row of four cells, one for each quarter.
     */
    private static int ROWS = 1;
    private static int COLUMNS = 4;

    public HUISeasonPagerView(Context context, CalendarAttrs attrs) {
        super(context, attrs, null);
        setFirstViewDay(CalendarDay.today());
    }

    @Override
    protected HUIBaseItemView createItemView(Context context) {
        HUIBaseItemView itemView = new HUIBaseItemView(context);
        // Asks for the rectangular shape rather than the default circle of the base class's cells.
        itemView.setSelectShape(ItemBackground.SHAPE_RECT);
        return itemView;
    }

    @Override
    public void setRangeDate(CalendarDay start, CalendarDay end) {
        // The start is rebuilt from its year and month, and the end is moved to the last day of
        // its month, before the base class stores them.
        CalendarDay startDate = CalendarDay.of(start.getYear(), start.getMonth(), 0);
        Calendar calendar = end.getCalendar();
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        CalendarDay endDate = CalendarDay.from(calendar);
        super.setRangeDate(startDate, endDate);
    }

    @Override
    protected boolean containsDay(Collection<CalendarDay> dates, CalendarDay day) {
        if (dates != null && day != null) {
            return day.isContainedIn(dates, calendarField);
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
        // Months 0-2 give quarter 0, months 3-5 give 1, and so on. With 4 columns, quarter 0
        // starts the row (1), quarter 3 ends it (2), and quarters 1 and 2 are middle cells (3).
        int quarter = day.getMonth() / 3;
        if (COLUMNS == 1) {
            return 4;
        }
        if (quarter % COLUMNS == 0) {
            return 1;
        } else if ((quarter + 1) % COLUMNS == 0) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    protected boolean isSameSection(CalendarDay day) {
        return getFirstViewDay() != null && day.getYear() == getFirstViewDay().getYear();
    }

    @Override
    protected void advance(Calendar calendar) {
        // Starting from month 0, the four cells get months 0, 3, 6 and 9.
        calendar.add(Calendar.MONTH, 3);
    }

    @Override
    protected Calendar getStartCalendar() {
        CalendarDay firstDay = getFirstViewDay() == null ? CalendarDay.today() : getFirstViewDay();
        firstDay = CalendarDay.of(firstDay.getYear(), 0, 1);
        // A calendar built from the year's first day. Each advance then moves it by one quarter.
        return firstDay.getCalendar();
    }

    @Override
    protected int getCalendarField() {
        return calendarField;
    }

    @Override
    protected boolean isInRange(CalendarDay startDate, CalendarDay targetDate) {
        // A null start never matches, so no range end is marked.
        if (startDate == null) {
            return false;
        }
        return startDate.compare(targetDate, calendarField) == 0;
    }
}
