/*
 * Pages through years rather than days. The grid starts at 1 January of the first view day's year
 * and advances one year per cell. It has attrs.columnCount columns and as many rows as
 * yearPagerCount needs. Matching, range tests and selection all compare CalendarDay values on the
 * YEAR field only. getTimeType tags each cell by its column position within a row.
 */
package hik.common.hui.calendar.pageview;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.itemview.background.ItemBackground;

import java.util.Calendar;
import java.util.Collection;

/**
 * 年视图
 */
public class HUIYearPagerView extends HUICalendarPagerView {
    // 日历字段类型：年
    private int calendarField = Calendar.YEAR;

    public HUIYearPagerView(Context context,CalendarAttrs attrs) {
        super(context,attrs,null);
        // The first page opens on the current year.
        this.setFirstViewDay(CalendarDay.today());
    }

    @Override
    protected HUIBaseItemView createItemView(Context context) {
        HUIBaseItemView itemView = new HUIBaseItemView(context);
        // Year cells use a rectangular selection shape.
        itemView.setSelectShape(ItemBackground.SHAPE_RECT);
        return itemView;
    }

    @Override
    public void setRangeDate(CalendarDay min, CalendarDay max) {
        // The bounds are widened to whole years. min keeps only its year, with month and day set
        // to 0. max becomes the last day of December of its own year, because getActualMaximum on
        // month 11 gives 31.
        min = CalendarDay.of(min.getYear(), 0, 0);
        Calendar day = max.toCalendar();
        day.set(Calendar.MONTH, 11);
        day.set(Calendar.DATE, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        max = CalendarDay.from(day);
        super.setRangeDate(min,max);
    }

    @Override
    protected boolean containsDay(Collection<CalendarDay> list, CalendarDay day) {
        if (list != null && day != null) {
            // A day counts as contained when an entry in the list shares its year.
            return day.containsIn(list, calendarField);
        } else {
            return false;
        }
    }

    public CalendarDay getYear() {
        return getFirstViewDay();
    }

    @Override
    protected int getRows() {
        return computeRows();
    }

    @Override
    protected int getColumns() {
        return attrs.columnCount;
    }

    @Override
    protected int getMaxRows() {
        return computeRows();
    }

    @Override
    protected int getMaxColumns() {
        return attrs.columnCount;
    }

    @Override
    protected int getTimeType(@NonNull CalendarDay day) {
        int type;
        if (attrs.columnCount == 1) {
            type = 4;
        } else if ((day.getYear() - firstViewDay.getYear()) % attrs.columnCount == 0) {
            type = 1;
        } else if ((day.getYear() - firstViewDay.getYear() + 1) % attrs.columnCount == 0) {
            type = 2;
        } else {
            type = 3;
        }
        return type;
    }

    @Override
    protected void advance(Calendar calendar) {
        calendar.add(Calendar.YEAR, 1);
    }

    @Override
    protected Calendar getStartCalendar() {
        // A null first view day falls back to today, so the start is always 1 January of some
        // year.
        CalendarDay first = getFirstViewDay() == null ? CalendarDay.today() : getFirstViewDay();
        return CalendarDay.of(first.getYear(), 0, 1).toCalendar();
    }

    @Override
    protected int getCalendarField() {
        return calendarField;
    }

    @Override
    protected boolean isSameSection(CalendarDay day) {
        // A year belongs to this page while its offset from the first year is below
        // yearPagerCount.
        return getFirstViewDay() != null && day.getYear() - getFirstViewDay().getYear() < attrs.yearPagerCount;
    }

    @Override
    protected boolean isInRange(CalendarDay min, CalendarDay max) {
        // A null min never counts as in range.
        if(min == null) {
            return false;
        }
        int result = min.compareTo(max, calendarField);

        // In range only when min and max fall in the same year.
        return result == 0;
    }
    private int computeRows(){
        // Rows = ceil(yearPagerCount / columnCount). For example, 10 years in 3 columns gives
        // ceil(3.33) = 4 rows. A column count of 0 returns 1 instead of dividing by zero.
        return attrs.columnCount == 0 ? 1 : (int) Math.ceil(((double) attrs.yearPagerCount/(double) attrs.columnCount));
    }
}
