/*
 * Turns a click on any day of a month page into a week-long DateRange and passes it to the
 * listener the caller set. The constructor registers this object as the base adapter's click
 * listener, while the overridden setter stores the caller's listener in a field. A click therefore
 * runs onItemClick, then getWeekStart and getWeekRange, and finally the stored listener.
 */
package hik.common.hui.calendar.vedrtical;

import android.content.Context;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.data.DateRange;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.pageview.OnDateClickListener;

import java.util.Calendar;

public class WeekClickHandler extends MonthAdapter implements OnDateClickListener {

    /**
     * This is the caller's listener, and clicks are ignored while it is null.
     */
    private OnDateClickListener listener;

    WeekClickHandler(Context context, CalendarAttrs config) {
        super(context, config);
        // The call goes through super so that this object, not the caller's listener, receives the
        // base adapter's click callbacks.
        super.setOnDateClickListener(this);
    }

    @Override
    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(HUIBaseItemView selectedItemView) {
        if (listener == null) {
            return;
        }
        // The date is copied so the week arithmetic below never moves the clicked item's own date.
        Calendar cloneCal = (Calendar) selectedItemView.getDate().getCalendar().clone();
        CalendarDay day = CalendarDay.from(getWeekStart(cloneCal));
        CalendarDay endDay = CalendarDay.from(getWeekRange(cloneCal, config.afterTodayEnable));
        DateRange dateRange = new DateRange(day, endDay);
        listener.onDateSelected(dateRange);
    }

    private Calendar getWeekStart(Calendar weekRange) {
        int wn = weekRange.get(Calendar.DAY_OF_WEEK);
        Calendar weekStart = (Calendar) weekRange.clone();
        // Steps back to config.firstDayOfWeek using Calendar day numbers, where Sunday is 1 and
        // Saturday is 7. With Monday (2) as the first day, Wednesday (4) moves back 2 days, and
        // Sunday (1) moves back 1 + 7 - 2 = 6 days to the previous Monday.
        if (wn >= config.firstDayOfWeek) {
            weekStart.add(Calendar.DAY_OF_WEEK, -(wn - config.firstDayOfWeek));
        } else {
            weekStart.add(Calendar.DAY_OF_WEEK, -(wn + 7 - config.firstDayOfWeek));
        }
        return weekStart;
    }

    private Calendar getWeekRange(Calendar weekRange, boolean allowFuturn) {
        Calendar weekStart = getWeekStart(weekRange);
        // The week ends six days after its start.
        weekStart.add(Calendar.DAY_OF_WEEK, 6);
        if (allowFuturn) {
            return weekStart;
        }
        // When future dates are not allowed, the end is capped at today. A week ending on or
        // before today, compared by year and then day of year, is kept. Otherwise today's Calendar
        // is returned, carrying its current time.
        Calendar today = Calendar.getInstance();
        if (weekStart.get(Calendar.YEAR) < today.get(Calendar.YEAR)
                || (weekStart.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && weekStart.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.DAY_OF_YEAR))) {
            return weekStart;
        } else {
            return today;
        }
    }

    /**
     * Does nothing, because ranges reach the caller only through onItemClick.
     */
    @Override
    public void onDateSelected(DateRange dateRange) {}

}
