/*
 * A compound picker view that hosts one period mode at a time (custom date range, named promotion
 * list, time-of-day range, day, week, month, quarter or year), each a BaseType that inflates its
 * own wheels into a shared container and keeps a Calendar in step with them. The outer view reads
 * styled attributes, builds shared calendars (a floor ten years back and a ceiling at construction
 * time) and hands the same instances to whichever mode setMixType builds. After the mode's
 * initWheels, setMixType re-applies the stored DST, fixed-minute and weekday flags. Callers reach
 * the result through getBaseType: getValues, getDisplayText, getError, and step with
 * canStepForward/canStepBack for moving one period at a time. Wheel movement arrives in each
 * mode's onWheelChanged, which writes the calendar and, in several modes, snaps a choice later
 * than the "now" calendar back to it.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import hik.common.bbg.picktime.PickTimeUtils;
import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.timeconvert.DaylightRuleCalculator;
import hik.common.bbg.picktime.timeconvert.SystemTime;
import hik.common.bbg.picktime.timeconvert.TimeZoneInfo;
import hik.common.bbg.picktime.model.DateCell;
import hik.common.bbg.picktime.model.MonthGrid;
import hik.common.bbg.picktime.model.PeriodType;
import hik.common.bbg.picktime.model.PickerSource;
import hik.common.bbg.picktime.wheel.IOSWheelView;
import hik.common.bbg.picktime.wheel.adapter.HourWheelAdapter;
import hik.common.bbg.picktime.wheel.adapter.ListWheelAdapter;
import hik.common.bbg.picktime.wheel.adapter.RangeWheelAdapter;
import hik.common.bbg.picktime.wheel.listener.WheelChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Public setters forward to the current mode only when it is of the matching kind; every setter
 * also stores its flag on the view so a later setMixType can re-apply it to the next mode.
 */
public class MixTypeView extends LinearLayout {

    /**
     * Stays null when the mtv_type attribute matches no PeriodType, and setMixType then leaves the
     * wheel container empty without building a mode.
     */
    private PeriodType mixType;

    /**
     * Reported by CustomType after each wheel change with the whole-day difference between end and
     * start; the value is negative when the end precedes the start.
     */
    public interface DaySpanListener {
        void onDaySpanChanged(int daySpan);
    }

    // time limit
    private final Calendar nowCalendar;
    /**
     * Lower bound: construction time moved back ten calendar years (year Y becomes Y - 10, same
     * month and day); year wheels start at its year and canStepBack compares against it.
     */
    private final Calendar minCalendar;
    /**
     * Upper bound fixed at construction time; the year wheels of the custom, year, quarter, month
     * and day modes end at its year.
     */
    private final Calendar maxCalendar;

    /**
     * Passed to every mode as its "now" argument, so it is the limit that snapping and
     * canStepForward compare against; the modes only read it.
     */
    private final Calendar tempCalendar;
    /**
     * Shows either the explicit title or the title resource of the current PeriodType.
     */
    private DialogTitleView titleView;

    private String dialogTitle;
    /**
     * Remembered here so setMixType can hand it to a newly built DayType.
     */
    private boolean showWeekOnDay;
    /**
     * Remembered so it survives switching modes; only TimeType acts on it.
     */
    private boolean enableDst;
    /**
     * Remembered so it survives switching modes; only TimeType acts on it.
     */
    private boolean fixedMinute;

    /**
     * Holds the wheels of the current mode only; setMixType empties it before each build.
     */
    private LinearLayout wheelContainer;
    /**
     * Null until setMixType builds a mode; setters that check its type do nothing while it is
     * null.
     */
    private BaseType currentType;
    /**
     * Created lazily and shared as the end calendar of both CustomType and TimeType, so an end
     * value set in one mode is still there after switching to the other.
     */
    private Calendar baseCalendar;

    public MixTypeView(@NonNull Context context) {
        this(context, null);
    }

    public MixTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the calendars exist, so setEnableDst here only stores the flag:
     * currentType is still null and the call returns false.
     */
    public MixTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setFocusable(true);
        setClickable(true);
        // The layout is attached to this view, which is why the title and container can be found
        // on the next lines.
        inflate(context, R.layout.bbg_picktime_view_mix_type, this);

        titleView = findViewById(R.id.dialog_title_view);
        wheelContainer = findViewById(R.id.ll_wheel_container);

        int[] styleableRes = R.styleable.MixTypeView;
        TypedArray arr = context.obtainStyledAttributes(attrs, styleableRes, defStyleAttr, 0);
        // If no PeriodType reports this value, the loop below leaves mixType null.
        int defaultType = arr.getInt(R.styleable.MixTypeView_mtv_type, -1);
        dialogTitle = arr.getString(R.styleable.MixTypeView_mtv_title);
        // The field's own value, false, is the fallback when the attribute is absent.
        enableDst = arr.getBoolean(R.styleable.MixTypeView_mtv_enable_dst, enableDst);
        arr.recycle();

        // Only an explicit title is pushed now; without one, setMixType derives the title from the
        // type's resource.
        if (dialogTitle != null) {
            setDialogTitle(dialogTitle);
        }
        setEnableDst(enableDst);

        // This instance is passed to each mode as its selected calendar, so user picks change it
        // and carry over when the mode is switched.
        nowCalendar = Calendar.getInstance();
        minCalendar = Calendar.getInstance();
        // Only the year moves; month, day and time of day stay at construction time.
        minCalendar.set(Calendar.YEAR, minCalendar.get(Calendar.YEAR) - 10);
        maxCalendar = Calendar.getInstance();

        tempCalendar = Calendar.getInstance();

        for (PeriodType type : PeriodType.values()) {
            if (type.getType() == defaultType) {
                mixType = type;
                break;
            }
        }

        // Runs even when mixType is null; setMixType clears the container and returns in that
        // case.
        setMixType(mixType);
    }

    /**
     * Storing the title means every later setMixType reuses it instead of looking up the new
     * type's title resource.
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        titleView.setTitle(this.dialogTitle);
    }

    /**
     * Rebuilds the whole wheel set for the given type; calendar state is kept because the same
     * calendar instances are handed to the new mode.
     */
    public void setMixType(@NonNull PeriodType periodType) {
        this.mixType = periodType;

        // Clearing happens before the null check, so a null type leaves an empty picker.
        wheelContainer.removeAllViews();

        if (mixType == null) {
            return;
        }

        // On the first call without an explicit title this resolves the type's resource;
        // setDialogTitle then stores it, so later switches keep that first title.
        String title = dialogTitle == null ? getResourceString(mixType.getTitleRes()) : dialogTitle;
        setDialogTitle(title);

        // The custom and time modes need the shared end calendar, so initBaseCalendar runs before
        // those two are built.
        switch (mixType) {
            case CUSTOM:
                initBaseCalendar();
                currentType = new CustomType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar,
                        baseCalendar);
                break;
            case PROMOTION:
                currentType = new PromotionType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar);
                break;
            case TIME:
                initBaseCalendar();
                currentType = new TimeType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar,
                        baseCalendar);
                break;
            case DAY:
                currentType = new DayType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar);
                break;
            case WEEK:
                currentType = new WeekType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar);
                break;
            case MONTH:
                currentType = new MonthType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar);
                break;
            case QUARTER:
                currentType = new QuarterType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar);
                break;
            case YEAR:
                currentType = new YearType(wheelContainer, nowCalendar, minCalendar, maxCalendar, tempCalendar);
                break;
            default:
                break;
        }

        // Flags are re-applied only after initWheels, because TimeType's setters replace adapters
        // and read wheels that exist only from this point on.
        currentType.initWheels(getContext());
        setEnableDst(enableDst);
        setFixedMinute(fixedMinute);
        setShowWeekOnDayPeriod(showWeekOnDay);
    }

    /**
     * The end calendar is created once and copies nowCalendar's time at that moment, which may
     * already reflect an earlier selection; later calls leave it untouched.
     */
    private void initBaseCalendar() {
        if (baseCalendar == null) {
            baseCalendar = Calendar.getInstance();
            baseCalendar.setTime(nowCalendar.getTime());
        }
    }

    /**
     * Returns true only when the current mode is TimeType and the DST change replaced at least one
     * of its hour lists; otherwise false.
     */
    public boolean setEnableDst(boolean enableDst) {
        this.enableDst = enableDst;

        if (currentType instanceof TimeType) {
            return ((TimeType) currentType).setDst(this.enableDst);
        }

        return false;
    }

    /**
     * A null zone falls back to the device default; non-time modes ignore the zone entirely.
     */
    public void setTimeZone(@Nullable TimeZone timeZone) {
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }

        if (currentType instanceof TimeType) {
            ((TimeType) currentType).applyTimeZone(timeZone);
        }
    }

    /**
     * DayType only reads the flag inside getDisplayText, so nothing on screen is redrawn by this
     * call.
     */
    public void setShowWeekOnDayPeriod(boolean showWeekOnDay) {
        this.showWeekOnDay = showWeekOnDay;

        if (currentType instanceof DayType) {
            ((DayType) currentType).setShowWeek(this.showWeekOnDay);
        }
    }

    /**
     * TimeType turns this into a minute range of 0..0 or 0..59 on both minute wheels.
     */
    public void setFixedMinute(boolean fixedMinute) {
        this.fixedMinute = fixedMinute;

        if (currentType instanceof TimeType) {
            ((TimeType) currentType).applyFixedMinute(this.fixedMinute);
        }
    }

    /**
     * Ignored in every mode except TimeType; there the start is checked against the end, each
     * value is clamped, and both pairs of wheels are moved.
     */
    public void setDefaultHourMinute(int sHour, int sMinute, int eHour, int eMinute) {
        if (currentType instanceof TimeType) {
            int[] start = {sHour, sMinute};
            int[] end = {eHour, eMinute};

            // The order check uses the raw, unclamped values, so an out-of-range pair can throw
            // even though clamping would have produced a valid range.
            if (PickTimeUtils.isGreater(start, end)) {
                throw new IllegalArgumentException("start time can not be bigger than end time");
            }

            // Clamping happens after the order check; for example (7, 75) becomes 07:59 and an end
            // hour of -3 becomes 0.
            sHour = sHour < 0 ? 0 : sHour > 23 ? 23 : sHour;
            sMinute = sMinute < 0 ? 0 : sMinute > 59 ? 59 : sMinute;

            eHour = eHour < 0 ? 0 : eHour > 23 ? 23 : eHour;
            eMinute = eMinute < 0 ? 0 : eMinute > 59 ? 59 : eMinute;

            ((TimeType) currentType).setTimes(sHour, sMinute, eHour, eMinute);
        }
    }

    /**
     * Month is 1-based here; only TimeType uses the date, and the result says whether the new date
     * changed its hour list.
     */
    public boolean setDate(int year, @IntRange(from = 1, to = 12) int month, @IntRange(from = 1, to = 31) int day) {
        if (currentType instanceof TimeType) {
            return ((TimeType) currentType).setDate(year, month, day);
        }

        return false;
    }

    public DialogTitleView getDialogTitleView() {
        return titleView;
    }

    public BaseType getBaseType() {
        return currentType;
    }

    private String getResourceString(@StringRes int res) {
        return getContext().getString(res);
    }

    /**
     * Each mode shares the calendars it is given with the outer view, builds its wheels in
     * initWheels, and pushes calendar state back to the wheels through syncWheels. The default
     * onWheelChanged ignores changes and the default getError returns null, meaning the selection
     * is accepted.
     */
    public abstract static class BaseType implements WheelChangeListener {

        final LayoutInflater inflater;
        final Context context;
        final LinearLayout container;

        /**
         * Owned by the outer view and shared between modes; subclasses write user choices straight
         * into it.
         */
        final Calendar selectedCalendar;
        final Calendar minCalendar;
        final Calendar maxCalendar;
        final Calendar nowCalendar;

        /**
         * The argument order is selected, min, max, now; the outer view fills "selected" with its
         * nowCalendar and "now" with its tempCalendar.
         */
        public BaseType(LinearLayout container, Calendar selected, Calendar min, Calendar max, Calendar now) {
            this.container = container;
            this.context = container.getContext();
            this.inflater = LayoutInflater.from(context);

            this.selectedCalendar = selected;
            this.minCalendar = min;
            this.maxCalendar = max;
            this.nowCalendar = now;
        }

        /**
         * Zero and negative values are ignored; any other value moves the selected calendar and
         * updates the wheels to match.
         */
        public void setTime(long timeMills) {
            if (timeMills > 0) {
                selectedCalendar.setTimeInMillis(timeMills);
                syncWheels();
            }
        }

        @NonNull
        public Calendar getCalendar() {
            return selectedCalendar;
        }

        /**
         * Calendar.MONTH is zero-based, so one is added before asking for the day count.
         */
        int getMaxDayOfMonth() {
            return PickTimeUtils.getDaysInMonth(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH) + 1);
        }

        @NonNull
        String getStringByRes(@StringRes int res) {
            return PickerLabels.twoDigitLabel(context, res);
        }

        @NonNull
        String getSpanString(@StringRes int res) {
            return PickerLabels.fourDigitLabel(context, res);
        }

        /**
         * Each wheel is inflated without a parent, then added with zero width and weight 1, so all
         * wheels of a mode share the width equally and appear in the order they were created.
         */
        IOSWheelView createWheel() {
            IOSWheelView wheelView = (IOSWheelView) inflater.inflate(R.layout.bbg_picktime_iwv, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            container.addView(wheelView, params);
            return wheelView;
        }

        abstract void initWheels(Context context);

        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {

        }

        /**
         * Moves the selection one period and returns true, or returns false without changing
         * anything when the move is not allowed.
         */
        public abstract boolean step(boolean forward);

        @Nullable
        public String getError() {
            return null;
        }

        @NonNull
        public abstract String[] getValues();

        @NonNull
        public abstract String getDisplayText();

        public abstract boolean canStepForward();

        public abstract boolean canStepBack();

        /**
         * Pushes the selected calendar (or index) onto the wheels; setTime and step call it after
         * changing state.
         */
        abstract void syncWheels();
    }

    /**
     * Picks one named PickerSource from a list; the selection is an index into the adapter rather
     * than a calendar, so the shared calendars go unused.
     */
    public class PromotionType extends BaseType {

        private IOSWheelView wheelView;
        private ListWheelAdapter<PickerSource> adapter;
        /**
         * -1 means nothing is selected; it becomes 0 once setItems supplies at least one item.
         */
        private int selectedIndex = -1;

        public PromotionType(LinearLayout container, Calendar selected, Calendar min, Calendar max, Calendar now) {
            super(container, selected, min, max, now);
        }

        @Override
        void initWheels(Context context) {
            wheelView = createWheel();
            adapter = new ListWheelAdapter<>(context, null);
            wheelView.setAdapter(adapter);
            wheelView.setOnWheelChangedListener(this);
        }

        /**
         * With one or more items the selection resets to the first; with none the old index stays,
         * and the bounds checks in the getters then give empty results.
         */
        public void setItems(@Nullable List<PickerSource> pickerSources) {
            adapter.setItems(pickerSources);
            // The adapter is reattached so the wheel shows the new items.
            wheelView.setAdapter(adapter);
            if (adapter.getItemsCount() >= 1) {
                selectedIndex = 0;
                syncWheels();
            }
        }

        /**
         * Returns the selected source's start and end time strings, mapping null entries to empty
         * strings; getTimes must supply at least two elements.
         */
        @Override
        @NonNull
        public String[] getValues() {
            int size = adapter.getItemsCount();
            if (selectedIndex < 0 || selectedIndex >= size) {
                return new String[]{"", ""};
            }

            PickerSource source = adapter.getItem(selectedIndex);
            String[] timeArr = source.getTimes();

            String startTimeMill = timeArr[0] == null ? "" : timeArr[0];
            String endTimeMill = timeArr[1] == null ? "" : timeArr[1];

            return new String[]{startTimeMill, endTimeMill};
        }

        @NonNull
        @Override
        public String getDisplayText() {
            int size = adapter.getItemsCount();
            if (selectedIndex < 0 || selectedIndex >= size) {
                return "";
            }

            PickerSource source = adapter.getItem(selectedIndex);
            return source.getName();
        }

        /**
         * Checks the direction's guard first, then moves the index by one and scrolls the wheel to
         * it.
         */
        @Override
        public boolean step(boolean forward) {
            if (forward && !canStepForward()) {
                return false;
            }

            if (!forward && !canStepBack()) {
                return false;
            }

            if (forward) {
                selectedIndex++;
            } else {
                selectedIndex--;
            }

            syncWheels();
            return true;
        }

        /**
         * True only while a later item exists: with 3 items, index 1 can move forward and index 2
         * cannot.
         */
        @Override
        public boolean canStepForward() {
            int size = adapter.getItemsCount();

            if (selectedIndex < 0 || size <= 0) {
                return false;
            }

            return selectedIndex < size - 1;
        }

        @Override
        public boolean canStepBack() {
            int size = adapter.getItemsCount();
            return selectedIndex > 0 && size > 0;
        }

        /**
         * Out-of-range indexes are ignored so an empty or stale list never scrolls the wheel.
         */
        @Override
        void syncWheels() {
            int size = adapter.getItemsCount();
            if (selectedIndex < 0 || size <= 0 || selectedIndex >= size) {
                return;
            }

            wheelView.setCurrentItem(selectedIndex);
        }

        /**
         * Reads the wheel's position directly; no calendar is involved in this mode.
         */
        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            this.selectedIndex = wheelView.getCurrentItem();
        }
    }

    /**
     * Picks a start and an end date; the start lives in the shared selected calendar and the end
     * in the view's shared baseCalendar.
     */
    public class CustomType extends BaseType {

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

        /**
         * The shared end calendar; only its year, month and day are changed here.
         */
        private Calendar endCalendar;

        /**
         * Optional; null means day-span changes are not reported.
         */
        private DaySpanListener daySpanListener;

        public CustomType(LinearLayout container, Calendar selected, Calendar min,
                          Calendar max, Calendar now, Calendar tempEnd) {
            super(container, selected, min, max, now);

            this.endCalendar = tempEnd;
        }

        /**
         * The six wheels are created start year/month/day first, then end year/month/day, which is
         * also their on-screen order.
         */
        @Override
        void initWheels(Context context) {
            this.startYearWheel = createWheel();
            this.startMonthWheel = createWheel();
            this.startDayWheel = createWheel();

            this.endYearWheel = createWheel();
            this.endMonthWheel = createWheel();
            this.endDayWheel = createWheel();

            startYearAdapter = new RangeWheelAdapter(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR),
                    getSpanString(R.string.picktime_wf_year));
            endYearAdapter = new RangeWheelAdapter(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR),
                    getSpanString(R.string.picktime_wf_year));

            startMonthAdapter = new RangeWheelAdapter(context, 1, 12, getStringByRes(R.string.picktime_wf_month));
            endMonthAdapter = new RangeWheelAdapter(context, 1, 12, getStringByRes(R.string.picktime_wf_month));

            // Both day adapters start sized for the selected month; updateDayAdapter later resizes
            // each side for its own month.
            int maxDay = getMaxDayOfMonth();

            startDayAdapter = new RangeWheelAdapter(context, 1, maxDay, getStringByRes(R.string.picktime_wf_day));
            endDayAdapter = new RangeWheelAdapter(context, 1, maxDay, getStringByRes(R.string.picktime_wf_day));

            startYearWheel.setAdapter(startYearAdapter);
            startMonthWheel.setAdapter(startMonthAdapter);
            startDayWheel.setAdapter(startDayAdapter);

            endYearWheel.setAdapter(endYearAdapter);
            endMonthWheel.setAdapter(endMonthAdapter);
            endDayWheel.setAdapter(endDayAdapter);

            startYearWheel.setOnWheelChangedListener(this);
            startMonthWheel.setOnWheelChangedListener(this);
            startDayWheel.setOnWheelChangedListener(this);
            endYearWheel.setOnWheelChangedListener(this);
            endMonthWheel.setOnWheelChangedListener(this);
            endDayWheel.setOnWheelChangedListener(this);

            // Calls the override below, so start and end begin on the same day.
            setTime(selectedCalendar.getTimeInMillis());
        }

        @Nullable
        @Override
        public String getError() {
            // Reads the wheels rather than the calendars: a start after the end is reported first,
            // then a year gap above five.
            int[] arr = getStartValues();
            int[] endArr = getEndValues();

            if (PickTimeUtils.isGreater(arr, endArr)) {
                return context.getString(R.string.picktime_error_end_smaller_than_start);
            } else if (endArr[0] - arr[0] > 5) {
                return context.getString(R.string.picktime_error_end_bigger_than_5);
            }

            return null;
        }

        @Override
        @NonNull
        public String[] getValues() {
            return new String[]{
                    PickerLabels.dateFormat.format(selectedCalendar.getTime()),
                    PickerLabels.dateFormat.format(endCalendar.getTime())
            };
        }

        @Override
        @NonNull
        public String getDisplayText() {
            String[] strings = getValues();
            return String.format(Locale.getDefault(), "%s - %s", strings[0], strings[1]);
        }

        public void setOnDaySpanChangedListener(DaySpanListener daySpanListener) {
            this.daySpanListener = daySpanListener;
        }

        /**
         * Both calendars take the same instant, so a fresh range is one day long until the user
         * moves a wheel.
         */
        @Override
        public void setTime(long timeMilis) {
            if (timeMilis > 0) {
                selectedCalendar.setTimeInMillis(timeMilis);
                endCalendar.setTimeInMillis(timeMilis);

                syncWheels();
                syncEndWheels();
            }
        }

        /**
         * The day adapter is resized before the day is selected, so an index such as 30 (day 31)
         * exists only when the month has 31 days.
         */
        @Override
        protected void syncWheels() {
            int year = selectedCalendar.get(Calendar.YEAR);
            int month = selectedCalendar.get(Calendar.MONTH) + 1;
            int dayOfMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            startYearWheel.setCurrentItem(year - minCalendar.get(Calendar.YEAR));
            startMonthWheel.setCurrentItem(month - 1);

            updateDayAdapter(true, year, month);
            startDayWheel.setCurrentItem(dayOfMonth - 1);
        }

        /**
         * Same steps as syncWheels, applied to the end calendar and end wheels.
         */
        private void syncEndWheels() {
            int departureYear = endCalendar.get(Calendar.YEAR);
            int departureMonth = endCalendar.get(Calendar.MONTH) + 1;
            int departureDay = endCalendar.get(Calendar.DAY_OF_MONTH);

            endYearWheel.setCurrentItem(departureYear - minCalendar.get(Calendar.YEAR));
            endMonthWheel.setCurrentItem(departureMonth - 1);

            updateDayAdapter(false, departureYear, departureMonth);

            endDayWheel.setCurrentItem(departureDay - 1);
        }

        /**
         * A year or month change resizes that side's day range first, then re-reads the day wheel,
         * so the stored day never exceeds the new month's length.
         */
        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            if (wheel == startYearWheel || wheel == startMonthWheel) {
                int selectedYear = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
                int selectedMonth = startMonthWheel.getCurrentItem() + 1;
                updateDayAdapter(true, selectedYear, selectedMonth);
                setDayAndSync(true, selectedYear, selectedMonth, startDayWheel.getCurrentItem() + 1);
            } else if (wheel == startDayWheel) {
                int year = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
                int month = startMonthWheel.getCurrentItem() + 1;
                int day = startDayWheel.getCurrentItem() + 1;
                setDayAndSync(true, year, month, day);
            } else if (wheel == endYearWheel || wheel == endMonthWheel) {
                int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
                int month = endMonthWheel.getCurrentItem() + 1;
                updateDayAdapter(false, year, month);
                setDayAndSync(false, year, month, endDayWheel.getCurrentItem() + 1);
            } else if (wheel == endDayWheel) {
                int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
                int month = endMonthWheel.getCurrentItem() + 1;
                int day = endDayWheel.getCurrentItem() + 1;
                setDayAndSync(false, year, month, day);
            }

            // Whole days are found by integer division of the millisecond gap: 48 hours gives 2,
            // 47 hours gives 1, and an end before the start gives a negative number.
            if (daySpanListener != null) {
                long endTime = endCalendar.getTimeInMillis();
                long selectedTime = selectedCalendar.getTimeInMillis();
                daySpanListener.onDaySpanChanged((int) ((endTime - selectedTime) / 1000 / 60 / 60 / 24));
            }
        }

        /**
         * Year comes from the adapter's minimum plus the wheel index, month and day from 0-based
         * indexes plus one.
         */
        @NonNull
        private int[] getEndValues() {
            int year = endYearAdapter.getMinValue() + endYearWheel.getCurrentItem();
            int month = endMonthWheel.getCurrentItem() + 1;
            int day = endDayWheel.getCurrentItem() + 1;
            return new int[]{year, month, day};
        }

        @NonNull
        private int[] getStartValues() {
            int year = startYearAdapter.getMinValue() + startYearWheel.getCurrentItem();
            int month = startMonthWheel.getCurrentItem() + 1;
            int day = startDayWheel.getCurrentItem() + 1;
            return new int[]{year, month, day};
        }

        /**
         * setMaxValue reports whether the day count changed; the adapter is reattached only then
         * so the wheel redraws with the new range.
         */
        private void updateDayAdapter(boolean isStart, int year, int month) {
            int maxDayOfMonth = PickTimeUtils.getDaysInMonth(year, month);
            if (isStart) {
                boolean changed = startDayAdapter.setMaxValue(maxDayOfMonth);
                if (changed) {
                    startDayWheel.setAdapter(startDayAdapter);
                }
            } else {
                boolean changed = endDayAdapter.setMaxValue(maxDayOfMonth);
                if (changed) {
                    endDayWheel.setAdapter(endDayAdapter);
                }
            }
        }

        /**
         * A date later than today is replaced by today and the wheels of that side are resynced;
         * otherwise the fields are written as chosen.
         */
        private void setDayAndSync(boolean isStart, int year, int month, int day) {
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

            Calendar fittedCalendar = isStart ? selectedCalendar : endCalendar;
            int[] now = {nowYear, nowMonth, nowDay};
            int[] selected = {year, month, day};
            if (PickTimeUtils.isGreater(selected, now)) {
                // Year, month and day are set separately; Calendar resolves them together on the
                // next read.
                fittedCalendar.set(Calendar.YEAR, nowYear);
                fittedCalendar.set(Calendar.MONTH, nowMonth - 1);
                fittedCalendar.set(Calendar.DAY_OF_MONTH, nowDay);

                if (isStart) {
                    syncWheels();
                } else {
                    syncEndWheels();
                }
            } else {
                fittedCalendar.set(Calendar.YEAR, selected[0]);
                fittedCalendar.set(Calendar.MONTH, selected[1] - 1);
                fittedCalendar.set(Calendar.DAY_OF_MONTH, selected[2]);
            }
        }

        /**
         * This mode does not support stepping; all three step methods return false.
         */
        @Override
        public boolean step(boolean forward) {
            return false;
        }

        @Override
        public boolean canStepForward() {
            return false;
        }

        @Override
        public boolean canStepBack() {
            return false;
        }
    }

    /**
     * Picks a single year; the wheel lists minCalendar's year through maxCalendar's year.
     */
    public static class YearType extends BaseType {
        private IOSWheelView yearWheel;
        private RangeWheelAdapter yearAdapter;

        public YearType(LinearLayout container, Calendar selected, Calendar min, Calendar max, Calendar now) {
            super(container, selected, min, max, now);
        }

        @Override
        public void initWheels(Context context) {
            this.yearWheel = createWheel();
            yearWheel.setOnWheelChangedListener(this);
            yearAdapter = new RangeWheelAdapter(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR),
                    getSpanString(R.string.picktime_wf_year));
            yearWheel.setAdapter(yearAdapter);
            setTime(selectedCalendar.getTimeInMillis());
        }

        /**
         * Start and end are the same year string.
         */
        @Override
        @NonNull
        public String[] getValues() {
            String value = String.valueOf(selectedCalendar.get(Calendar.YEAR));
            return new String[]{value, value};
        }

        @Override
        @NonNull
        public String getDisplayText() {
            return String.valueOf(selectedCalendar.get(Calendar.YEAR));
        }

        /**
         * Checks the direction's guard, then moves one year and resyncs the wheel.
         */
        @Override
        public boolean step(boolean forward) {
            boolean canStep = forward ? canStepForward() : canStepBack();
            if (!canStep) {
                return false;
            }

            selectedCalendar.add(Calendar.YEAR, forward ? 1 : -1);
            syncWheels();
            return true;
        }

        @Override
        public boolean canStepForward() {
            // Forward is allowed only while the selected year is earlier than the "now" year.
            return nowCalendar.get(Calendar.YEAR) > selectedCalendar.get(Calendar.YEAR);
        }

        @Override
        public boolean canStepBack() {
            return selectedCalendar.get(Calendar.YEAR) > minCalendar.get(Calendar.YEAR);
        }

        /**
         * Wheel index equals year minus the adapter's first year.
         */
        @Override
        protected void syncWheels() {
            int year = selectedCalendar.get(Calendar.YEAR);
            yearWheel.setCurrentItem(year - yearAdapter.getMinValue());
        }

        /**
         * No snapping here: the wheel itself ends at the ceiling year.
         */
        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            if (wheel == yearWheel) {
                int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
                selectedCalendar.set(Calendar.YEAR, year);
            }
        }
    }

    /**
     * Picks a year and a quarter; selectedCalendar carries the year, selectedQuarter the quarter
     * (1 to 4), and quarterCalendar is a second calendar used for the quarter's end.
     */
    public static class QuarterType extends BaseType {
        private IOSWheelView yearWheel;
        private IOSWheelView quarterWheel;

        private RangeWheelAdapter yearAdapter;
        private ListWheelAdapter<String> quarterAdapter;

        /**
         * Holds the end boundary produced in getValues; its year is moved in step with
         * selectedCalendar.
         */
        private Calendar quarterCalendar;

        /**
         * 1-based quarter of the current selection; the wheel index is this value minus one.
         */
        private int selectedQuarter;

        /**
         * Quarter of the "now" calendar at construction; together with now's year it is the latest
         * quarter that can be chosen.
         */
        private final int startQuarter;

        public QuarterType(LinearLayout container, Calendar selected, Calendar min, Calendar max, Calendar now) {
            super(container, selected, min, max, now);

            this.quarterCalendar = Calendar.getInstance();
            // Copied from the selected time so both calendars start on the same year.
            quarterCalendar.setTimeInMillis(selected.getTimeInMillis());

            startQuarter = PickTimeUtils.getQuarter(now);
        }

        @Override
        public void initWheels(Context context) {
            this.yearWheel = createWheel();
            this.quarterWheel = createWheel();

            // A provisional value; setTime below replaces it with the quarter of the selected
            // time.
            selectedQuarter = startQuarter;

            yearWheel.setOnWheelChangedListener(this);
            quarterWheel.setOnWheelChangedListener(this);

            this.yearAdapter = new RangeWheelAdapter(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR),
                    getSpanString(R.string.picktime_wf_year));
            yearWheel.setAdapter(yearAdapter);

            this.quarterAdapter = new ListWheelAdapter<>(context, Arrays.asList(
                    context.getString(R.string.picktime_wf_quarter_1),
                    context.getString(R.string.picktime_wf_quarter_2),
                    context.getString(R.string.picktime_wf_quarter_3),
                    context.getString(R.string.picktime_wf_quarter_4)
            ));
            quarterWheel.setAdapter(quarterAdapter);
            setTime(selectedCalendar.getTimeInMillis());
        }

        /**
         * The quarter must be recomputed before super.setTime, because that call runs syncWheels,
         * which reads selectedQuarter.
         */
        @Override
        public void setTime(long timeMills) {
            if (timeMills > 0) {
                quarterCalendar.setTimeInMillis(timeMills);
                selectedQuarter = PickTimeUtils.getQuarter(quarterCalendar);
            }
            super.setTime(timeMills);
        }

        @Override
        protected void syncWheels() {
            int currentYear = selectedCalendar.get(Calendar.YEAR);
            yearWheel.setCurrentItem(currentYear - yearAdapter.getMinValue());
            // quarter index = selected quarter - 1
            quarterWheel.setCurrentItem(selectedQuarter - 1);
        }

        /**
         * Any (year, quarter) later than (now year, startQuarter) snaps back: with now in Q2 of
         * year N, choosing Q4 of year N returns both wheels to Q2 of year N.
         */
        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
            int quarter = quarterWheel.getCurrentItem() + 1;
            int nowYear = nowCalendar.get(Calendar.YEAR);
            if (PickTimeUtils.isGreater(new int[]{year, quarter}, new int[]{nowYear, startQuarter})) {
                selectedCalendar.set(Calendar.YEAR, nowYear);
                this.quarterCalendar.set(Calendar.YEAR, nowYear);

                // set selected quarter to now quarter
                selectedQuarter = startQuarter;
                // sync wheels
                syncWheels();
            } else {
                selectedCalendar.set(Calendar.YEAR, year);
                quarterCalendar.set(Calendar.YEAR, year);
                this.selectedQuarter = quarter;
            }
        }

        /**
         * Moves selectedCalendar in place to the quarter boundary given by setPeriodBoundary with
         * the start flag before returning it.
         */
        @NonNull
        @Override
        public Calendar getCalendar() {
            PickTimeUtils.setPeriodBoundary(selectedCalendar, selectedQuarter, true);
            return selectedCalendar;
        }

        /**
         * Writes the start boundary into selectedCalendar and the end boundary into
         * quarterCalendar, then formats both; both calendars are changed as a side effect.
         */
        @Override
        @NonNull
        public String[] getValues() {
            PickTimeUtils.setPeriodBoundary(selectedCalendar, selectedQuarter, true);
            PickTimeUtils.setPeriodBoundary(quarterCalendar, selectedQuarter, false);
            return new String[]{
                    PickerLabels.dateFormat.format(selectedCalendar.getTime()),
                    PickerLabels.dateFormat.format(quarterCalendar.getTime())
            };
        }

        /**
         * Maps quarter 1 to 4 onto word resources and fills them into the quarter format with the
         * year; any other value keeps the resource for one.
         */
        @Override
        @NonNull
        public String getDisplayText() {
            int year = selectedCalendar.get(Calendar.YEAR);
            int quarter = selectedQuarter;
            String str = container.getContext().getString(R.string.picktime_one);

            switch (quarter) {
                case 1:
                    str = container.getContext().getString(R.string.picktime_one);
                    break;
                case 2:
                    str = container.getContext().getString(R.string.picktime_two);
                    break;
                case 3:
                    str = container.getContext().getString(R.string.picktime_three);
                    break;
                case 4:
                    str = container.getContext().getString(R.string.picktime_four);
                    break;
                default:
                    break;
            }
            return container.getContext().getString(R.string.picktime_df_quarter, year, str);
        }

        /**
         * Checks the direction's guard, then moves the quarter and wraps into the neighbouring
         * year when needed.
         */
        @Override
        public boolean step(boolean forward) {
            boolean canStep = forward ? canStepForward() : canStepBack();
            if (!canStep) {
                return false;
            }

            // wrap around to the neighbouring year
            this.selectedQuarter = forward ? selectedQuarter + 1 : selectedQuarter - 1;
            // Example: Q1 stepped back becomes Q4 of the previous year; Q4 stepped forward becomes
            // Q1 of the next year, and both calendars' years follow.
            if (selectedQuarter == 0) {
                selectedQuarter = 4;

                selectedCalendar.add(Calendar.YEAR, -1);
                quarterCalendar.add(Calendar.YEAR, -1);
            } else if (selectedQuarter == 5) {
                selectedQuarter = 1;

                selectedCalendar.add(Calendar.YEAR, 1);
                quarterCalendar.add(Calendar.YEAR, 1);
            }

            syncWheels();
            return true;
        }

        @Override
        public boolean canStepForward() {
            // Forward is allowed while (now year, startQuarter) is later than the selected (year,
            // quarter).
            int year = selectedCalendar.get(Calendar.YEAR);
            int[] now = {nowCalendar.get(Calendar.YEAR), startQuarter};
            int[] current = {year, selectedQuarter};

            return PickTimeUtils.isGreater(now, current);
        }

        @Override
        public boolean canStepBack() {
            int year = selectedCalendar.get(Calendar.YEAR);
            int minYear = minCalendar.get(Calendar.YEAR);

            // Quarter 0 sits below every real quarter, so the floor is only the minimum year
            // itself.
            int[] min = {minYear, 0};
            int[] selected = {year, selectedQuarter};

            return PickTimeUtils.isGreater(selected, min);
        }
    }

    /**
     * Picks a year and a month; the selection lives entirely in selectedCalendar and start and end
     * values are the same month string.
     */
    public static class MonthType extends BaseType {

        private IOSWheelView yearWheel;
        private IOSWheelView monthWheel;

        private RangeWheelAdapter yearAdapter;
        private RangeWheelAdapter monthAdapter;

        public MonthType(LinearLayout container, Calendar selected, Calendar min,
                         Calendar max, Calendar now) {
            super(container, selected, min, max, now);
        }

        @Override
        public void initWheels(Context context) {
            this.yearWheel = createWheel();
            this.monthWheel = createWheel();

            yearWheel.setOnWheelChangedListener(this);
            monthWheel.setOnWheelChangedListener(this);

            this.yearAdapter = new RangeWheelAdapter(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR),
                    getSpanString(R.string.picktime_wf_year));
            this.monthAdapter = new RangeWheelAdapter(context, 1, 12, getStringByRes(R.string.picktime_wf_month));

            yearWheel.setAdapter(yearAdapter);
            monthWheel.setAdapter(monthAdapter);

            setTime(selectedCalendar.getTimeInMillis());
        }

        @Override
        @NonNull
        public String[] getValues() {
            String value = PickerLabels.monthFormat.format(selectedCalendar.getTime());
            return new String[]{value, value};
        }

        @Override
        @NonNull
        public String getDisplayText() {
            return PickerLabels.monthFormat.format(selectedCalendar.getTime());
        }

        @Override
        public boolean step(boolean forward) {
            boolean canStep = forward ? canStepForward() : canStepBack();
            if (!canStep) {
                return false;
            }

            // Calendar.add keeps the day inside the target month, so the 31st stepped into a
            // 30-day month becomes the 30th.
            selectedCalendar.add(Calendar.MONTH, forward ? 1 : -1);

            syncWheels();
            return true;
        }

        @Override
        public boolean canStepForward() {
            // Forward is allowed while the (year, month) of "now" is later than the selected one.
            int currentYear = selectedCalendar.get(Calendar.YEAR);
            int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;

            int[] now = {nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH) + 1};
            int[] current = {currentYear, currentMonth};

            return PickTimeUtils.isGreater(now, current);
        }

        @Override
        public boolean canStepBack() {
            int currentYear = selectedCalendar.get(Calendar.YEAR);
            int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;

            // Back is allowed while the selection is later than the floor's (year, month).
            int minYear = minCalendar.get(Calendar.YEAR);
            int minMonth = minCalendar.get(Calendar.MONTH) + 1;

            int[] min = {minYear, minMonth};
            int[] current = {currentYear, currentMonth};

            return PickTimeUtils.isGreater(current, min);
        }

        /**
         * Wheel indexes are year minus the floor year and the 0-based month.
         */
        @Override
        protected void syncWheels() {
            int minYear = minCalendar.get(Calendar.YEAR);
            int currentYear = selectedCalendar.get(Calendar.YEAR);
            int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;

            yearWheel.setCurrentItem(currentYear - minYear);
            monthWheel.setCurrentItem(currentMonth - 1);
        }

        /**
         * The day is capped at the target month's length so a lenient Calendar does not roll into
         * the next month: day 31 picked into a 30-day month becomes 30.
         */
        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            int year = yearWheel.getCurrentItem() + yearAdapter.getMinValue();
            int month = monthWheel.getCurrentItem() + 1;

            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            // selected time is bigger than now
            if (PickTimeUtils.isGreater(new int[]{year, month}, new int[]{nowYear, nowMonth})) {
                // Any month later than now's month snaps to now's year and month, and the wheels
                // are moved back.
                selectedCalendar.set(Calendar.YEAR, nowYear);
                selectedCalendar.set(Calendar.MONTH, nowMonth - 1);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, PickTimeUtils.getDaysInMonth(nowYear, nowMonth)));
                syncWheels();
            } else {
                selectedCalendar.set(Calendar.YEAR, year);
                selectedCalendar.set(Calendar.MONTH, month - 1);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, PickTimeUtils.getDaysInMonth(year, month)));
            }
        }
    }

    /**
     * Picks one week of a year; the weeks come from MonthGrid as DateCell entries, and the
     * selected week's start and end dates are copied into selectedCalendar and endCalendar on
     * demand.
     */
    public static class WeekType extends BaseType {
        private IOSWheelView yearWheel;
        private IOSWheelView weekWheel;

        private RangeWheelAdapter yearAdapter;
        private ListWheelAdapter<DateCell> weekAdapter;

        /**
         * Holds one year of weeks; loadWeeks rebuilds it only when the year changes.
         */
        private MonthGrid weekModel;

        /**
         * Wheel position of the chosen week within weekModel, or -1 when none is chosen.
         */
        private int currentWeekIndex = -1;
        /**
         * Index of the "now" week within the current year's grid, set once in initWheels and used
         * as the upper limit for the week wheel.
         */
        private int selectedWeekIndex;

        /**
         * Private to this mode; receives the chosen week's last day.
         */
        private Calendar endCalendar;

        public WeekType(LinearLayout container, Calendar selected, Calendar min, Calendar max, Calendar now) {
            super(container, selected, min, max, now);

            this.endCalendar = Calendar.getInstance();
        }

        @Override
        public void initWheels(Context context) {
            yearWheel = createWheel();
            weekWheel = createWheel();

            // The grid starts on the "now" year; syncWheels swaps it if the selected year differs.
            int year = nowCalendar.get(Calendar.YEAR);

            weekModel = new MonthGrid(year);
            weekModel.buildYear();

            selectedWeekIndex = weekModel.indexOfTime(nowCalendar.getTimeInMillis());

            yearWheel.setOnWheelChangedListener(this);
            weekWheel.setOnWheelChangedListener(this);

            // Unlike the other modes, the year wheel ends at the "now" year rather than the
            // ceiling year.
            this.yearAdapter = new RangeWheelAdapter(context, minCalendar.get(Calendar.YEAR), year,
                    getSpanString(R.string.picktime_wf_year));
            yearWheel.setAdapter(yearAdapter);

            weekAdapter = new ListWheelAdapter<>(context, weekModel.getCells());
            weekWheel.setAdapter(weekAdapter);

            setTime(selectedCalendar.getTimeInMillis());
        }

        /**
         * The selected year's grid is loaded before the lookup so the index refers to the right
         * year; if the time is not found, the week wheel and currentWeekIndex stay as they were.
         */
        @Override
        protected void syncWheels() {
            int minYear = minCalendar.get(Calendar.YEAR);
            int selectedYear = selectedCalendar.get(Calendar.YEAR);
            yearWheel.setCurrentItem(selectedYear - minYear);

            loadWeeks(selectedYear);

            int weekIndex = weekModel.indexOfTime(selectedCalendar.getTimeInMillis());

            if (weekIndex >= 0 && weekIndex < weekAdapter.getItemsCount()) {
                weekWheel.setCurrentItem(weekIndex);
                currentWeekIndex = weekIndex;
            }
        }

        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            // Computed for both branches: the year wheel branch stores it, the week wheel branch
            // compares against it.
            int selectedYear = yearWheel.getCurrentItem() + yearAdapter.getMinValue();

            // Changing the year loads that year's weeks and jumps to the first one, or marks none
            // when the grid is empty.
            if (wheel == yearWheel) {
                selectedCalendar.set(Calendar.YEAR, selectedYear);
                loadWeeks(selectedYear);
                if (weekAdapter.getItemsCount() > 0) {
                    currentWeekIndex = 0;
                    weekWheel.setCurrentItem(currentWeekIndex);
                } else {
                    currentWeekIndex = -1;
                }
            } else if (wheel == weekWheel) {
                int nowYear = nowCalendar.get(Calendar.YEAR);

                // This local shadows the field of the same name; the field, reached with this.,
                // still holds the "now" week index.
                int selectedWeekIndex = weekWheel.getCurrentItem();

                int[] nowArr = {nowYear, this.selectedWeekIndex};
                int[] selectedArr = {selectedYear, selectedWeekIndex};

                // A week later than the "now" week in the "now" year is rejected by scrolling back
                // to the last accepted index.
                if (PickTimeUtils.isGreater(selectedArr, nowArr)) {
                    // later than the current week: restore the previous selection
                    if (weekAdapter.getItemsCount() > 0) {
                        weekWheel.setCurrentItem(currentWeekIndex);
                    }
                } else {
                    currentWeekIndex = selectedWeekIndex;
                }
            }

        }

        /**
         * syncFromWeek runs first, so selectedCalendar is moved to the start of the chosen week as
         * a side effect.
         */
        @Override
        @NonNull
        public String[] getValues() {
            syncFromWeek();
            return new String[]{
                    PickerLabels.dateFormat.format(selectedCalendar.getTime()),
                    PickerLabels.dateFormat.format(endCalendar.getTime())
            };
        }

        @Override
        @NonNull
        public String getDisplayText() {
            String[] values = getValues();
            return String.format(Locale.getDefault(), "%s - %s", values[0], values[1]);
        }

        /**
         * Copies the chosen week's 1-based start and end dates into the two calendars; with no
         * week chosen both stay as they are.
         */
        private void syncFromWeek() {
            DateCell item = getWeekItem();
            if (item != null) {
                selectedCalendar.set(Calendar.YEAR, item.getStartYear());
                selectedCalendar.set(Calendar.MONTH, item.getStartMonth() - 1);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, item.getStartDay());

                endCalendar.set(Calendar.YEAR, item.getEndYear());
                endCalendar.set(Calendar.MONTH, item.getEndMonth() - 1);
                endCalendar.set(Calendar.DAY_OF_MONTH, item.getEndDay());
            }
        }

        /**
         * Aligning to the week's first day before adding ±7 days makes the move land in the
         * neighbouring week; syncWheels then finds it, loading another year's grid when the move
         * crosses a year.
         */
        @Override
        public boolean step(boolean forward) {
            boolean canStep = forward ? canStepForward() : canStepBack();
            if (!canStep) {
                return false;
            }

            this.syncFromWeek();

            selectedCalendar.add(Calendar.DAY_OF_MONTH, forward ? 7 : -7);

            syncWheels();
            return true;
        }

        /**
         * Forward is allowed while today is later than the chosen week's last day.
         */
        @Override
        public boolean canStepForward() {
            DateCell currentItem = getWeekItem();
            if (currentItem == null) {
                return false;
            }
            int currentEndY = currentItem.getEndYear();
            int currentEndM = currentItem.getEndMonth();
            int currentEndD = currentItem.getEndDay();

            int nY = nowCalendar.get(Calendar.YEAR);
            int nM = nowCalendar.get(Calendar.MONTH) + 1;
            int nD = nowCalendar.get(Calendar.DAY_OF_MONTH);
            int[] nArr = {nY, nM, nD};
            int[] cArr = {currentEndY, currentEndM, currentEndD};

            if (PickTimeUtils.isGreater(nArr, cArr)) {
                return true;
            } else {
                // When the week ends exactly today, forward is allowed only while at least two
                // more weeks follow in the list.
                if (currentEndY == nY && currentEndM == nM && currentEndD == nD) {
                    return currentWeekIndex < weekAdapter.getItemsCount() - 2;
                } else {
                    return false;
                }
            }
        }

        /**
         * Back is allowed while the chosen week starts after the floor date, or starts on it with
         * an earlier week still in the list.
         */
        @Override
        public boolean canStepBack() {
            DateCell currentItem = getWeekItem();
            if (currentItem == null) {
                return false;
            }

            int currentStartY = currentItem.getStartYear();
            int currentStartM = currentItem.getStartMonth();
            int currentStartD = currentItem.getStartDay();

            int minY = minCalendar.get(Calendar.YEAR);
            int minM = minCalendar.get(Calendar.MONTH) + 1;
            int minD = minCalendar.get(Calendar.DAY_OF_MONTH);
            int[] arr = {currentStartY, currentStartM, currentStartD};
            int[] mArr = {minY, minM, minD};

            if (PickTimeUtils.isGreater(arr, mArr)) {
                return true;
            } else {
                if (currentStartY == minY && currentStartM == minM && currentStartD == minD) {
                    return currentWeekIndex > 0;
                } else {
                    return false;
                }
            }
        }

        /**
         * Returns null when no week is chosen or when the adapter lookup throws; the exception is
         * only printed.
         */
        @Nullable
        private DateCell getWeekItem() {
            if (currentWeekIndex == -1) {
                return null;
            }

            DateCell currentItem = null;
            try {
                currentItem = weekAdapter.getItem(currentWeekIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentItem;
        }

        /**
         * Rebuilding and reattaching happen only on a year change, so repeated syncs of the same
         * year leave the list alone.
         */
        private void loadWeeks(int selectedYear) {
            if (this.weekModel.getYear() != selectedYear) {
                weekModel.setYear(selectedYear);
                weekModel.buildYear();
                this.weekAdapter.setItems(weekModel.getCells());
                this.weekWheel.setAdapter(weekAdapter);
            }
        }
    }

    /**
     * Picks one calendar day with year, month and day wheels; the selection lives in
     * selectedCalendar and later days snap back to "now".
     */
    public static class DayType extends BaseType {

        private IOSWheelView yearWheel;
        private IOSWheelView monthWheel;
        private IOSWheelView dayWheel;

        private RangeWheelAdapter yearAdapter;
        private RangeWheelAdapter monthAdapter;
        private RangeWheelAdapter dayAdapter;

        private boolean showWeek;
        /**
         * The "now" date formatted once at construction; getDisplayText compares the selection
         * against it to add the today label.
         */
        private final String todayText;

        public DayType(LinearLayout container, Calendar selected, Calendar min, Calendar max, Calendar now) {
            super(container, selected, min, max, now);
            this.todayText = PickerLabels.dateFormat.format(now.getTime());
        }

        @Override
        public void initWheels(Context context) {
            this.yearWheel = createWheel();
            this.monthWheel = createWheel();
            this.dayWheel = createWheel();

            this.yearAdapter = new RangeWheelAdapter(context, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR),
                    getSpanString(R.string.picktime_wf_year));
            this.monthAdapter = new RangeWheelAdapter(context, 1, 12, getStringByRes(R.string.picktime_wf_month));
            // Sized for the selected month at build time; updateDayAdapter resizes it on later
            // changes.
            this.dayAdapter = new RangeWheelAdapter(context, 1, getMaxDayOfMonth(), getStringByRes(R.string.picktime_wf_day));

            yearWheel.setOnWheelChangedListener(this);
            monthWheel.setOnWheelChangedListener(this);

            dayWheel.setOnWheelChangedListener(this);

            yearWheel.setAdapter(yearAdapter);
            monthWheel.setAdapter(monthAdapter);
            dayWheel.setAdapter(dayAdapter);

            setTime(selectedCalendar.getTimeInMillis());
        }

        /**
         * Only stored; getDisplayText reads it on each call.
         */
        public void setShowWeek(boolean showWeek) {
            this.showWeek = showWeek;
        }

        @Override
        @NonNull
        public String[] getValues() {
            String s = PickerLabels.dateFormat.format(selectedCalendar.getTime());
            return new String[]{s, s};
        }

        /**
         * With the weekday on, the output is date, weekday and the today label in parentheses;
         * without it, the date followed by the today label after a space; the label appears only
         * when the date matches todayText.
         */
        @Override
        @NonNull
        public String getDisplayText() {
            String[] values = getValues();
            boolean isToday = TextUtils.equals(todayText, values[0]);
            String todayString = container.getContext().getString(R.string.picktime_today);
            if (showWeek) {
                String week = PickTimeUtils.getWeekdayName(selectedCalendar, container.getContext());
                String text = String.format(Locale.getDefault(), "%s %s", values[0], week);
                return isToday ? text + " (" + todayString + ")" : text;
            }

            return isToday ? values[0] + " " + todayString : values[0];
        }

        /**
         * Checks the direction's guard, then moves one day and resyncs all three wheels.
         */
        @Override
        public boolean step(boolean forward) {
            boolean canStep = forward ? canStepForward() : canStepBack();
            if (!canStep) {
                return false;
            }

            selectedCalendar.add(Calendar.DAY_OF_MONTH, forward ? 1 : -1);
            syncWheels();
            return true;
        }

        /**
         * The day adapter is resized before the day is selected so the index exists in short
         * months.
         */
        @Override
        protected void syncWheels() {
            int minYear = minCalendar.get(Calendar.YEAR);
            int currentYear = selectedCalendar.get(Calendar.YEAR);
            int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;
            int currentDayOfMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            yearWheel.setCurrentItem(currentYear - minYear);
            monthWheel.setCurrentItem(currentMonth - 1);

            updateDayAdapter(currentYear, currentMonth);

            int dayOffset = currentDayOfMonth - 1;
            dayWheel.setCurrentItem(dayOffset);
        }

        @Override
        public boolean canStepForward() {
            int currentYear = selectedCalendar.get(Calendar.YEAR);
            int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;
            int currentDayOfMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            int[] now = {nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH) + 1, nowCalendar.get(Calendar.DAY_OF_MONTH)};
            int[] current = {currentYear, currentMonth, currentDayOfMonth};

            // Forward is allowed while "now" is later than the selected (year, month, day).
            return PickTimeUtils.isGreater(now, current);
        }

        @Override
        public boolean canStepBack() {
            int currentYear = selectedCalendar.get(Calendar.YEAR);
            int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;
            int currentDayOfMonth = selectedCalendar.get(Calendar.DAY_OF_MONTH);

            int minYear = minCalendar.get(Calendar.YEAR);
            int minMonth = minCalendar.get(Calendar.MONTH) + 1;
            int minDayOfMonth = minCalendar.get(Calendar.DAY_OF_MONTH);

            int[] now = {currentYear, currentMonth, currentDayOfMonth};
            int[] min = {minYear, minMonth, minDayOfMonth};

            // Back is allowed while the selected date is later than the floor date.
            return PickTimeUtils.isGreater(now, min);
        }

        /**
         * Reattaches the adapter only when the day count actually changed.
         */
        private void updateDayAdapter(int year, int month) {
            int maxDayOfMonth = PickTimeUtils.getDaysInMonth(year, month);
            boolean changed = dayAdapter.setMaxValue(maxDayOfMonth);
            if (changed) {
                dayWheel.setAdapter(dayAdapter);
            }
        }

        /**
         * A year or month change resizes the day range first, then re-reads the day wheel before
         * storing.
         */
        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            if (wheel == yearWheel || wheel == monthWheel) {
                int selectedYear = yearAdapter.getMinValue() + yearWheel.getCurrentItem();
                int selectedMonth = monthWheel.getCurrentItem() + 1;
                updateDayAdapter(selectedYear, selectedMonth);
                setDayValues(selectedYear, selectedMonth, dayWheel.getCurrentItem() + 1);
            } else if (wheel == dayWheel) {
                int currentYear = yearAdapter.getMinValue() + yearWheel.getCurrentItem();
                int currentMonth = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;

                setDayValues(currentYear, currentMonth, day);
            }
        }

        /**
         * A date after today copies the whole "now" instant, time of day included, and moves the
         * wheels back; otherwise only year, month and day are written.
         */
        private void setDayValues(int currentYear, int currentMonth, int day) {
            int nowYear = nowCalendar.get(Calendar.YEAR);
            int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
            int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

            int[] now = {nowYear, nowMonth, nowDay};
            int[] currentPickerValue = {currentYear, currentMonth, day};

            if (PickTimeUtils.isGreater(currentPickerValue, now)) {
                selectedCalendar.setTimeInMillis(nowCalendar.getTimeInMillis());
                syncWheels();
            } else {
                selectedCalendar.set(Calendar.YEAR, currentYear);
                selectedCalendar.set(Calendar.MONTH, currentMonth - 1);
                selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
            }
        }
    }

    /**
     * Picks a start and an end time of day on one date; the start is in selectedCalendar and the
     * end in the shared end calendar, and the hour wheels can list a day-specific set of hours
     * when DST handling is on.
     */
    public static class TimeType extends BaseType {

        private IOSWheelView hourWheel;
        private IOSWheelView minuteWheel;
        private IOSWheelView endHourWheel;
        private IOSWheelView endMinuteWheel;

        /**
         * A fixed label wheel between the start and end wheels; it has no listener.
         */
        private IOSWheelView toWheel;

        private HourWheelAdapter hourAdapter;
        private RangeWheelAdapter minuteAdapter;
        private HourWheelAdapter endHourAdapter;
        private RangeWheelAdapter endMinuteAdapter;

        /**
         * Shared end calendar; setDate keeps its date equal to the start's date.
         */
        private final Calendar endCalendar;
        /**
         * Zone used for hour lists; applyTimeZone replaces it.
         */
        @NonNull
        private TimeZone zone;

        private boolean fixedMinute;
        private boolean dstEnabled;

        /**
         * DaylightRuleCalculator results keyed by year plus zone ID, so each year and zone is
         * computed once.
         */
        private final Map<String, TimeZoneInfo> dstCache = new HashMap<>();

        public TimeType(LinearLayout container, Calendar selected, Calendar min,
                        Calendar max, Calendar now, Calendar tempEnd) {
            super(container, selected, min, max, now);

            this.endCalendar = tempEnd;
            this.zone = selected.getTimeZone();
        }

        /**
         * Wheels are created start hour, start minute, label, end hour, end minute, which is also
         * their on-screen order.
         */
        @Override
        void initWheels(Context context) {
            this.hourWheel = createWheel();
            this.minuteWheel = createWheel();

            this.toWheel = createWheel();
            this.toWheel.setAdapter(new ListWheelAdapter<>(context, Arrays.asList(context.getString(R.string.picktime_to))));

            this.endHourWheel = createWheel();
            this.endMinuteWheel = createWheel();

            List<Integer> hourOfDay = PickTimeUtils.getHoursOfDay(selectedCalendar, zone);
            hourAdapter = new HourWheelAdapter(context, hourOfDay, getStringByRes(R.string.picktime_wf_hour));
            minuteAdapter = new RangeWheelAdapter(context, 0, 59, getStringByRes(R.string.picktime_wf_minute));

            // The end adapter gets its own copy of the list, so changes to one hour list do not
            // reach the other.
            endHourAdapter = new HourWheelAdapter(context, new ArrayList<>(hourOfDay), getStringByRes(R.string.picktime_wf_hour));
            endMinuteAdapter = new RangeWheelAdapter(context, 0, 59, getStringByRes(R.string.picktime_wf_minute));

            hourWheel.setAdapter(hourAdapter);
            minuteWheel.setAdapter(minuteAdapter);

            endHourWheel.setAdapter(endHourAdapter);
            endMinuteWheel.setAdapter(endMinuteAdapter);

            hourWheel.setOnWheelChangedListener(this);
            minuteWheel.setOnWheelChangedListener(this);
            endHourWheel.setOnWheelChangedListener(this);
            endMinuteWheel.setOnWheelChangedListener(this);

            // default range 08:00 - 18:00
            selectedCalendar.set(Calendar.HOUR_OF_DAY, 8);
            selectedCalendar.set(Calendar.MINUTE, 0);

            endCalendar.set(Calendar.HOUR_OF_DAY, 18);
            endCalendar.set(Calendar.MINUTE, 0);

            // Both wheel pairs are moved to the default range before applyFixedMinute may shrink
            // the minute ranges.
            syncWheels();
            syncEndWheels();

            applyFixedMinute(fixedMinute);
        }

        /**
         * Compares only hours and minutes, since setDate keeps both calendars on the same date.
         */
        @Nullable
        @Override
        public String getError() {
            int[] selected = {selectedCalendar.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE)};
            int[] end = {endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE)};

            if (PickTimeUtils.isGreater(selected, end)) {
                return context.getString(R.string.picktime_error_end_smaller_than_start);
            }

            return null;
        }

        @Override
        @NonNull
        public String[] getValues() {
            return new String[]{
                    PickerLabels.timeFormat.format(selectedCalendar.getTime()),
                    PickerLabels.timeFormat.format(endCalendar.getTime())
            };
        }

        @Override
        @NonNull
        public String getDisplayText() {
            String[] values = getValues();
            return String.format(Locale.getDefault(), "%s-%s", values[0], values[1]);
        }

        /**
         * Returns false when the flag does not change; otherwise rebuilds the hour lists for the
         * stored zone and returns whether they changed.
         */
        boolean setDst(boolean enableDst) {
            boolean oldEnable = this.dstEnabled;
            this.dstEnabled = enableDst;

            return oldEnable == dstEnabled ? false : applyTimeZone(this.zone);
        }

        /**
         * With DST on, only the day whose month and day match the rule's start or end gets a
         * zone-specific hour list; every other day, and any day with DST off, gets DEFAULT_HOURS.
         */
        private boolean applyTimeZone(@NonNull TimeZone timeZone) {
            boolean change;

            if (dstEnabled) {
                int currentYear = selectedCalendar.get(Calendar.YEAR);
                int currentMonth = selectedCalendar.get(Calendar.MONTH) + 1;
                int currentDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

                // Example: year 2024 and zone ID "Europe/Berlin" give the key "2024Europe/Berlin".
                String yearTzID = currentYear + timeZone.getID();

                TimeZoneInfo zoneInfo = dstCache.get(yearTzID);
                if (zoneInfo == null) {
                    zoneInfo = DaylightRuleCalculator.getDaylightRule(currentYear, timeZone);
                    dstCache.put(yearTzID, zoneInfo);
                }

                if (matchesRuleDay(currentMonth, currentDay, zoneInfo.getDayLightStart())) {
                    List<Integer> hoursOfDay = PickTimeUtils.getHoursOfDay(selectedCalendar, timeZone);
                    change = applyHourList(hoursOfDay);
                } else if (matchesRuleDay(currentMonth, currentDay, zoneInfo.getDayLightEnd())) {
                    List<Integer> hoursOfDay = PickTimeUtils.getHoursOfDay(selectedCalendar, timeZone);
                    change = applyHourList(hoursOfDay);
                } else {
                    change = applyHourList(HourWheelAdapter.DEFAULT_HOURS);
                }
            } else {
                change = applyHourList(HourWheelAdapter.DEFAULT_HOURS);
            }

            // The zone is stored whichever branch ran, so a later setDst or setDate uses it.
            this.zone = timeZone;
            return change;
        }

        /**
         * When an adapter takes a new list, the same wheel index can point at a different hour, so
         * the hour and minute are read back from the wheel into the calendar.
         */
        private boolean applyHourList(@NonNull List<Integer> hourList) {
            boolean changed = false;

            if (this.hourAdapter.setHours(hourList)) {
                changed = true;

                this.hourWheel.setAdapter(hourAdapter);
                int hour = hourAdapter.getHour(hourWheel.getCurrentItem());
                int minute = minuteWheel.getCurrentItem();

                setStartHourMinute(hour, minute);
            }
            if (this.endHourAdapter.setHours(hourList)) {
                changed = true;

                this.endHourWheel.setAdapter(endHourAdapter);
                int hour = endHourAdapter.getHour(endHourWheel.getCurrentItem());
                int minute = endMinuteWheel.getCurrentItem();

                setEndHourMinute(hour, minute);
            }

            return changed;
        }

        /**
         * A null rule never matches; only month and day are compared, not the year.
         */
        private boolean matchesRuleDay(int month, int day, @Nullable SystemTime rule) {
            return rule != null && month == rule.getMonth() && day == rule.getDay();
        }

        /**
         * Both minute wheels get the range 0..0 when fixed, else 0..59; nothing happens before
         * initWheels has created the wheels.
         */
        void applyFixedMinute(boolean fixedMinute) {
            this.fixedMinute = fixedMinute;
            if (this.minuteWheel != null && this.endMinuteWheel != null) {
                int maxMinute = this.fixedMinute ? 0 : 59;
                // Starts true so a newly created adapter is always attached; for an existing
                // adapter it takes setMaxValue's result.
                boolean changed = true;

                if (minuteAdapter == null) {
                    minuteAdapter = new RangeWheelAdapter(context, 0, maxMinute, getStringByRes(R.string.picktime_wf_minute));
                } else {
                    changed = minuteAdapter.setMaxValue(maxMinute);
                }

                if (changed) {
                    minuteWheel.setAdapter(minuteAdapter);
                }

                if (endMinuteAdapter == null) {
                    endMinuteAdapter = new RangeWheelAdapter(context, 0, maxMinute, getStringByRes(R.string.picktime_wf_minute));
                } else {
                    changed = endMinuteAdapter.setMaxValue(maxMinute);
                }

                if (changed) {
                    endMinuteWheel.setAdapter(endMinuteAdapter);
                }
            }
        }

        /**
         * Each side's wheels are synced right after its own calendar is written.
         */
        void setTimes(int sHour, int sMinute, int eHour, int eMinute) {
            selectedCalendar.set(Calendar.HOUR_OF_DAY, sHour);
            selectedCalendar.set(Calendar.MINUTE, sMinute);

            syncWheels();

            endCalendar.set(Calendar.HOUR_OF_DAY, eHour);
            endCalendar.set(Calendar.MINUTE, eMinute);

            syncEndWheels();
        }

        /**
         * Both calendars get the same date; the hour list is then recomputed because the new date
         * may be a DST transition day, and the result says whether it changed.
         */
        boolean setDate(int year, @IntRange(from = 1, to = 12) int month, @IntRange(from = 1, to = 31) int day) {
            selectedCalendar.set(Calendar.YEAR, year);
            selectedCalendar.set(Calendar.MONTH, month - 1);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, day);

            endCalendar.set(Calendar.YEAR, year);
            endCalendar.set(Calendar.MONTH, month - 1);
            endCalendar.set(Calendar.DAY_OF_MONTH, day);

            return applyTimeZone(zone);
        }

        /**
         * The hour is looked up by value because the hour list may skip or repeat hours; the
         * minute index equals the minute since the adapter starts at 0.
         */
        @Override
        protected void syncWheels() {
            int hour = selectedCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = selectedCalendar.get(Calendar.MINUTE);

            hourWheel.setCurrentItem(hourAdapter.indexOf(Integer.valueOf(hour)));
            minuteWheel.setCurrentItem(minute);
        }

        protected void syncEndWheels() {
            int hour = endCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = endCalendar.get(Calendar.MINUTE);

            endHourWheel.setCurrentItem(endHourAdapter.indexOf(Integer.valueOf(hour)));
            endMinuteWheel.setCurrentItem(minute);
        }

        /**
         * Whichever wheel moved, all four are read, so both calendars always match the wheels.
         */
        @Override
        public void onWheelChanged(View wheel, int oldValue, int newValue) {
            int sHour = hourAdapter.getHour(hourWheel.getCurrentItem());
            int sMinute = minuteWheel.getCurrentItem();
            setStartHourMinute(sHour, sMinute);

            int eHour = endHourAdapter.getHour(endHourWheel.getCurrentItem());
            int eMinute = endMinuteWheel.getCurrentItem();
            setEndHourMinute(eHour, eMinute);
        }

        private void setStartHourMinute(@IntRange(from = 0, to = 23) int hour, @IntRange(from = 0, to = 59) int minute) {
            selectedCalendar.set(Calendar.HOUR_OF_DAY, hour);
            selectedCalendar.set(Calendar.MINUTE, minute);
        }

        private void setEndHourMinute(@IntRange(from = 0, to = 23) int hour, @IntRange(from = 0, to = 59) int minute) {
            endCalendar.set(Calendar.HOUR_OF_DAY, hour);
            endCalendar.set(Calendar.MINUTE, minute);
        }

        @Override
        public boolean step(boolean forward) {
            // time mode doesn't support step mode
            return false;
        }

        /**
         * Both step guards return true even though step itself never moves.
         */
        @Override
        public boolean canStepForward() {
            return true;
        }

        @Override
        public boolean canStepBack() {
            return true;
        }
    }
}
