/*
 * Holds the selection logic shared by the calendar widgets. Day taps and ranges reported through
 * the page-view OnDateClickListener come in through onItemClick and onDateSelected. They are
 * checked against the selection mode and the after-today switch, then applied through a
 * DataOperate, while page scrolling and the title text go out through a ViewOperate. Both operate
 * objects are plugged in by setIDataOperate and setIViewOperate, and most methods use them without
 * a null check, so they must be set before selection, date or mark calls. Styling is read at
 * construction into settings, with any attribute missing from the XML falling back to
 * defaultSettings, which is filled from the default style.
 */
package hik.common.hui.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.data.DateRange;
import hik.common.hui.calendar.data.SelectionMode;
import hik.common.hui.calendar.format.DateTitleFormatter;
import hik.common.hui.calendar.format.TitleFormat;
import hik.common.hui.calendar.format.YearTitleFormat;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.itemview.ItemDrawableHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @描述: 日历控件的基类，包含最基本的方法
 */
public abstract class HUIBaseCalendar extends RelativeLayout implements hik.common.hui.calendar.pageview.OnDateClickListener {

    /**
     * Saved by initView before any attribute is read; used for resources and handed to the mark
     * ItemDrawableHelper.
     */
    protected Context context;

    ////////属性//////
    protected CalendarAttrs defaultSettings;
    /**
     * Live configuration filled in initAttributes from the XML attributes, with defaultSettings as
     * the fallback for each one missing; several setters below change it in place without asking
     * the data side to refresh.
     */
    public CalendarAttrs settings;

    ////日期范围
    protected CalendarDay minimumDate;
    /**
     * Bounds last given to setCalendarRangeDates, kept here so the getters and the saved state can
     * report them; both stay null until that call.
     */
    protected CalendarDay maximumDate;

    ////日期日历模式
    protected TitleFormat titleFormat;
    /**
     * Formatters built by setTitleFormat and setConfirmFormat from the display mode; the custom
     * formats below take their place when set.
     */
    protected TitleFormat confirmTextFormat;

    /////自定义日历////
    protected TitleFormat customTitleFormat;
    /**
     * Caller-supplied formats; once non-null they replace the mode-based formats on every later
     * setTitleFormat or setConfirmFormat call, and the setters ignore null, so they cannot be set
     * back to null here.
     */
    protected TitleFormat customConfirmFormat;

    ////当前日期
    protected CalendarDay currentDate;

    ///////操作接口//////
    private ViewOperate viewOperate;   ////视图接口
    /**
     * The data side receives every selection, range and mark change and answers page-index
     * lookups; the view side only scrolls and shows the title.
     */
    private DataOperate dataOperate; ////数据接口

    ///////监听接口//////
    private OnDateClickListener dateClickListener;
    /**
     * Each listener is optional; the dispatch methods skip a null one.
     */
    private OnDateSelectedListener dateSelectedListener;
    private OnDateSelectedConfirmListener confirmListener;
    /**
     * Protected so subclasses can report page and range changes; this class itself only stores it.
     */
    protected OnDateChangeListener dateChangeListener;


    /**
     * Chains to the three-argument constructor, so initView runs once whichever constructor is
     * used.
     */
    public HUIBaseCalendar(Context context) {
        this(context, null);
    }

    public HUIBaseCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HUIBaseCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read during construction, before any operate object can be set, so
        // nothing reached from here touches dataOperate or viewOperate.
        initView(context, attrs);
    }

    /**
     * Must be called before any method that reaches dataOperate; only setDatesEnabled and
     * setMarkDays tolerate it being null.
     */
    public void setIDataOperate(DataOperate dataOperate) {
        this.dataOperate = dataOperate;
    }

    /**
     * Needed before any call that scrolls or updates the title, such as setCurrentDate or the
     * selection methods.
     */
    public void setIViewOperate(ViewOperate viewOperate) {
        this.viewOperate = viewOperate;
    }

    ///////////////////////数据处理接口//////////////////////////

    public void setSelectionMode(int mode) {
        // The old mode decides what is carried over; going from single to range keeps every
        // selected day as it is.
        int oldMode = settings.selectionMode;
        settings.selectionMode = mode;

        switch (settings.selectionMode) {
            case SelectionMode.SELECTION_MODE_SINGLE:
            case SelectionMode.SELECTION_MODE_RANGE:
                // Going from range to single selection keeps only the last selected day.
                if (oldMode == SelectionMode.SELECTION_MODE_RANGE && settings.selectionMode == SelectionMode.SELECTION_MODE_SINGLE && !getSelectedDates().isEmpty()) {
                    setSelectedDate(getSelectedDate());
                }
                break;
            // Any value other than single or range is stored as none, so an unknown value behaves
            // as none; clearSelectedDates then reports each dropped day with a null other end.
            default:
                settings.selectionMode = SelectionMode.SELECTION_MODE_NONE;
                if (oldMode != SelectionMode.SELECTION_MODE_NONE) {
                    clearSelectedDates();
                }
                break;
        }
        // The data side gets the argument as passed, not the normalized settings.selectionMode.
        dataOperate.onSelectionModeChanged(mode);
    }

    public CalendarDay getMinimumDate() {
        return minimumDate;
    }

    public CalendarDay getMaximumDate() {
        return maximumDate;
    }

    /////////////自定义接口////回调/////////////////////////////////
    public void setDateAndRangeSelect(DateRange range, boolean enable) {
        // Replaces the whole selection: every day in range.toArray() is marked with enable, then
        // the two ends are set as the range; no listener fires and the title is left unchanged.
        dataOperate.clearSelections();
        dataOperate.setDatesSelected(range.toArray(), enable);
        dataOperate.setRangeSelected(range.start, range.end);
    }

    /////////////////日期限制/////////////////////////////////////////
    public void setCalendarRangeDates(CalendarDay min, CalendarDay max) {
        // The values are only stored and forwarded: their order is not checked and no listener
        // fires.
        this.minimumDate = min;
        this.maximumDate = max;
        dataOperate.setRange(min, max);
    }

    /**
     * 配置允许选择的日期
     *
     * @param dates CalendarDay集合
     */
    public void setDatesEnabled(@NonNull List<CalendarDay> dates) {
        // Returns quietly when no data side is set yet, so it can be called before setup.
        if (dataOperate == null) {
            return;
        }
        dataOperate.setDatesEnabled(dates);
    }

    ////////////////获取选择的日期///////////////////////////////////
    @NonNull
    public List<CalendarDay> getSelectedDates() {
        // Raw list from the data side; getSelectedDate takes its last entry, and
        // clearSelectedDates reports each entry after clearing.
        return dataOperate.getSelectedDates();
    }

    /**
     * The verified list is what the title, the range logic in the tap handlers, dispatchConfirm
     * and the saved state all use.
     */
    @NonNull
    public List<CalendarDay> getSelectedDatesVerify() {
        return dataOperate.getSelectedDatesVerify();
    }

    /**
     * Returns the last entry, or null when nothing is selected; setSelectionMode relies on this to
     * keep one day when leaving range mode.
     */
    public CalendarDay getSelectedDate() {
        List<CalendarDay> list = dataOperate.getSelectedDates();
        if (list.isEmpty()) {
            return null;
        } else {
            return list.get(list.size() - 1);
        }
    }

    ////////////////////////设置选定的日期//////////////////////////////////////
    public void setSelectedDate(@Nullable Calendar calendar) {
        // Converted with CalendarDay.from; if that yields null, the overload below clears the
        // selection.
        setSelectedDate(CalendarDay.from(calendar));
    }

    /**
     * A null day clears through clearSelectedDates, which notifies the selected listener, unlike
     * the non-null path.
     */
    public void setSelectedDate(@Nullable CalendarDay calendarDay) {
        if (calendarDay != null) {
            // Earlier days are dropped without a listener callback, as a tap in single mode does.
            dataOperate.clearSelections();
            setDateSelected(calendarDay, true);
        } else {
            clearSelectedDates();
        }
    }

    /**
     * Marks or unmarks one day without touching the others and without any listener, then rebuilds
     * the title from the verified list; a null day changes nothing, not even the title.
     */
    public void setDateSelected(@Nullable CalendarDay day, boolean selected) {
        if (day == null) {
            return;
        } else {
            dataOperate.setDateSelected(day, selected);
        }
        List<CalendarDay> days = dataOperate.getSelectedDatesVerify();
        setSelectedRangeDateText(days);
    }

    /**
     * The list is read before clearSelections so the loop reports the days that were selected;
     * each goes to the selected listener with a null other end, and the title becomes empty.
     */
    public void clearSelectedDates() {
        List<CalendarDay> selectedDays = getSelectedDates();
        dataOperate.clearSelections();
        for (CalendarDay day : selectedDays) {
            dispatchDateSelected(day, null);
        }
        setSelectedRangeDateText(null);
    }

    /**
     * Both calendars are converted with CalendarDay.from before the ordering logic of the overload
     * below.
     */
    public void setDateRangeSelected(@NonNull Calendar beginCal, @NonNull Calendar endCal) {
        setDateRangeSelected(CalendarDay.from(beginCal),
                CalendarDay.from(endCal)
        );
    }

    /**
     * Earlier selections are dropped and both ends are marked. The range is then always given to
     * the data side in ascending order, so reversed arguments like the 20th and then the 5th still
     * shade the 5th to the 20th.
     */
    public void setDateRangeSelected(@NonNull CalendarDay begin, @NonNull CalendarDay end) {
        dataOperate.clearSelections();
        dataOperate.setDateSelected(begin, true);
        dataOperate.setDateSelected(end, true);

        if (begin.compareDate(end) > 0) {
            dataOperate.setRangeSelected(end, begin);
        } else {
            dataOperate.setRangeSelected(begin, end);
        }
        // The title is built from the verified list; setSelectedRangeDateText puts the earlier day
        // first by itself.
        List<CalendarDay> days = dataOperate.getSelectedDatesVerify();
        setSelectedRangeDateText(days);
    }

    ///////////////////视图///设置当前的日期///////////////////////
    public void setCurrentDate(@Nullable Calendar calendar) {
        // Converted with CalendarDay.from; a null result is ignored by the overload with the
        // scroll flag.
        setCurrentDate(CalendarDay.from(calendar));
    }

    public void setCurrentDate(@Nullable CalendarDay day) {
        setCurrentDate(day, true);
    }

    /**
     * Ignores a null day. Otherwise it remembers the day in currentDate, for setYearPagerCount to
     * scroll back to, and asks the data side for the page index to scroll to.
     */
    public void setCurrentDate(@Nullable CalendarDay day, boolean useSmoothScroll) {
        if (day == null) {
            return;
        }
        this.currentDate = day;
        int index = dataOperate.indexOfDate(day);
        viewOperate.setCurrentItem(index, useSmoothScroll);
    }

    /**
     * Read from the data side, not from the currentDate field, so it can differ from the last
     * value given to setCurrentDate.
     */
    public CalendarDay getCurrentDate() {
        return dataOperate.getCurrentDate();
    }

    //////////////////////////////////属性设置//////////////////////////////////////
    public void setAfterTodayEnable(boolean afterTodayEnable) {
        // Only stored; onItemClick and onDateSelected read it on each tap to drop days later than
        // today.
        settings.afterTodayEnable = afterTodayEnable;
    }

    public boolean getAfterTodayEnable() {
        return settings.afterTodayEnable;
    }

    /**
     * Only stored; onDateSelected passes it to DateRange.isValid when deciding whether a new range
     * merges with the current pair.
     */
    public void setFirstDayOfWeek(int dayOfWeek) {
        settings.firstDayOfWeek = dayOfWeek;
    }

    public int getFirstDayOfWeek() {
        return settings.firstDayOfWeek;
    }


    /////////////////////事件监听接口////////////////////////////////////////
    public void setOnDateClickListener(OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnDateSelectedConfirmListener(OnDateSelectedConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    // 自定义日历分页格式
    public void setPagerTitleFormat(TitleFormat format) {
        // A null format is ignored; the new format becomes titleFormat only when setTitleFormat
        // runs, which is done here with the current display mode.
        if (null != format) {
            this.customTitleFormat = format;
            setTitleFormat(settings.displayMode);
        }
    }

    // 自定义时间选择格式
    public void setConfirmFormat(TitleFormat format) {
        // Same pattern as setPagerTitleFormat, applied to confirmTextFormat.
        if (null != format) {
            this.customConfirmFormat = format;
            setConfirmFormat(settings.displayMode);
        }
    }

    abstract public void setConfirmVisiable(int visiable);

    /**
     * 设置年份视图每页的数量
     */
    public void setYearPagerCount(int count) {
        // Order matters here. The data is rebuilt with the new count first, then the year title
        // format that reads yearPagerCount is rebuilt. Only then is the page index of currentDate
        // looked up again, with a smooth scroll; without an earlier setCurrentDate no scroll
        // happens.
        settings.yearPagerCount = count;
        dataOperate.notifyDataChanged();  ///仅仅重置数据
        setTitleFormat(settings.displayMode);
        if (null != currentDate) {
            setCurrentDate(currentDate);
        }
    }

    /**
     * Only stored; unlike setYearPagerCount, it asks for no data refresh.
     */
    public void setYearPagerColumns(int columns) {
        settings.columnCount = columns;
    }

    abstract public void setMode(int mode);

    /////////////////////////标记点///////////////////////////////
    public void setMarkDays(@NonNull List<CalendarDay> dates) {
        // Returns quietly when no data side is set.
        if (dataOperate == null) {
            return;
        }
        dataOperate.setMarkDays(dates);
    }

    /**
     * A null argument keeps that color; the helper is updated but no refresh is requested here,
     * unlike the radius, drawable and position setters.
     */
    public void setMarkViewColor(Integer normal, Integer select, Integer disable) {
        ItemDrawableHelper helper = settings.itemAttrs.markHelper;
        if (null != normal) {
            helper.setNormalColor(normal);
        }
        if (null != select) {
            helper.setSelectedColor(select);
        }
        if (null != disable) {
            helper.setDisabledColor(disable);
        }
    }

    public void setMarkViewRadius(int radius) {
        ItemDrawableHelper helper = settings.itemAttrs.markHelper;
        helper.setRadius(radius);
        dataOperate.notifyDataChanged();
    }

    /**
     * Each id is resolved on its own; an id that is not found leaves null, which
     * setMarkViewDrawable skips, so that state keeps its current drawable.
     */
    public void setMarkViewResource(int normal, int select, int disable) {
        Drawable nor = null;
        try {
            nor = context.getResources().getDrawable(normal);
        } catch (Resources.NotFoundException e) {
        }
        Drawable sel = null;
        try {
            sel = context.getResources().getDrawable(select);
        } catch (Resources.NotFoundException e) {
        }
        Drawable dis = null;
        try {
            dis = context.getResources().getDrawable(disable);
        } catch (Resources.NotFoundException e) {
        }
        setMarkViewDrawable(nor, sel, dis);
    }

    /**
     * Each non-null drawable triggers its own notifyDataChanged, so passing all three refreshes
     * three times and passing all null refreshes nothing.
     */
    public void setMarkViewDrawable(Drawable normal, Drawable select, Drawable disable) {
        ItemDrawableHelper helper = settings.itemAttrs.markHelper;
        if (null != normal) {
            helper.setNormalDrawable(normal);
            dataOperate.notifyDataChanged();
        }
        if (null != select) {
            helper.setSelectedDrawable(select);
            dataOperate.notifyDataChanged();
        }
        if (null != disable) {
            helper.setDisabledDrawable(disable);
            dataOperate.notifyDataChanged();
        }
    }

    /**
     * The offset is stored as a Point and the data side is refreshed at once.
     */
    public void setMarkViewPosition(int x, int y) {
        ItemDrawableHelper helper = settings.itemAttrs.markHelper;
        helper.setOffset(new Point(x, y));
        dataOperate.notifyDataChanged();
    }

    public Point getMarkParentViewSize() {
        ItemDrawableHelper helper = settings.itemAttrs.markHelper;
        return helper.getSize();
    }

    /////////////////事件回调///////////////////////////////
    @Override
    public void onItemClick(HUIBaseItemView view) {
        // A tap toggles the tapped day, since toSelected is the opposite of the view's current
        // state; when afterTodayEnable is false, a day comparing later than today is dropped
        // before any listener fires.
        CalendarDay date = view.getDate();
        if (date.compareWithToday() > 0) {
            if (!settings.afterTodayEnable) {
                return;
            }
        }
        updateDateSelection(date, !view.isSelected());
    }

    /**
     * Handles a whole range from the page view; only range.start is compared with today, so the
     * end is not checked against the after-today switch.
     */
    @Override
    public void onDateSelected(DateRange range) {
        if (range.start.compareWithToday() > 0) {
            if (!settings.afterTodayEnable) {
                return;
            }
        }

        switch (settings.selectionMode) {
            // Single mode: the range replaces any selection and both listeners fire, click first.
            case SelectionMode.SELECTION_MODE_SINGLE: {
                setDateAndRangeSelect(range, true);
                //更新选择日期
                dispatchDateClick(range.start, range.end, true);
                dispatchDateSelected(range.start, range.end);
                break;
            }
            case SelectionMode.SELECTION_MODE_RANGE: {
                // Branches on how many verified days existed before this range. None or one
                // restarts from the range with only a click callback. Two either clears, merges or
                // restarts. More than two changes nothing but the title below.
                List<CalendarDay> days = dataOperate.getSelectedDatesVerify();
                if (days.size() == 0 || days.size() == 1) {
                    //更新选择日期
                    setDateAndRangeSelect(range, true);
                    dispatchDateClick(range.start, range.end, true);
                } else if (days.size() == 2) {
                    //点击同一天
                    if (range.isSameAs(dataOperate.getSelectedDatesVerify())) {
                        dataOperate.clearSelections();
                        dispatchDateClick(range.start, range.end, false);
                    } else if (DateRange.from(days).isValid(settings.firstDayOfWeek)) {
                        //当已经全部选择合适，更新选择变化后的日期
                        range = range.merge(dataOperate.getSelectedDatesVerify());
                        setDateAndRangeSelect(range, true);
                        dispatchDateClick(range.start, range.end, false);
                        dispatchDateSelected(range.start, range.end);
                    } else {
                        //当已存在全部选择，重新点击选择日期
                        setDateAndRangeSelect(range, true);
                        dispatchDateClick(range.start, range.end, false);
                    }
                }
                break;
            }
            default: {
                // None mode: the range is discarded, the title cleared and no listener fires.
                dataOperate.clearSelections();
                setSelectedRangeDateText(null);
                return;
            }
        }
        // Common end of the single and range paths: the title is rebuilt from the verified
        // selection.
        List<CalendarDay> days = dataOperate.getSelectedDatesVerify();
        setSelectedRangeDateText(days);
    }

    //////////更新////////进行时间校验///////////////////////
    protected void updateDateSelection(CalendarDay date, boolean toSelected) {
        // The click listener fires first in every mode, none included, before any selection
        // change.
        dispatchDateClick(date, null, toSelected);
        List<CalendarDay> days;
        switch (settings.selectionMode) {
            case SelectionMode.SELECTION_MODE_SINGLE: {
                // Single mode acts only on selection; tapping the selected day again leaves it
                // selected, after the click listener has already reported false.
                if (toSelected) {
                    dataOperate.clearSelections();
                    dataOperate.setDateSelected(date, true);
                    dispatchDateSelected(date, null);
                }
                break;
            }
            case SelectionMode.SELECTION_MODE_RANGE: {
                // Toggles the day, then counts the verified days. Example: with the 5th and 20th
                // selected, tapping the 25th makes three, so the selection restarts with the 25th
                // alone. Tapping the 20th instead leaves one day, and the shaded range is cleared.
                dataOperate.setDateSelected(date, toSelected);
                if (dataOperate.getSelectedDatesVerify().size() > 2) {
                    dataOperate.clearSelections();
                    dataOperate.setDateSelected(date, true);
                } else if(dataOperate.getSelectedDatesVerify().size() == 2){
                    days = dataOperate.getSelectedDatesVerify();
                    dataOperate.setRangeSelected(days.get(0), days.get(1));
                    dispatchDateSelected(days.get(0), days.get(1));
                    break;
                } else {
                    dataOperate.clearRange();
                }
                break;
            }

            default: {
                // None mode: nothing stays selected and the title is cleared; the click listener
                // has already fired above.
                dataOperate.clearSelections();
                setSelectedRangeDateText(null);
                return;
            }
        }

        days = dataOperate.getSelectedDatesVerify();
        setSelectedRangeDateText(days);
    }

    /////进行状态相关/回调/////////////////////////////////////////////////

    protected static class SavedState extends BaseSavedState {

        /**
         * Fields mirror what onSaveInstanceState captures; the mode defaults to range until
         * overwritten.
         */
        CalendarDay minimumDate = null;
        CalendarDay maximumDate = null;
        public List<CalendarDay> selectedDates = new ArrayList<>();
        int selectionMode = SelectionMode.SELECTION_MODE_RANGE;
        public CalendarDay currentDate = null;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in exactly the order writeToParcel writes (minimum, maximum, selected list, mode,
         * current), so changing one side without the other misreads the parcel; CalendarDay's
         * class loader is used for its parcelables.
         */
        private SavedState(Parcel in) {
            super(in);
            ClassLoader loader = CalendarDay.class.getClassLoader();
            minimumDate = in.readParcelable(loader);
            maximumDate = in.readParcelable(loader);
            in.readTypedList(selectedDates, CalendarDay.CREATOR);
            selectionMode = in.readInt();
            currentDate = in.readParcelable(loader);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(minimumDate, 0);
            out.writeParcelable(maximumDate, 0);
            out.writeTypedList(selectedDates);
            out.writeInt(selectionMode);
            out.writeParcelable(currentDate, 0);
        }

        /**
         * Required by the Parcelable contract so the framework can rebuild a SavedState from a
         * parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // The current date is taken from the data side and the selection from the verified list,
        // which is what onRestoreInstanceState marks again.
        SavedState ss = new SavedState(super.onSaveInstanceState());
        ss.currentDate = getCurrentDate();
        ss.maximumDate = getMaximumDate();
        ss.minimumDate = getMinimumDate();
        ss.selectedDates = getSelectedDatesVerify();
        ss.selectionMode = settings.selectionMode;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restore order: bounds first, then the selection is cleared, firing the selected listener
        // for any day still marked, then the page is scrolled, and then each saved day is marked
        // again, rebuilding the title each time.
        setCalendarRangeDates(ss.minimumDate, ss.maximumDate);
        clearSelectedDates();
        setCurrentDate(ss.currentDate);
        for (CalendarDay day : ss.selectedDates) {
            setDateSelected(day, true);
        }
        // Two saved days are set as a range in their saved order, without the swap
        // setDateRangeSelected does.
        if (ss.selectedDates.size() == 2) {
            dataOperate.setRangeSelected(ss.selectedDates.get(0), ss.selectedDates.get(1));
        }
    }

    //////////事件//////////////////////////////////////////////////////
    protected void dispatchDateClick(CalendarDay date, CalendarDay otherEnd, boolean isChecked) {
        if (dateClickListener != null) {
            dateClickListener.onDateClick(date, otherEnd, isChecked);
        }
    }

    protected void dispatchDateSelected(CalendarDay date, CalendarDay otherEnd) {
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(date, otherEnd);
        }
    }

    protected void dispatchConfirm() {
        // Nothing is sent without a listener or without a selection; one day is sent as begin with
        // a null end, and with two or more only the first two verified days are sent.
        if (confirmListener == null) {
            return;
        }
        CalendarDay beginDate;
        CalendarDay endDate = null;
        List<CalendarDay> days = getSelectedDatesVerify();
        if (days.size() == 1) {
            beginDate = days.get(0);
        } else if (days.size() > 1) {
            beginDate = days.get(0);
            endDate = days.get(1);
        } else {
            return;
        }
        confirmListener.onDateSelectedConfirm(beginDate, endDate);
    }

    protected void setSelectedRangeDateText(List<CalendarDay> days) {
        // Empty or null gives an empty title. With two or more days, only the first two are used,
        // earlier first. For the 20th then the 5th, days.get(0) compares greater, so the pattern
        // {1} - {0} prints the 5th before the 20th. Both arguments are already strings, so
        // MessageFormat only places them.
        if (null == days || days.size() == 0) {
            viewOperate.setTitleText("");
        } else if (days.size() == 1) {
            viewOperate.setTitleText(dataOperate.formatDate(days.get(0)));
        } else {
            if (days.get(0).compareDate(days.get(1)) > 0) {
                viewOperate.setTitleText(MessageFormat.format("{1} - {0}",
                        dataOperate.formatDate(days.get(0)), dataOperate.formatDate(days.get(1))));
            } else {
                viewOperate.setTitleText(MessageFormat.format("{0} - {1}",
                        dataOperate.formatDate(days.get(0)), dataOperate.formatDate(days.get(1))));
            }
        }
    }

    protected void setTitleFormat(int type) {
        // A custom format wins for every display mode, and the type is then ignored.
        if (null != customTitleFormat) {
            titleFormat = customTitleFormat;
            return;
        }

        // Types 0 and 1 use hui_calendar_month_title, 2 and 3 use hui_calendar_yyyy_title, and 4
        // wraps the year string in YearTitleFormat with yearPagerCount. An XML pager format
        // replaces the string resource for all of these; other types leave titleFormat unchanged.
        switch (type) {
            case 0:
            case 1: {
                String format;
                if (settings.pagerTitleFormat == null) {
                    format = getResources().getString(R.string.hui_calendar_month_title);
                } else {
                    format = settings.pagerTitleFormat;
                }
                titleFormat = new DateTitleFormatter(format);
                break;
            }
            case 2:
            case 3: {
                String format;
                if (settings.pagerTitleFormat == null) {
                    format = getResources().getString(R.string.hui_calendar_yyyy_title);
                } else {
                    format = settings.pagerTitleFormat;
                }
                titleFormat = new DateTitleFormatter(format);
                break;
            }
            case 4: {
                String format;
                if (settings.pagerTitleFormat == null) {
                    format = getResources().getString(R.string.hui_calendar_yyyy_title);
                } else {
                    format = settings.pagerTitleFormat;
                }
                titleFormat = new YearTitleFormat(settings.yearPagerCount, format);
                break;
            }
            default: {
                break;
            }
        }
    }

    protected void setConfirmFormat(int type) {
        if (null != customConfirmFormat) {
            confirmTextFormat = customConfirmFormat;
            return;
        }

        // Types 0 and 1 fall back to hui_calendar_ymd, 2 and 3 to hui_calendar_ym, and 4 to
        // hui_calendar_y, unless settings.confirmFormat came from XML.
        String format = null;
        switch (type) {
            case 0:
            case 1: {
                if (settings.confirmFormat == null) {
                    format = getResources().getString(R.string.hui_calendar_ymd);
                } else {
                    format = settings.confirmFormat;
                }
                break;
            }
            case 2:
            case 3: {
                if (settings.confirmFormat == null) {
                    format = getResources().getString(R.string.hui_calendar_ym);
                } else {
                    format = settings.confirmFormat;
                }
                break;
            }
            case 4: {
                if (settings.confirmFormat == null) {
                    format = getResources().getString(R.string.hui_calendar_y);
                } else {
                    format = settings.confirmFormat;
                }
            }
        }
        confirmTextFormat = new DateTitleFormatter(format);
    }

    /**
     * Size of the hui_safe_padding dimension, converted to whole pixels.
     */
    protected int getCommonPadding() {
        return context.getResources().getDimensionPixelSize(R.dimen.hui_safe_padding);
    }

    private void initDefaultAttributes() {
        defaultSettings = new CalendarAttrs();
        // Values come from the HUICalendarDefaultStyle style, not from XML. Passing
        // defaultSettings as both output and fallback works because each line reads the fallback
        // field before writing the same field, so a missing attribute keeps the initial
        // CalendarAttrs value.
        TypedArray same = context.obtainStyledAttributes(R.style.HUICalendarDefaultStyle, R.styleable.HUIBaseCalendar);
        readAttributes(same, defaultSettings, defaultSettings);
        same.recycle();
    }

    protected void initAttributes(AttributeSet attributes) {
        settings = new CalendarAttrs();
        // Item attributes are created before reading because initItemAttrs uses the settings field
        // just assigned.
        initItemAttrs(settings);
        TypedArray same = getContext().obtainStyledAttributes(attributes, R.styleable.HUIBaseCalendar);
        readAttributes(same, settings, defaultSettings);
        same.recycle();
    }

    protected void readAttributes(TypedArray same, CalendarAttrs out, CalendarAttrs defaultOut) {
        // Each value falls back to the matching field of defaultOut when the attribute is absent.
        out.firstDayOfWeek = same.getInt(R.styleable.HUIBaseCalendar_hui_calendar_first_day, defaultOut.firstDayOfWeek);
        out.displayMode = same.getInt(R.styleable.HUIBaseCalendar_hui_calendar_type, defaultOut.displayMode);
        out.selectionMode = same.getInt(R.styleable.HUIBaseCalendar_hui_calendar_selection_type, defaultOut.selectionMode);
        out.afterTodayEnable = same.getBoolean(R.styleable.HUIBaseCalendar_hui_calendar_aftertoday_enable, defaultOut.afterTodayEnable);

        out.titleColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_pager_title_color, defaultOut.titleColor);
        out.titleSize = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_pager_title_size, defaultOut.titleSize);

        out.weekDayTextColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_week_color, defaultOut.weekDayTextColor);
        out.weekDayTextSize = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_week_size, defaultOut.weekDayTextSize);

        out.defaultTextColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_color, defaultOut.defaultTextColor);
        out.defaultBackgroundColor = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_background_color, defaultOut.defaultBackgroundColor);
        // Text sizes use getDimensionPixelSize, which converts to whole pixels.
        out.defaultTextSize = same.getDimensionPixelSize(R.styleable.HUIBaseCalendar_hui_calendar_item_size, defaultOut.defaultTextSize);

        out.disabledTextColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_disable_color, defaultOut.disabledTextColor);
        out.disabledBackgroundColor = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_disable_background_color, defaultOut.disabledBackgroundColor);
        out.disabledTextSize = same.getDimensionPixelSize(R.styleable.HUIBaseCalendar_hui_calendar_item_disable_size, defaultOut.disabledTextSize);

        out.otherMonthTextColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_today_color, defaultOut.otherMonthTextColor);
        out.otherMonthStrokeColor = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_today_background_color, defaultOut.otherMonthStrokeColor);
        out.otherMonthTextSize = same.getDimensionPixelSize(R.styleable.HUIBaseCalendar_hui_calendar_item_today_size, defaultOut.otherMonthTextSize);

        out.selectedTextColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_select_color, defaultOut.selectedTextColor);
        out.selectedBackgroundColor = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_select_background_color, defaultOut.selectedBackgroundColor);
        out.selectedTextSize = same.getDimensionPixelSize(R.styleable.HUIBaseCalendar_hui_calendar_item_select_size, defaultOut.selectedTextSize);

        out.rangeTextColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_range_color, defaultOut.rangeTextColor);
        out.rangeBackgroundColor = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_range_background_color, defaultOut.rangeBackgroundColor);
        out.rangeTextSize = same.getDimensionPixelSize(R.styleable.HUIBaseCalendar_hui_calendar_item_range_size, defaultOut.rangeTextSize);

        out.markNormalColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_normal_color, defaultOut.markNormalColor);
        out.markSelectedColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_select_color, defaultOut.markSelectedColor);
        out.markDisabledColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_disable_color, defaultOut.markDisabledColor);
        out.markRadius = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_radius, defaultOut.markRadius);

        out.markNormalDrawableRes = same.getResourceId(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_normal_src, defaultOut.markNormalDrawableRes);
        out.markDisabledDrawableRes = same.getResourceId(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_disable_src, defaultOut.markDisabledDrawableRes);
        out.markSelectedDrawableRes = same.getResourceId(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_normal_src, defaultOut.markSelectedDrawableRes);

        out.markOffsetX = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_x0, defaultOut.markOffsetX);
        out.markOffsetY = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_item_mark_y0, defaultOut.markOffsetY);

        out.confirmVisibility = same.getInteger(R.styleable.HUIBaseCalendar_hui_calendar_confirm_visiable, defaultOut.confirmVisibility);
        out.confirmTextColor = same.getColor(R.styleable.HUIBaseCalendar_hui_calendar_confirm_button_color, defaultOut.confirmTextColor);
        out.confirmBackgroundColor = same.getLayoutDimension(R.styleable.HUIBaseCalendar_hui_calendar_confirm_button_background_color, defaultOut.confirmBackgroundColor);
        out.confirmTextSize = same.getDimensionPixelSize(R.styleable.HUIBaseCalendar_hui_calendar_confirm_button_size, defaultOut.confirmTextSize);

        // The two format strings have no fallback: an absent attribute gives null, which makes
        // setTitleFormat and setConfirmFormat use their string resources.
        out.pagerTitleFormat = same.getString(R.styleable.HUIBaseCalendar_hui_calendar_format_pager_title);
        out.confirmFormat = same.getString(R.styleable.HUIBaseCalendar_hui_calendar_format_confirm);

        out.yearPagerCount = same.getInt(R.styleable.HUIBaseCalendar_hui_calendar_year_pager_count, defaultOut.yearPagerCount);
        out.columnCount = same.getInt(R.styleable.HUIBaseCalendar_hui_calendar_year_pager_columns, defaultOut.columnCount);
    }

    /**
     * 初始化itemView的参数设置属性
     */
    protected void initItemAttrs(CalendarAttrs calendarAttrs) {
        //创建对象
        calendarAttrs.itemAttrs = settings.new ItemAttrs();
        // Both the inner ItemAttrs and the helper are tied to the settings field, not to the
        // parameter, so settings must be assigned before this runs, as initAttributes does.
        calendarAttrs.itemAttrs.markHelper = new ItemDrawableHelper(settings, context);
    }


    /**
     * Context is stored first because both attribute readers use it, and defaults are read before
     * the XML values that fall back on them.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        initDefaultAttributes();
        initAttributes(attrs);
    }

    /**
     * View side of the widget: scrolls to a page index and shows the title text built by
     * setSelectedRangeDateText.
     */
    public interface ViewOperate {
        /**
         * 设置视图中当前Item的跳转展示
         */
        void setCurrentItem(int index, boolean smoothScroll);

        /**
         * Receives an empty string when nothing is selected.
         */
        void setTitleText(String text);
    }


    /**
     * Data side that holds the selection, range, marks and page indexes; this class keeps no
     * selection of its own and always asks here.
     */
    public interface DataOperate {
        /**
         * 获取当前视图页
         */
        CalendarDay getCurrentDate();

        /**
         * 获取当前视图列表下标值
         */
        int indexOfDate(CalendarDay calendarDay);

        /**
         * 重新定位切换周期
         */
        void notifyDataChanged();

        /**
         * 当设置模式切换清理
         */
        void onSelectionModeChanged(int mode);

        void clearSelections();

        /**
         * setDateRangeSelected passes start not after end; the tap and restore paths pass days in
         * the order the verified list has them.
         */
        void setRangeSelected(CalendarDay start, CalendarDay end);

        /**
         * Called when a range-mode tap leaves fewer than two days.
         */
        void clearRange();

        void setDateSelected(CalendarDay date, boolean select);

        void setDatesSelected(CalendarDay[] dates, boolean select);

        /**
         * 返回正确的日期范围
         */
        List<CalendarDay> getSelectedDates();

        List<CalendarDay> getSelectedDatesVerify();

        void setMarkDays(List<CalendarDay> markDays);

        void setDatesEnabled(List<CalendarDay> dates);

        /**
         * Used for each day shown in the title.
         */
        String formatDate(CalendarDay calendarDay);

        /**
         * Receives the bounds from setCalendarRangeDates, which are null when restoring state
         * saved before any bounds were set.
         */
        void setRange(CalendarDay min, CalendarDay max);
    }

    public interface OnDateChangeListener {
        /**
         * @param index          当前设置视图页返回的位置
         */
        void onPageChanged(HUIBaseCalendar widget, int index);

        void onDateRangeChanged(HUIBaseCalendar widget, CalendarDay min, CalendarDay max);
    }

    /**
     * Called through dispatchConfirm with a null endDate when only one day is selected.
     */
    public interface OnDateSelectedConfirmListener {
        void onDateSelectedConfirm(CalendarDay beginDate, CalendarDay endDate);
    }


}
