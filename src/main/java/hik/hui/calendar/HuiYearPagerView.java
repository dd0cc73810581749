package hik.hui.calendar;

import android.content.Context;

import hik.hui.calendar.data.CalendarDay;
import hik.hui.calendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Display the months of a given year and supports selecting them.
 */
class HuiYearPagerView extends HuiCalendarPagerView {

    /**
     * The {@link HuiYearMonthView}s displayed by this pager.
     */
    private Collection<HuiYearMonthView> mDayViews = new ArrayList<>();

    private CalendarDay minDate;
    private CalendarDay maxDate;

    private final Calendar tempWorkingCalendar = CalendarUtils.getInstance();

    /**
     * Constructs a new {@link HuiYearPagerView} with a given context.
     *
     * @param context The context to construct the view in.
     */
    public HuiYearPagerView(Context context) {
        super(context);
        // Starts on today's year so the month views exist right after construction.
        resetFirstViewDay(CalendarDay.today());
    }

    /**
     * Set the range of dates shown as selectable.
     *
     * @param minDate the first date of the range
     * @param maxDate the last date of the range
     */
    @Override
    public void setRangeDate(CalendarDay minDate, CalendarDay maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        // Refreshes existing views only; views built later pick up the range in resetFirstViewDay.
        updateUi();
    }

    private void updateUi(){
        for (HuiYearMonthView monthView : mDayViews) {
            CalendarDay date = monthView.getDate();
            monthView.setupSelection(
                    date.isInRange(minDate, maxDate));
        }
    }

    @Override
    protected boolean isDayEnabled(CalendarDay day) {
        // A day counts as enabled only if it falls in the year this pager shows; false before a
        // first view day is set.
        return getFirstViewDay() != null && day.getYear() == getFirstViewDay().getYear();
    }

    /**
     * @param dates a list of {@link CalendarDay} dates to be set as selected
     */
    @Override
    public void setSelectedDates(Collection<CalendarDay> dates) {
        for (HuiYearMonthView dayView : mDayViews) {
            CalendarDay date = dayView.getDate();
            // A null collection clears every selection.
            dayView.setSelected(dates != null && dates.contains(date));
        }
    }

    @Override
    public void setSelectionEnabled(boolean selectionEnabled) {
        for (HuiYearMonthView dayView : mDayViews) {
            // Disabling removes both the listener and clickability so taps are ignored.
            dayView.setOnClickListener(selectionEnabled ? this : null);
            dayView.setClickable(selectionEnabled);
        }
    }

    @Override
    public void setDatesEnabled(List<CalendarDay> mDisabledDays) {
        // An empty or null list re-enables every month view and returns early.
        if (mDisabledDays == null || mDisabledDays.isEmpty()) {
            for (HuiYearMonthView monthView : mDayViews) {
                monthView.setEnabled(true);
            }
            return;
        }
        for (HuiYearMonthView monthView : mDayViews) {
            if (mDisabledDays.contains(monthView.getDate())) {
                monthView.setEnabled(false);
            } else {
                monthView.setEnabled(true);
            }
        }
    }

    @Override
    public void resetFirstViewDay(CalendarDay firstViewDay) {
        super.resetFirstViewDay(firstViewDay);
        // We are going to reuse the calendar
        Calendar calendar = resetAndGetWorkingCalendar();

        // Views are created once and reused; later calls only relabel them, so the view count
        // never changes after the first build.
        if (mDayViews.size() == 0) {
            // Create them for the first time
            buildDayViews(mDayViews, calendar);
        }

        // Consume the set of day views and reset state for each day view.
        for (HuiYearMonthView dayView : mDayViews) {
            // Each view takes the next month in order, so the iteration order of mDayViews must
            // match the order the views were built and added.
            CalendarDay day = CalendarDay.from(calendar);
            dayView.setDate(day);
            dayView.setText(dayView.getLabel(day));
            dayView.setTextColor(dayView.getTextColor());
            // Reapplies the stored range so relabelled views keep selectable state; minDate and
            // maxDate may still be null here.
            dayView.setupSelection(day.isInRange(minDate, maxDate));
            calendar.add(Calendar.MONTH, 1);
        }
    }
    /**
     * @return A calendar set to the first month in the pager
     */
    private Calendar resetAndGetWorkingCalendar() {
        CalendarDay firstViewDay = (getFirstViewDay() == null) ? CalendarDay.today() : getFirstViewDay();
        // Only the year is copied, so the working calendar starts at the first month of
        // firstViewDay's year; falls back to today when no first view day is set.
        firstViewDay.copyToYearOnly(tempWorkingCalendar);
        // Rewinds by (month - 1) months to land on month 1; for month 5 this adds -4. Adds nothing
        // when the year copy already yields month 1.
        int dayOfWeek = -firstViewDay.getMonth() + 1;
        tempWorkingCalendar.add(Calendar.MONTH, dayOfWeek);

        return tempWorkingCalendar;
    }

    private void buildDayViews(Collection<HuiYearMonthView> dayViews, Calendar calendar) {
        for (int j = 0; j < getRows(); j++) {
            // Builds getRows() x 6 = 12 month views; the inner bound matches getColumn().
            for (int i = 0; i < 6; i++) {
                addMonthView(dayViews, calendar);
            }
        }
    }

    private void addMonthView(Collection<HuiYearMonthView> dayViews, Calendar calendar) {

        CalendarDay day = CalendarDay.from(calendar);
        HuiYearMonthView dayView = new HuiYearMonthView(getContext());
        dayView.setDate(day);
        dayView.setTextColor(dayView.getTextColor());
        dayView.setText(dayView.getLabel(day));
        dayView.setOnClickListener(this);

        dayViews.add(dayView);

        LayoutParams params = new LayoutParams();
        addView(dayView, params);

        // Advances the shared calendar so the caller's next view gets the following month.
        calendar.add(Calendar.MONTH, 1);
    }

    @Override
    protected int getColumn() {
        return 6;
    }

    @Override
    protected int getRows() {
        return 2;
    }
}
