/*
 * Adapts the horizontal pager base class to one page per year. Pages are HUIYearPagerView
 * instances, and positions come from a YearRangeIndex built from the min and max dates and
 * config.yearStart. Date comparison and selected-day lookup both use compareByUnit with unit 1. A
 * created page is given the date getDay(position), and indexOfYear later maps a page back to a
 * position by looking up its getYear value in the same index.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.daterange.YearRangeIndex;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIYearPagerView;

import java.util.List;

/**
 * 基于每年切割的ViewPager适配器
 */
public class HUIYearViewPagerAdapter extends HUICalendarViewPagerAdapter {

    //比较日期时使用的单位
    private static int compareUnit = 1;

    @Override
    protected int indexOfPage(HUICalendarPagerView page) {
        // The cast works only for pages made by createYearPagerView; any other page type would
        // throw ClassCastException.
        return indexOfYear((HUIYearPagerView)page);
    }

    @NonNull
    @Override
    protected HUICalendarPagerView createPageView(int position, CalendarConfig config) {
        return createYearPagerView(position, config);
    }

    public HUIYearViewPagerAdapter(Context context, CalendarConfig config){
        super(context,config);
    }

    @Override
    protected DateRangeIndex createDateRangeIndex(CalendarDay minDate, CalendarDay maxDate) {
        return new YearRangeIndex(minDate, maxDate, config.yearStart);
    }

    @Override
    protected int compareDates(CalendarDay date1, CalendarDay date2) {
        if (date1 == null || date2 == null) {
            // A null on either side yields -2 instead of throwing, so a caller that tests only the
            // sign would read it as date1 being earlier.
            return -2;
        }
        return date1.compareByUnit(date2,compareUnit);
    }

    @Override
    protected int indexOfSelectedDay(List dates, CalendarDay day) {
        if (dates == null || day == null) {
            return -1;
        }
        for (int i = 0; i < dates.size(); i++) {
            // A linear scan returns the first entry equal to day under unit 1, and an empty list
            // returns -1. Entries are cast, so a raw list holding non-CalendarDay items throws
            // ClassCastException.
            if (day.compareByUnit((CalendarDay) dates.get(i), compareUnit) == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected boolean isPageView(Object object) {
        return object instanceof HUIYearPagerView;
    }

    //获取年份对应的位置
    protected int indexOfYear(HUIYearPagerView page) {
        CalendarDay date = page.getYear();
        // The position comes from the current index, so after the range is rebuilt the same page
        // can map to a different position.
        return getDateRangeIndex().indexOf(date);
    }

    @NonNull
    protected HUIYearPagerView createYearPagerView(int position, CalendarConfig config) {
        HUIYearPagerView view = new HUIYearPagerView(getContext(), config);
        view.setDisplayDate(getDay(position));
        return view;
    }

}
