/*
 * Builds one month page as a fixed grid of day views that starts on the configured first weekday,
 * on or before the month's first day. It then restyles those views as the calendar reports
 * changes. The range, the disabled days and selectability are kept in fields and applied together
 * by updateDays, so each callback that changes one of them calls it again. Selection and range
 * highlighting are set directly on the views.
 */
package hik.hui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * One month: six weeks of {@link CalendarDayView}s, starting on the week's first day.
 */
@SuppressLint("ViewConstructor")
class HuiMonthPagerView extends HuiCalendarPagerView {

    private final List<CalendarDayView> dayViews = new ArrayList<>();
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private List<CalendarDay> disabledDays = Collections.emptyList();
    private boolean selectable = true;

    HuiMonthPagerView(Context context, CalendarDay month, int firstDayOfWeek, boolean allowFutureClick) {
        super(context);
        setCurrentDay(month);
        Calendar calendar = CalendarUtils.getInstance();
        // clear() drops the current time so only the date set next counts; Calendar months are
        // zero-based, hence month - 1.
        calendar.clear();
        calendar.set(month.getYear(), month.getMonth() - 1, 1);
        // Days to step back to the first cell: a month starting on DAY_OF_WEEK 4 with
        // firstDayOfWeek 1 gives (4 - 1 + 7) % 7 = 3. The + 7 keeps the result non-negative when
        // the month starts earlier in the week than firstDayOfWeek.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        // Cells run on past the month's end, so the trailing cells hold days of the next month.
        for (int i = 0; i < getRowCount() * getColumnCount(); i++) {
            CalendarDay day = CalendarDay.from(calendar);
            CalendarDayView dayView = new CalendarDayView(context);
            dayView.setDate(day);
            dayView.setAllowFutureClick(allowFutureClick);
            dayView.setText(dayView.formatDay(day));
            dayViews.add(dayView);
            addView(dayView, new CalendarLayoutParams());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        updateDays();
    }

    private void updateDays() {
        CalendarDay month = getCurrentDay();
        for (CalendarDayView dayView : dayViews) {
            CalendarDay day = dayView.getDate();
            boolean inMonth = day.getYear() == month.getYear() && day.getMonth() == month.getMonth();
            // Days outside minDate to maxDate are marked out of range; a null end leaves that side
            // open.
            dayView.setDayState(inMonth, day.isInRange(minDate, maxDate));
            if (disabledDays.contains(day)) {
                dayView.setEnabled(false);
            }
            dayView.setTextColor(dayView.getTextColor());
            // Clicks reach this page only for enabled days while selectable is on; otherwise the
            // listener is removed.
            dayView.setOnClickListener(selectable && dayView.isEnabled() ? this : null);
        }
    }

    @Override
    public void onRangeCleared(CalendarDay firstViewDay, CalendarDay lastViewDay) {
        minDate = firstViewDay;
        maxDate = lastViewDay;
        updateDays();
    }

    @Override
    public void onDaysChanged(Collection<CalendarDay> days) {
        for (CalendarDayView dayView : dayViews) {
            dayView.setSelected(days.contains(dayView.getDate()));
        }
    }

    @Override
    public void onRangeChanged(CalendarDay start, CalendarDay end) {
        for (CalendarDayView dayView : dayViews) {
            CalendarDay day = dayView.getDate();
            // State codes passed: 0 outside the range or when either end is null, 4 for a one-day
            // range, 1 for the start, 2 for the end and 3 for the days between.
            if (start == null || end == null || !day.isInRange(start, end)) {
                dayView.setRangeState(false, 0);
            } else if (start.equals(end)) {
                dayView.setRangeState(true, 4);
            } else {
                dayView.setRangeState(true, day.equals(start) ? 1 : day.equals(end) ? 2 : 3);
            }
        }
    }

    /**
     * @param days days shown disabled; null or empty disables none
     */
    @Override
    public void onDaysListChanged(List<CalendarDay> days) {
        disabledDays = days == null ? Collections.<CalendarDay>emptyList() : days;
        updateDays();
    }

    @Override
    public void setShowOtherMonths(boolean showOtherMonths) {
        // Turning this off stops day clicks on the page; it does not hide the other months' days.
        selectable = showOtherMonths;
        updateDays();
    }

    @Override
    protected int getRowCount() {
        return 6;
    }
}
