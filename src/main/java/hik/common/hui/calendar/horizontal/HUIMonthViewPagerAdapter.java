/*
 * Calendar pager at month granularity, built on the base adapter. Each position maps through a
 * MonthDateRangeIndex to a date, and a HUIMonthPagerView is created for that date. Selection
 * lookups and range trimming compare CalendarDay values at this adapter's fixed unit, with -2
 * returned when either side is null. A page's position comes from indexing its getYear date, and a
 * negative result makes the base adapter rebuild the page.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.daterange.MonthDateRangeIndex;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIMonthPagerView;

import java.util.List;

/**
 * 
 * 月视图ViewPager的适配器
 */
public class HUIMonthViewPagerAdapter extends HUICalendarViewPagerAdapter {

    /**
     * The unit value given to CalendarDay.compare; the season adapter uses the same value.
     */
    private static int compareUnit = 2;

    @Override
    protected int getPagePosition(HUICalendarPagerView page) {
        return getMonthPagePosition((HUIMonthPagerView) page);
    }

    @NonNull
    @Override
    protected HUICalendarPagerView createPageView(int position, CalendarConfig config) {
        return createMonthPageView(position, config);
    }

    public HUIMonthViewPagerAdapter(Context context, CalendarConfig config) {
        super(context, config);
    }

    @Override
    protected DateRangeIndex createDateRangeIndex(CalendarDay start, CalendarDay end) {
        return new MonthDateRangeIndex(start,end);
    }

    @Override
    protected int compareDates(CalendarDay day1, CalendarDay day2) {
        if (day1 != null && day2 != null) {
            return day1.compare(day2, compareUnit);
        }else {
            // A null on either side counts as earlier, because callers read only the sign. For
            // example, trimming drops a null selected date when a start date exists.
            return -2;
        }
    }

    @Override
    protected int indexOfSelectedDay(List selectedDates, CalendarDay day) {
        if (selectedDates == null || day == null) {
            return -1;
        }
        for (int i = 0; i < selectedDates.size(); i++) {
            // A linear scan that returns the first entry equal at the compare unit, or -1.
            if (day.compare((CalendarDay) selectedDates.get(i), compareUnit) == 0) {
                return i;
            }
        }
        return  -1;
    }

    @Override
    protected boolean isPageView(Object object) {
        return object instanceof HUIMonthPagerView;
    }


    /**
     *
     * @param page 月 视图
     * @return position
     */
    protected int getMonthPagePosition(HUIMonthPagerView page) {
        CalendarDay firstViewDay = page.getYear();
        DateRangeIndex dateRangeIndex = getDateRangeIndex();
        return dateRangeIndex.indexOf(firstViewDay);
    }


    /**
     *
     * @param position position
     * @param config config
     * @return 月视图
     */
    @NonNull
    protected HUIMonthPagerView createMonthPageView(int position, CalendarConfig config) {
        // The page is given the index date for this position after it is built.
        HUIMonthPagerView monthPagerView = new HUIMonthPagerView(getContext(), config);
        monthPagerView.setDate(getDay(position));
        return monthPagerView;
    }
}
