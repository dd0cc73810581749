/*
 * Calendar pager at day granularity. Pages are HUIDayPagerView instances, one for each
 * DayDateRangeIndex entry, and dates are compared and matched with CalendarDay.compare at this
 * adapter's fixed unit. The base adapter calls these hooks; getPagePosition and createPageView
 * forward to protected helpers that subclasses such as the week adapter inherit. A live page's
 * position is recovered by looking up its getMonth date in the index.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;

import androidx.annotation.NonNull;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.daterange.DateRangeIndex;
import hik.common.hui.calendar.daterange.DayDateRangeIndex;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.pageview.HUIDayPagerView;

import java.util.List;

/**
 * 
 * 日视图ViewPager的适配器
 */
public class HUIDayViewPagerAdapter extends HUICalendarViewPagerAdapter {

    /**
     * The unit value passed to CalendarDay.compare for every comparison and match in this adapter.
     */
    private static int compareUnit = 5;

    @Override
    protected int getPagePosition(HUICalendarPagerView page) {
        return getDayPagePosition((HUIDayPagerView) page);
    }

    @NonNull
    @Override
    protected HUICalendarPagerView createPageView(int position, CalendarConfig config) {
        return createDayPageView(position, config);
    }

    public HUIDayViewPagerAdapter(Context context, CalendarConfig config) {
        super(context, config);
    }

    @Override
    protected DateRangeIndex createDateRangeIndex(CalendarDay start, CalendarDay end) {
        return new DayDateRangeIndex(start,end);
    }

    @Override
    protected int compareDates(CalendarDay day1, CalendarDay day2) {
        if (day1 != null && day2 != null) {
            return day1.compare(day2, compareUnit);
        }else {
            // Returns -2 when either day is null; callers read only the sign, so null counts as
            // earlier.
            return -2;
        }
    }

    @Override
    protected int indexOfSelectedDay(List selectedDates, CalendarDay day) {
        if (selectedDates == null || day == null) {
            return -1;
        }
        for (int i = 0; i < selectedDates.size(); i++) {
            // Returns the first entry that matches at the compare unit, or -1 when no entry
            // matches or either argument is null.
            if (day.compare((CalendarDay) selectedDates.get(i), compareUnit) == 0) {
                return i;
            }
        }
        return  -1;
    }

    @Override
    protected boolean isPageView(Object object) {
        return object instanceof HUIDayPagerView;
    }


    /**
     *
     * @param page 日 视图
     * @return position
     */
    protected int getDayPagePosition(HUIDayPagerView page) {
        CalendarDay firstViewDay = page.getMonth();
        DateRangeIndex dateRangeIndex = getDateRangeIndex();
        return dateRangeIndex.indexOf(firstViewDay);
    }

    /**
     *
     * @param position position
     * @param config config
     * @return 日视图
     */
    @NonNull
    protected HUIDayPagerView createDayPageView(int position, CalendarConfig config) {
        // The page is built with the adapter's first day of week and then set to the index date
        // for this position.
        HUIDayPagerView dayPagerView = new HUIDayPagerView(getContext(), config, getFirstDayOfWeek(), false);
        dayPagerView.setDate(getDay(position));
        return dayPagerView;
    }
}
