/*
 * Adds week selection to the day pager. A tap on any day becomes a DateRange covering that day's
 * week, starting on config.firstDayOfWeek, and is sent to the listener set with
 * setOnDateClickListener. The adapter registers itself as the base adapter's page click listener,
 * so every page reports its taps here first.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;

import hik.common.hui.calendar.CalendarConfig;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.data.DateRange;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.pageview.OnItemClickListener;

import java.util.Calendar;

/**
 * 
 * 周视图ViewPager的适配器
 */
public class HUIWeekViewPagerAdapter extends HUIDayViewPagerAdapter implements OnItemClickListener {

    private OnItemClickListener rangeClickListener;

    public HUIWeekViewPagerAdapter(Context context, CalendarConfig config) {
        super(context, config);
        // This call must go through super, because the override below only stores the outside
        // listener and would never reach the pages.
        super.setOnDateClickListener(this);
    }

    /**
     * 保存范围选择的点击监听，点击某一天时回调其所在一周的范围
     * @param listener
     */
    @Override
    public void setOnDateClickListener(OnItemClickListener listener) {
        rangeClickListener = listener;
    }

    @Override
    public void onItemClickListener(HUIBaseItemView itemView) {
        if (rangeClickListener == null) {
            return;
        }
        Calendar calendar = itemView.getDate().getCalendar();
        // The week calculation works on a copy, so the add calls never shift the Calendar the item
        // returned.
        calendar = (Calendar) calendar.clone();
        CalendarDay startDay = CalendarDay.from(getWeekStart(calendar));
        // With allowFutureDates off, the end is cut back to today when the week runs past it.
        CalendarDay endDay = CalendarDay.from(getWeekEnd(calendar, config.allowFutureDates));
        rangeClickListener.onRangeClickListener(new DateRange(startDay, endDay));
    }

    private Calendar getWeekStart(Calendar source) {
        int weekDay = source.get(Calendar.DAY_OF_WEEK);
        Calendar newCalendar = (Calendar) source.clone();
        // Example with Monday (2) as the first day: Wednesday (4) moves 2 - 4 = -2 days. Sunday
        // (1) comes before the first day, so it moves -(1 + 7 - 2) = -6 days to the previous
        // Monday.
        if (weekDay >= config.firstDayOfWeek) {
            newCalendar.add(Calendar.DAY_OF_WEEK, config.firstDayOfWeek - weekDay);
        }else {
            newCalendar.add(Calendar.DAY_OF_WEEK, -(weekDay + 7 -config.firstDayOfWeek));
        }
        return newCalendar;
    }

    private Calendar getWeekEnd(Calendar source, boolean allowFuture) {
        Calendar weekStart = getWeekStart(source);
        int dayOffSet = 6;
        weekStart.add(Calendar.DAY_OF_WEEK, dayOffSet);
        if (allowFuture) {
            return weekStart;
        } else {
            final Calendar today = Calendar.getInstance();
            // The dates are compared by year, then by day of year. If the week's last day is later
            // than today, today's Calendar is returned, including the current time of day.
            if (weekStart.get(Calendar.YEAR) > today.get(Calendar.YEAR)
                    || (weekStart.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && weekStart.get(Calendar.DAY_OF_YEAR) > today.get(Calendar.DAY_OF_YEAR))) {
                return today;
            }
        }
        return weekStart;
    }

    @Override
    public void onRangeClickListener(DateRange range) {
        // 空实现
    }
}
