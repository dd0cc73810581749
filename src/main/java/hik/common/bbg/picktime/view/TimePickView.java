/*
 * Drives a single date-time picker built from up to five wheels for year, month, day, hour and
 * minute, and keeps the chosen moment in a lazily created Calendar. setupViews must run first: it
 * binds the wheels, gives each one a numeric RangeWheelAdapter and registers this view as their
 * listener. When a wheel stops scrolling, onScrollFinished reads the wheel positions, refits the
 * day wheel to the month's length and passes the leading fields to validateTimeValues. That method
 * either stores the fields in the display time or, depending on mode, snaps everything back to
 * now. setType only shows or hides wheels, while setRange and the display-date setters push values
 * back onto the wheels.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import hik.common.bbg.picktime.PickTimeUtils;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.wheel.IOSWheelView;
import hik.common.bbg.picktime.wheel.adapter.RangeWheelAdapter;
import hik.common.bbg.picktime.wheel.listener.WheelChangeListener;

import java.util.Calendar;

public class TimePickView extends BaseTimeView implements WheelChangeListener {

    private IOSWheelView yearWheel;
    private IOSWheelView monthWheel;
    private IOSWheelView dayWheel;
    private IOSWheelView hourWheel;
    private IOSWheelView minuteWheel;

    private RangeWheelAdapter yearAdapter;
    private RangeWheelAdapter monthAdapter;
    private RangeWheelAdapter dayAdapter;
    private RangeWheelAdapter hourAdapter;
    private RangeWheelAdapter minuteAdapter;

    /**
     * Calendar fields in wheel order. validateTimeValues pairs its i-th value with the i-th entry,
     * so its arguments must be a prefix of this order: year, month, day, hour, minute.
     */
    private final int[] calendarFields = new int[]{
            Calendar.YEAR,
            Calendar.MONTH,
            Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY,
            Calendar.MINUTE
    };

    /**
     * The last type passed to setType; it starts as null.
     */
    private String type;

    public TimePickView(Context context) {
        super(context);
    }

    public TimePickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_picktime_view_time_pick;
    }

    @Override
    protected void setupViews(Context context) {
        setOrientation(VERTICAL);

        titleView = findViewById(R.id.dialog_title_view);
        yearWheel = findViewById(R.id.iwv_year);
        monthWheel = findViewById(R.id.iwv_month);
        dayWheel = findViewById(R.id.iwv_day);
        hourWheel = findViewById(R.id.iwv_hour);
        minuteWheel = findViewById(R.id.iwv_minute);

        // The year wheel spans the years of the base class's min and max times. An item index plus
        // the min year gives the year, so min 2000 and item 23 give 2023.
        yearAdapter = new RangeWheelAdapter(
                context, getMinTime().get(Calendar.YEAR), getMaxTime().get(Calendar.YEAR),
                formatFourDigitLabel(R.string.picktime_wf_year)
        );
        // Month items run from 1 to 12, so item index i means month i + 1.
        monthAdapter = new RangeWheelAdapter(context, 1, 12,
                getDimenPx(R.string.picktime_wf_month));
        int minDay = 1;
        // The day wheel starts sized to the month of the display time, which is created as now at
        // this point; updateDayWheel resizes it later.
        int maxDay = getDisplayDayCount();
        dayAdapter = new RangeWheelAdapter(context, minDay, maxDay,
                getDimenPx(R.string.picktime_wf_day));
        // Hour and minute items start at 0, so for these wheels the item index is the value
        // itself.
        hourAdapter = new RangeWheelAdapter(context, 0, 23,
                getDimenPx(R.string.picktime_wf_hour));
        minuteAdapter = new RangeWheelAdapter(context, 0, 59,
                getDimenPx(R.string.picktime_wf_minute));

        yearWheel.setAdapter(yearAdapter);
        monthWheel.setAdapter(monthAdapter);
        dayWheel.setAdapter(dayAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);

        // This view receives scroll callbacks from every wheel, and onScrollFinished tells them
        // apart by identity.
        yearWheel.setOnWheelChangedListener(this);
        monthWheel.setOnWheelChangedListener(this);
        dayWheel.setOnWheelChangedListener(this);
        hourWheel.setOnWheelChangedListener(this);
        minuteWheel.setOnWheelChangedListener(this);
    }

    /**
     * Builds a two-digit label pattern from a string resource through PickerLabels.twoDigitLabel.
     */
    private String getDimenPx(@StringRes int dimenId) {
        return PickerLabels.twoDigitLabel(getContext(), dimenId);
    }

    private String formatFourDigitLabel(@StringRes int dimenId) {
        return PickerLabels.fourDigitLabel(getContext(), dimenId);
    }

    /**
     * Per-step changes are ignored; all the work happens once scrolling ends, in onScrollFinished.
     */
    @Override
    public void onWheelChanged(View wheel, int oldValue, int newValue) {

    }

    @Override
    public void onScrollFinished(View wheelView) {
        // Turns wheel positions into real values: the year adds the adapter's min year and the
        // month adds 1.
        int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
        int month = monthWheel.getCurrentItem() + 1;
        // A year or month change can change the month's length, so the day wheel is refitted
        // before its current day is read for validation. For example, moving from 31 March to
        // February 2023 clamps the day to 28.
        if (wheelView == yearWheel || wheelView == monthWheel) {
            updateDayWheel(year, month);
            validateTimeValues(year, month, dayWheel.getCurrentItem() + 1);
        } else if (wheelView == dayWheel) {
            validateTimeValues(year, month, dayWheel.getCurrentItem() + 1);
        } else if (wheelView == hourWheel) {
            // Each branch validates only the fields up to the scrolled wheel, so the lower fields
            // of the display time keep their stored values.
            validateTimeValues(year, month, dayWheel.getCurrentItem() + 1,
                    hourWheel.getCurrentItem());
        } else if (wheelView == minuteWheel) {
            validateTimeValues(year, month, dayWheel.getCurrentItem() + 1,
                    hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // An unchanged type, including null to null, returns early without touching visibility.
        if (TextUtils.equals(this.type, type)) {
            return;
        }
        this.type = type;
        // Each case shows the wheels for the fields in the pattern and hides the rest with GONE.
        // "yyyymm" is matched only in that exact lower-case spelling.
        switch (this.type) {
            case "yyyy":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(GONE);
                dayWheel.setVisibility(GONE);
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyymm":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(GONE);
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyyMMdd":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(VISIBLE);
                hourWheel.setVisibility(GONE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyyMMddHH":
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(VISIBLE);
                hourWheel.setVisibility(VISIBLE);
                minuteWheel.setVisibility(GONE);
                break;
            case "yyyyMMddHHmm":
            // Any unrecognized type shows all five wheels, the same as "yyyyMMddHHmm".
            default:
                yearWheel.setVisibility(VISIBLE);
                monthWheel.setVisibility(VISIBLE);
                dayWheel.setVisibility(VISIBLE);
                hourWheel.setVisibility(VISIBLE);
                minuteWheel.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * lazily created by {@link #getDisplayTime()}.
     */
    private Calendar displayTime;

    /**
     * Created as the current time on first use. setupViews reaches this through
     * getDisplayDayCount, so later callers find it already set.
     */
    private Calendar getDisplayTime() {
        if (displayTime == null) {
            displayTime = Calendar.getInstance();
        }
        return displayTime;
    }

    /**
     * Counts the days in the display time's month, shifting Calendar's 0-based month to 1-based
     * for PickTimeUtils.getDaysInMonth.
     */
    private int getDisplayDayCount() {
        Calendar displayTime = getDisplayTime();
        int year = displayTime.get(Calendar.YEAR);
        int month = displayTime.get(Calendar.MONTH) + 1;
        return PickTimeUtils.getDaysInMonth(year, month);
    }

    /**
     * set to now time.
     */
    public void setDisplayTimeToNow() {
        // Copies the base class's now time into the display Calendar, then moves the wheels to
        // match it.
        getDisplayTime().setTime(getNowTime().getTime());
        syncWheelsToDisplayTime();
    }

    /**
     * set select time
     *
     * @param timeInMillis time in millis.
     */
    public void setDisplayDate(long timeInMillis) {
        // Zero and negative values are ignored, which leaves both the display time and the wheels
        // unchanged.
        if (timeInMillis > 0) {
            getDisplayTime().setTimeInMillis(timeInMillis);
            syncWheelsToDisplayTime();
        }
    }

    /**
     * get select time for now.
     *
     * @return time in millis.
     */
    public long getDisplayDate() {
        // Returns the last stored or validated selection, which need not match a wheel that is
        // still scrolling.
        return getDisplayTime().getTimeInMillis();
    }

    /**
     * set time range.
     *
     * @param startTimeInMillis start time's in millis.
     * @param endTimeInMillis   end time's in millis.
     */
    public void setRange(long startTimeInMillis, long endTimeInMillis) {
        boolean invalidate = false;

        // A non-positive bound leaves that bound as it was. The year adapter is refreshed only if
        // at least one bound was given.
        if (startTimeInMillis > 0) {
            getMinTime().setTimeInMillis(startTimeInMillis);
            invalidate = true;
        }

        if (endTimeInMillis > 0) {
            getMaxTime().setTimeInMillis(endTimeInMillis);
            invalidate = true;
        }

        if (invalidate) {
            int minYear = getMinTime().get(Calendar.YEAR);
            int maxYear = getMaxTime().get(Calendar.YEAR);
            // The single | runs both setters even when the first one reports a change; the wheel
            // is rebuilt if either one does.
            if (yearAdapter.setMinValue(minYear) |
                    yearAdapter.setMaxValue(maxYear)) {
                yearWheel.setAdapter(yearAdapter);
                // Re-selects the displayed year against the new min, so a display year of 2023
                // with min 2020 selects item 3.
                yearWheel.setCurrentItem(getDisplayTime().get(Calendar.YEAR) - minYear);
                // The day adapter is refitted to the display month only inside this branch, so a
                // range change that leaves the year bounds the same skips it.
                int maxDay = getDisplayDayCount();
                if (dayAdapter.setMaxValue(maxDay)) {
                    dayWheel.setAdapter(dayAdapter);
                }
            }
        }
    }

    /**
     * Synchronize the time selected by the user to wheels.
     */
    private void syncWheelsToDisplayTime() {
        // The year offset comes from the year adapter's current min, which matches how
        // onScrollFinished turns positions back into years.
        int minYear = yearAdapter.getMinValue();
        Calendar displayTime = getDisplayTime();
        int year = displayTime.get(Calendar.YEAR);
        int month = displayTime.get(Calendar.MONTH) + 1;
        int day = displayTime.get(Calendar.DAY_OF_MONTH);
        yearWheel.setCurrentItem(year - minYear);
        monthWheel.setCurrentItem(month - 1);
        // The day wheel is resized for the target month before the day is selected, so the day
        // index falls inside the new range.
        updateDayWheel(year, month);
        dayWheel.setCurrentItem(day - 1);
        int hour = displayTime.get(Calendar.HOUR_OF_DAY);
        int minute = displayTime.get(Calendar.MINUTE);
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * when month wheel change, update day wheel's adapter.
     *
     * @param year  current year time value.
     * @param month current select month time value, not index.
     */
    private void updateDayWheel(int year, int month) {
        int maxDay = PickTimeUtils.getDaysInMonth(year, month);
        // The day number is read from the wheel before the adapter is swapped.
        int currentDay = dayWheel.getCurrentItem() + 1;// not index.
        // The day is clamped only when the month length actually changed. For example, day 31 with
        // a new max of 30 selects item 29, which is day 30.
        if (dayAdapter.setMaxValue(maxDay)) {
            dayWheel.setAdapter(dayAdapter);
            if (maxDay < currentDay) {
                dayWheel.setCurrentItem(maxDay - 1);
            }
        }

    }

    /**
     * validate values is out of range, if out of range:
     * 1. max wheel.is change to current time.
     * 2. min wheel.is change to current time.
     *
     * @param values value is from each wheel.
     */
    private void validateTimeValues(@NonNull int... values) {
        // Builds nowValues over the same leading fields as values, so the two arrays have the same
        // length and are compared field by field.
        Calendar nowTime = getNowTime();

        int length = values.length;
        int[] nowValues = new int[length];
        for (int i = 0; i < length; i++) {
            int calendarField = calendarFields[i];
            // when month, plus 1.
            if (calendarField == Calendar.MONTH) {
                // Calendar months are 0-based and wheel values are 1-based, so now's month is
                // shifted to match.
                nowValues[i] = nowTime.get(calendarField) + 1;
            } else {
                nowValues[i] = nowTime.get(calendarField);
            }
        }
        boolean outOfRange = false;
        // mode comes from the base class, and any value other than 1 or 2 accepts every selection.
        // For example, with mode 1, now at 2024-05-10 and a pick of {2024, 6, 1},
        // isGreater(values, nowValues) reports the pick as ahead of now, so it is reset.
        switch (mode) {
            case 1:
                // if now is less input, now is max value, default change to now;
                outOfRange = PickTimeUtils.isGreater(values, nowValues);
                break;
            case 2:
                // if now is great input, now is min value, default change to now;
                outOfRange = PickTimeUtils.isGreater(nowValues, values);
                break;
            default:
                break;
        }

        // When out of range, the whole display time is reset to now, including fields that were
        // not passed in, and every wheel moves there.
        if (outOfRange) {
            // reset displayTime for now.
            getDisplayTime().setTimeInMillis(getNowTime().getTimeInMillis());
            syncWheelsToDisplayTime();
        } else {
            // sync display time.
            Calendar displayTime = getDisplayTime();

            // Only the passed fields are written, so after a day scroll the stored hour and minute
            // stay as they were.
            for (int i = 0; i < length; i++) {
                int value = values[i];
                int calendarField = calendarFields[i];
                if (calendarField == Calendar.MONTH) {
                    // adapter is 1-12, calendar is 0-11
                    displayTime.set(calendarField, value - 1);
                } else {
                    displayTime.set(calendarField, value);
                }
            }
        }
    }
}
