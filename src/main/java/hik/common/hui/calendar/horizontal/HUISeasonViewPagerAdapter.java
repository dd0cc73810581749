/*
 * Calendar pager at season granularity. It uses the same MonthDateRangeIndex and the same compare
 * unit value as the month adapter but builds HUISeasonPagerView pages. The base adapter calls
 * these hooks to create pages, to compare and look up dates, and to map a live page back to its
 * position. Only HUISeasonPagerView objects count as pages, and their positions come from indexing
 * each page's getYear date.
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
import hik.common.hui.calendar.pageview.HUISeasonPagerView;

import java.util.List;

/**
 * 
 * 季视图ViewPager的适配器
 */
public class HUISeasonViewPagerAdapter extends HUICalendarViewPagerAdapter {

    /**
     * The unit value for CalendarDay.compare. It equals the month adapter's, so selection matching
     * uses the same granularity.
     */
    private static int compareUnit = 2;

    @Override
    protected int getPagePosition(HUICalendarPagerView page) {
        return getSeasonPagePosition((HUISeasonPagerView) page);
    }

    @NonNull
    @Override
    protected HUICalendarPagerView createPageView(int position, CalendarConfig config) {
        return createSeasonPageView(position, config);
    }

    public HUISeasonViewPagerAdapter(Context context, CalendarConfig config) {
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
            // Returns -2 when either side is null; callers treat any negative result as earlier.
            return -2;
        }
    }

    @Override
    protected int indexOfSelectedDay(List selectedDates, CalendarDay day) {
        if (selectedDates == null || day == null) {
            return -1;
        }
        for (int i = 0; i < selectedDates.size(); i++) {
            // Returns the first entry equal at the compare unit, or -1 when none matches or either
            // argument is null.
            if (day.compare((CalendarDay) selectedDates.get(i), compareUnit) == 0) {
                return i;
            }
        }
        return  -1;
    }

    @Override
    protected boolean isPageView(Object object) {
        // Only season pages count as pages here; getPagePosition casts them to the season page
        // type.
        return object instanceof HUISeasonPagerView;
    }


    /**
     *
     * @param page 季 视图
     * @return position
     */
    protected int getSeasonPagePosition(HUISeasonPagerView page) {
        // A negative index here makes getItemPosition rebuild the page.
        CalendarDay firstViewDay = page.getYear();
        DateRangeIndex dateRangeIndex = getDateRangeIndex();
        return dateRangeIndex.indexOf(firstViewDay);
    }


    /**
     *
     * @param position position
     * @param config config
     * @return 季视图
     */
    @NonNull
    protected HUISeasonPagerView createSeasonPageView(int position, CalendarConfig config) {
        HUISeasonPagerView seasonPagerView = new HUISeasonPagerView(getContext(), config);
        // The new page shows the index date for this position.
        seasonPagerView.setDate(getDay(position));
        return seasonPagerView;
    }
}
