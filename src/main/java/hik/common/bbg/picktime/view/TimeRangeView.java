/*
 * Drives a date-range picker with separate year, month and day wheels for the start and for the
 * end, each end backed by its own lazily created Calendar. setupViews binds the six wheels, sizes
 * their adapters from the base min and max times and the current month, registers this view as
 * their listener and finally moves both ends to now. When a wheel stops scrolling,
 * onWheelScrollEnd refits that end's day wheel and passes the chosen date to adjustDisplayTime.
 * That method keeps the date or, depending on rangeType, resets that end to now. setRange
 * refreshes both year adapters from bounds the two ends share.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import hik.common.bbg.picktime.PickTimeUtils;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.wheel.IOSWheelView;
import hik.common.bbg.picktime.wheel.adapter.RangeWheelAdapter;
import hik.common.bbg.picktime.wheel.listener.WheelChangeListener;

import java.util.Calendar;

public class TimeRangeView extends BaseTimeView implements WheelChangeListener {

    private IOSWheelView startYearWheel;
    private IOSWheelView startMonthWheel;
    private IOSWheelView startDayWheel;
    private IOSWheelView endYearWheel;
    private IOSWheelView endMonthWheel;
    private IOSWheelView endDayWheel;

    private RangeWheelAdapter startYearAdapter;
    private RangeWheelAdapter startMonthAdapter;
    private RangeWheelAdapter startDayAdapter;
    private RangeWheelAdapter endYearAdapter;
    private RangeWheelAdapter endMonthAdapter;
    private RangeWheelAdapter endDayAdapter;

    public TimeRangeView(Context context) {
        super(context);
    }

    public TimeRangeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bbg_picktime_view_time_range;
    }

    @Override
    protected void setupViews(Context context) {
        setOrientation(VERTICAL);

        titleView = findViewById(R.id.dialog_title_view);

        startYearWheel = findViewById(R.id.iwv_start_year);
        startMonthWheel = findViewById(R.id.iwv_start_month);
        startDayWheel = findViewById(R.id.iwv_start_day);
        endYearWheel = findViewById(R.id.iwv_end_year);
        endMonthWheel = findViewById(R.id.iwv_end_month);
        endDayWheel = findViewById(R.id.iwv_end_day);

        // Both year wheels span the same year bounds; an item index plus the adapter's min year
        // gives the year.
        startYearAdapter = new RangeWheelAdapter(
                context, getMinTime().get(Calendar.YEAR), getMaxTime().get(Calendar.YEAR),
                formatFourDigitLabel(R.string.picktime_wf_year)
        );
        endYearAdapter = new RangeWheelAdapter(
                context, getMinTime().get(Calendar.YEAR), getMaxTime().get(Calendar.YEAR),
                formatFourDigitLabel(R.string.picktime_wf_year)
        );
        startMonthAdapter = new RangeWheelAdapter(context, 1, 12,
                getDimenPx(R.string.picktime_wf_month));
        endMonthAdapter = new RangeWheelAdapter(context, 1, 12,
                getDimenPx(R.string.picktime_wf_month));

        // These calls create both display Calendars as now, so the day adapters start sized to the
        // current month.
        int startDay = getDisplayDayCountStart();
        int endDay = getDisplayDayCountEnd();

        startDayAdapter = new RangeWheelAdapter(context, 1, startDay,
                getDimenPx(R.string.picktime_wf_day));
        endDayAdapter = new RangeWheelAdapter(context, 1, endDay,
                getDimenPx(R.string.picktime_wf_day));

        startYearWheel.setAdapter(startYearAdapter);
        startMonthWheel.setAdapter(startMonthAdapter);
        startDayWheel.setAdapter(startDayAdapter);
        endYearWheel.setAdapter(endYearAdapter);
        endMonthWheel.setAdapter(endMonthAdapter);
        endDayWheel.setAdapter(endDayAdapter);

        // One listener serves all six wheels, and onWheelScrollEnd tells them apart by identity.
        startYearWheel.setOnWheelChangedListener(this);
        startMonthWheel.setOnWheelChangedListener(this);
        startDayWheel.setOnWheelChangedListener(this);
        endYearWheel.setOnWheelChangedListener(this);
        endMonthWheel.setOnWheelChangedListener(this);
        endDayWheel.setOnWheelChangedListener(this);

        // Runs after the adapters are attached so that the wheels can be placed on today's date.
        setStartToNow();
        setEndToNow();
    }

    private String getDimenPx(@StringRes int dimenId) {
        return PickerLabels.twoDigitLabel(getContext(), dimenId);
    }

    private String formatFourDigitLabel(@StringRes int dimenId) {
        return PickerLabels.fourDigitLabel(getContext(), dimenId);
    }

    /**
     * when wheel scroll end, this method will be called.
     */
    @Override
    public void onWheelScrollEnd(View changedView) {
        // A year or month change may alter the month's length, so the day adapter is refitted
        // before the day is read and checked.
        if (changedView == startYearWheel || changedView == startMonthWheel) {
            int year = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
            int month = startMonthWheel.getCurrentItem() + 1;
            updateDayAdapter(true, year, month);
            adjustDisplayTime(true, year, month, startDayWheel.getCurrentItem() + 1);
        } else if (changedView == startDayWheel) {
            // A day change needs no refit, only the check against now.
            adjustDisplayTime(true, startYearAdapter.getMinValue() + startYearWheel.getCurrentItem(),
                    startMonthWheel.getCurrentItem() + 1,
                    startDayWheel.getCurrentItem() + 1);
        } else if (changedView == endYearWheel || changedView == endMonthWheel) {
            int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
            int month = endMonthWheel.getCurrentItem() + 1;
            updateDayAdapter(false, year, month);
            adjustDisplayTime(false, year, month, endDayWheel.getCurrentItem() + 1);

        } else if (changedView == endDayWheel) {
            adjustDisplayTime(false, endYearAdapter.getMinValue() + endYearWheel.getCurrentItem(),
                    endMonthWheel.getCurrentItem() + 1,
                    endDayWheel.getCurrentItem() + 1);
        }
    }

    public void setStartToNow() {
        // Copies now into the start Calendar and positions the start wheels; setEndToNow does the
        // same for the end.
        getDisplayTimeStart().setTime(getNowTime().getTime());
        syncStartWheels();
    }

    public void setEndToNow() {
        getDisplayTimeEnd().setTime(getNowTime().getTime());
        syncEndWheels();
    }

    public void setStartTime(long timeInMillis) {
        // Zero or negative times are ignored, here and in setEndTime.
        if (timeInMillis > 0) {
            getDisplayTimeStart().setTimeInMillis(timeInMillis);
            syncStartWheels();
        }
    }

    public void setEndTime(long timeInMillis) {
        if (timeInMillis > 0) {
            getDisplayTimeEnd().setTimeInMillis(timeInMillis);
            syncEndWheels();
        }
    }

    public long getStartTime() {
        // Reads the field directly rather than through getDisplayTimeStart. The field is set once
        // setupViews has run, and the same holds for getEndTime.
        return displayTimeStart.getTimeInMillis();
    }

    public long getEndTime() {
        return displayTimeEnd.getTimeInMillis();
    }

    public void setRange(long startTimeInMillis, long endTimeInMillis) {
        boolean invalidate = false;

        // Non-positive bounds are skipped; the same min and max times feed both ends.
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
            // The single | runs both setters. The start side is rebuilt, its day adapter refitted
            // and its wheels resynced only when either setter reports a change.
            if (startYearAdapter.setMinValue(minYear) |
                    startYearAdapter.setMaxValue(maxYear)) {
                startYearWheel.setAdapter(startYearAdapter);
                int startMaxDay = getDayCountForRange(true);
                if (startDayAdapter.setMaxValue(startMaxDay)) {
                    startDayWheel.setAdapter(startDayAdapter);
                }
                syncStartWheels();
            }

            // The end side is handled on its own with the same bounds, so each side is refreshed
            // only when its own adapter changed.
            if (endYearAdapter.setMinValue(minYear) |
                    endYearAdapter.setMaxValue(maxYear)) {
                endYearWheel.setAdapter(endYearAdapter);
                int endMaxDay = getDayCountForRange(false);
                if (endDayAdapter.setMaxValue(endMaxDay)) {
                    endDayWheel.setAdapter(endDayAdapter);
                }
                syncEndWheels();
            }
        }
    }

    /**
     * Counts the days in the start or end display month; getDisplayDayCountStart and
     * getDisplayDayCountEnd compute the same thing for one side each.
     */
    private int getDayCountForRange(boolean isStart) {
        Calendar displayTime =
                isStart ? getDisplayTimeStart() : getDisplayTimeEnd();
        int year = displayTime.get(Calendar.YEAR);
        int month = displayTime.get(Calendar.MONTH) + 1;
        return PickTimeUtils.getDaysInMonth(year, month);
    }

    private void syncStartWheels() {
        // The year offset uses the min time's year, which setRange also writes into both year
        // adapters. For example, min 2020 with a start year of 2022 selects item 2.
        int minYear = getMinTime().get(Calendar.YEAR);
        Calendar displayTime = getDisplayTimeStart();
        int year = displayTime.get(Calendar.YEAR);
        int month = displayTime.get(Calendar.MONTH) + 1;
        int day = displayTime.get(Calendar.DAY_OF_MONTH);
        startYearWheel.setCurrentItem(year - minYear);
        startMonthWheel.setCurrentItem(month - 1);
        // The day adapter is refitted for the target month before the day item is selected.
        updateDayAdapter(true, year, month);
        startDayWheel.setCurrentItem(day - 1);
    }

    private void syncEndWheels() {
        int minYear = getMinTime().get(Calendar.YEAR);
        Calendar displayTime = getDisplayTimeEnd();
        int year = displayTime.get(Calendar.YEAR);
        int month = displayTime.get(Calendar.MONTH) + 1;
        int day = displayTime.get(Calendar.DAY_OF_MONTH);
        endYearWheel.setCurrentItem(year - minYear);
        endMonthWheel.setCurrentItem(month - 1);
        updateDayAdapter(false, year, month);
        endDayWheel.setCurrentItem(day - 1);
    }

    private void updateDayAdapter(boolean isStart, int year, int month) {
        // Rebuilds the chosen side's day adapter only when the month length changed, and leaves
        // the current day item where it is.
        int maxDay = PickTimeUtils.getDaysInMonth(year, month);
        if (isStart) {
            if (startDayAdapter.setMaxValue(maxDay)) {
                startDayWheel.setAdapter(startDayAdapter);
            }
        } else {
            if (endDayAdapter.setMaxValue(maxDay)) {
                endDayWheel.setAdapter(endDayAdapter);
            }
        }
    }

    private void adjustDisplayTime(boolean isStart, int year, int month, int day) {
        // Compares only year, month and day against now; the time of day plays no part in the
        // check.
        Calendar displayTimeTemp = isStart ? getDisplayTimeStart() : getDisplayTimeEnd();
        Calendar nowTime = getNowTime();
        int toYear = nowTime.get(Calendar.YEAR);
        int toMonth = nowTime.get(Calendar.MONTH) + 1;
        int toDay = nowTime.get(Calendar.DAY_OF_MONTH);
        // less holds when isGreater reports now as ahead of the picked date, which means the pick
        // is before today.
        boolean less = PickTimeUtils.isGreater(new int[]{toYear, toMonth, toDay},
                new int[]{year, month, day});
        boolean isNowDay = year == toYear && month == toMonth && day == toDay;
        // rangeType 1 resets any pick that is neither before today nor today itself; rangeType 2
        // resets any pick before today; other values keep every pick. For example, with rangeType
        // 1 and today at 2024-05-10, picking 2024-05-11 resets, while picking 2024-05-10 is kept.
        if ((rangeType == 1 && !less && !isNowDay) ||
                (rangeType == 2 && less)) {
            // A reset copies the full current time, including hour and minute, and then resyncs
            // that side's wheels.
            displayTimeTemp.setTimeInMillis(nowTime.getTimeInMillis());
            if (isStart) {
                syncStartWheels();
            } else {
                syncEndWheels();
            }
        } else {
            // the time is ok, only store the selected date.
            displayTimeTemp.set(Calendar.YEAR, year);
            // The month is stored 0-based, and the Calendar's other fields, such as the hour, are
            // left unchanged.
            displayTimeTemp.set(Calendar.MONTH, month - 1);
            displayTimeTemp.set(Calendar.DAY_OF_MONTH, day);
        }
    }

    /////////////////////////.start to deal with display time.
    private Calendar displayTimeStart;

    /**
     * Per-step changes are ignored; the work happens in onWheelScrollEnd.
     */
    @Override
    public void onWheelChanged(View wheel, int oldValue, int newValue) {

    }

    /**
     * Created as now on first use; setupViews triggers this through getDisplayDayCountStart.
     */
    private Calendar getDisplayTimeStart() {
        if (displayTimeStart == null) {
            displayTimeStart = Calendar.getInstance();
        }
        return displayTimeStart;
    }

    private int getDisplayDayCountStart() {
        Calendar displayTime = getDisplayTimeStart();
        int year = displayTime.get(Calendar.YEAR);
        int month = displayTime.get(Calendar.MONTH) + 1;
        return PickTimeUtils.getDaysInMonth(year, month);
    }
    ////////////////////////.end to deal with display time.

    ///////////////////.start to deal with end display time/
    private Calendar displayTimeEnd;

    /**
     * Created as now on first use; setupViews triggers this through getDisplayDayCountEnd.
     */
    private Calendar getDisplayTimeEnd() {
        if (displayTimeEnd == null) {
            displayTimeEnd = Calendar.getInstance();
        }
        return displayTimeEnd;
    }

    private int getDisplayDayCountEnd() {
        Calendar displayTime = getDisplayTimeEnd();
        int year = displayTime.get(Calendar.YEAR);
        int month = displayTime.get(Calendar.MONTH) + 1;
        return PickTimeUtils.getDaysInMonth(year, month);
    }
    ///////////////////.end to deal with end display time/
}
