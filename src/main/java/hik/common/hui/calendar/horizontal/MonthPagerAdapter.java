/*
 * Adapts the shared calendar pager to month-grid pages, with one model position per year of the
 * allowed range. The base adapter asks createModel for the YearRange, builds pages through
 * createPageView, and finds an existing page's position through getPagePosition, which looks the
 * page's year day up in the same model. Both day comparisons work on the Calendar.MONTH field
 * through compareByField.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.range.DateRange;
import hik.common.hui.calendar.range.YearRange;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIMonthPagerView;

import java.util.Calendar;
import java.util.List;

/**
 * description: 月历的适配器
 */
public class MonthPagerAdapter extends CalendarPagerAdapter {

    /**
     * Single field used by both compareDays and indexOfDay, so the two lookups agree on what
     * counts as the same day.
     */
    private static int compareField = Calendar.MONTH;

    @Override
    protected int getPagePosition(HUICalendarPagerView view) {
        return positionOfYear((HUIMonthPagerView) view);
    }

    @NonNull
    @Override
    protected HUICalendarPagerView createPageView(int position, CalendarAttrs attrs) {
        return createMonthPagerView(position, attrs);
    }

    public MonthPagerAdapter(Context context, CalendarAttrs attr) {
        super(context, attr);
    }

    @Override
    protected DateRange createModel(CalendarDay minDate, CalendarDay maxDate) {
        // A page holds the twelve months of one year, so there is one position per year.
        return new YearRange(minDate, maxDate, 1);
    }

    @Override
    protected int compareDays(CalendarDay one, CalendarDay two) {
        if (one == null || two == null) {
            // A null on either side yields -2 instead of reaching compareByField, which is never
            // called with null.
            return -2;
        }
        return one.compareByField(two, compareField);
    }

    @Override
    protected int indexOfDay(List list, CalendarDay o) {
        if (list == null || o == null) {
            return -1;
        }
        // Linear scan that returns the first element matching o on compareField; -1 when nothing
        // matches or when either argument is null.
        for (int i = 0; i < list.size(); i++) {
            if (o.compareByField((CalendarDay) list.get(i), compareField) == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected boolean isPageView(Object obj) {
        return obj instanceof HUIMonthPagerView;
    }

    protected int positionOfYear(HUIMonthPagerView pagerView) {
        CalendarDay weekOfFirstDay = pagerView.getYear();
        // Looked up in the same model that getDayAt reads in createMonthPagerView, so a page
        // resolves back to the position it was built for.
        return getModel().indexOf(weekOfFirstDay);
    }

    /**
     * 如果需要自定义日历，需要重写
     */
    @NonNull
    protected HUIMonthPagerView createMonthPagerView(int position, CalendarAttrs attrs) {
        HUIMonthPagerView pagerView = new HUIMonthPagerView(getContext(), attrs);
        // Seeds the page with the model's day for this position before it is handed to the pager.
        pagerView.setFirstViewDay(getDayAt(position));
        return pagerView;
    }
}
