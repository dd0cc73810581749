/*
 * Turns a click on any day cell into a whole-week DateRange. The adapter registers itself with the
 * base class as the click listener and keeps the caller's listener apart; on each click it finds
 * the week start from attrs.firstDayOfWeek, takes the end six days later, and clamps that end to
 * today when attrs.afterTodayEnabled is false.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.data.DateRange;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.pageview.OnDateClickListener;

import java.util.Calendar;

public class WeekPagerAdapter extends BaseWeekPagerAdapter implements OnDateClickListener {

    /**
     * Caller's listener; the base class's listener slot always holds this adapter, so every click
     * passes through onItemClick first.
     */
    private OnDateClickListener dateClickListener2;

    public WeekPagerAdapter(Context context, CalendarAttrs attr) {
        super(context, attr);
        // Calls super directly because the override below only stores the caller's listener and
        // would not wire this adapter in.
        super.setOnDateClickListener(this);
    }

    @Override
    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener2 = listener;
    }

    @Override
    public void onItemClick(HUIBaseItemView itemView) {
        if (dateClickListener2 == null) {
            return;
        }
        // Cloned so the week arithmetic never moves the clicked cell's own Calendar.
        Calendar calendarClone = (Calendar) itemView.getDate().getCalendar().clone();
        CalendarDay dayFrom = CalendarDay.from(getWeekStart(calendarClone));
        CalendarDay dayTo = CalendarDay.from(getWeekEnd(calendarClone, attrs.afterTodayEnabled));
        DateRange dateRange = new DateRange(dayFrom, dayTo);
        dateClickListener2.onDateSelected(dateRange);
    }

    @Override
    public void onDateSelected(DateRange range) {

    }

    //获取周第一天
    private Calendar getWeekStart(Calendar firstDay) {
        int index = firstDay.get(Calendar.DAY_OF_WEEK);
        Calendar weekStart = (Calendar) firstDay.clone();
        // Example: with firstDayOfWeek MONDAY (2) a Thursday (5) shifts by 2-5 = -3 to Monday; a
        // Sunday (1) shifts by 2-1-7 = -6, back to the previous Monday.
        if (index >= attrs.firstDayOfWeek) {
            weekStart.add(Calendar.DAY_OF_WEEK, attrs.firstDayOfWeek - index);
        } else {
            weekStart.add(Calendar.DAY_OF_WEEK, attrs.firstDayOfWeek - index - 7);
        }
        return weekStart;
    }

    //获取周最后一天
    private Calendar getWeekEnd(Calendar firstDay, boolean mShowFuture) {
        Calendar weekEnd = getWeekStart(firstDay);
        weekEnd.add(Calendar.DAY_OF_WEEK, 6);
        if (mShowFuture) {
            return weekEnd;
        } else {
            Calendar today = Calendar.getInstance();
            // Compares year first, then day of year; a week end on or before today is kept,
            // otherwise today's Calendar is returned as the end.
            if (weekEnd.get(Calendar.YEAR) < today.get(Calendar.YEAR)
                    || (weekEnd.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && weekEnd.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.DAY_OF_YEAR))) {
                return weekEnd;
            } else {
                return today;
            }
        }

    }
}
