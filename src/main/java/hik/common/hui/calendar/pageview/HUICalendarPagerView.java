/*
 * A ViewGroup that shows one page of a calendar grid of HUIBaseItemView cells. Subclasses provide
 * the date unit through the start calendar, the step, the grid size and the position type. The
 * first setFirstViewDay call creates getMaxRows()*getMaxColumns() cells. Every call then binds
 * successive dates to them in child order. The selection, enabled, mark and range setters all walk
 * the same cells. measureItems and layoutItems size every cell the same and place them row by row.
 * Cell clicks go to the OnDateClickListener.
 */
package hik.common.hui.calendar.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.hui.calendar.CalendarAttrs;
import hik.common.hui.calendar.R;
import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.itemview.HUIBaseItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 标题：HUICalendarPagerView</p>
 * <p>
 * 功能：日历控件基类</p>
 */

public abstract class HUICalendarPagerView extends ViewGroup implements View.OnClickListener {
    /**
     * 设置给用户的一个View监听事件{@link OnDateClickListener}
     */
    private OnDateClickListener dateClickListener;

    /**
     * 与每一页的View有关的信息{@link View}
     */
    protected Collection<HUIBaseItemView> itemViews = new ArrayList<>();

    /**
     * 存储当前View的基本信息{@link CalendarAttrs}
     */
    protected CalendarAttrs attrs;

    /**
     * 内页边距
     */
    private final int safePadding;

    /**
     * item间距
     */
    private final int itemGap;

    /**
     * 范围选择的起始值{@link CalendarDay}
     */
    protected CalendarDay rangeStart;

    /**
     * 范围选择的终止值{@link CalendarDay}
     */
    protected CalendarDay rangeEnd;

    /**
     * 每一个view的第一天{@link CalendarDay}
     */
    protected CalendarDay firstViewDay;

    /**
     * The attributeSet argument is not passed on; super receives null. Subclasses call
     * setFirstViewDay only after this returns, once their own fields are set.
     */
    public HUICalendarPagerView(Context context, CalendarAttrs attrs, AttributeSet attributeSet) {
        super(context, null);
        this.attrs = attrs;

        // safePadding is the left and right inset, and itemGap is the top and bottom gap of the
        // grid, both used in measuring and layout.
        safePadding = getResources().getDimensionPixelSize(R.dimen.hui_safe_padding);
        itemGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F,
            getResources().getDisplayMetrics());
    }

    /**
     * 获取每一个view的第一天
     */
    @Nullable
    public CalendarDay getFirstViewDay() {
        return firstViewDay;
    }

    /**
     * 设置选中的日期
     */
    public void setSelectedDates(Collection<CalendarDay> dates) {
        setSelectedDates(dates, true);
    }

    /**
     * 设置选中范围
     *
     * @param dates        选中日期
     * @param resetInRange 是否重置选中范围
     */
    public void setSelectedDates(Collection<CalendarDay> dates, boolean resetInRange) {
        // A cell is selected only when containsDay matches it at the subclass's unit. A null
        // collection clears the selection on every cell.
        for (HUIBaseItemView itemView : itemViews) {
            CalendarDay day = itemView.getDate();
            itemView.setSelected(dates != null && containsDay(dates, day));
            if (resetInRange) {
                // The range highlight is cleared only when fewer than two dates are given. With
                // two or more dates, the current range state is left as it is.
                if (dates == null || dates.size() < 2) {
                    itemView.setSelectInRange(false, 0);
                }
            }
        }
    }

    /**
     * 设置选择的范围日期
     *
     * @param startDate 起始值
     * @param endData   终止值
     */
    public void setRangeDate(CalendarDay startDate, CalendarDay endData) {
        this.rangeStart = startDate;
        this.rangeEnd = endData;
        // Recomputes the in-range and same-section state of every cell from the new bounds.
        refreshSelection();
    }

    /**
     * 设置页面第一天
     *
     * @param firstDay 第一天的CcalendarDay
     */
    public void setFirstViewDay(CalendarDay firstDay) {
        this.firstViewDay = firstDay;
        // A subclass may return a calendar that it reuses. advance changes it in place.
        Calendar calendar = getStartCalendar();

        if (itemViews.size() == 0) {
            // Passes a clone because addItem advances the calendar it gets. Without the clone, the
            // binding loop below would start after the last created cell.
            fillItems(itemViews, (Calendar)calendar.clone());
        }

        // Reached on every call, so later pages reuse the existing cells and only rebind their
        // dates.
        for (HUIBaseItemView itemView : itemViews) {
            CalendarDay day = CalendarDay.from(calendar);
            day.setCalendarField(getCalendarField());
            bindItem(itemView, day);

            boolean inRange = day.isBetween(rangeStart, rangeEnd);
            boolean sameSection = isSameSection(day);
            itemView.setupSelection(inRange, sameSection);

            // Each cell gets the calendar's current value before the step. With daily steps, 42
            // cells cover six consecutive weeks.
            advance(calendar);
        }
    }

    /**
     * 设置相Enable相关的时间
     *
     * @param datesEnabled 是需要相对应Enable的时间点
     */
    public void setDatesEnabled(List<CalendarDay> datesEnabled) {
        // A null or empty list gives every item back the enabled state of its range.
        if (datesEnabled == null || datesEnabled.isEmpty()) {
            refreshSelection();
            return;
        }
        // List.contains uses CalendarDay equality, not the unit-based matching of containsDay.
        for (HUIBaseItemView itemView : itemViews) {
            if (datesEnabled.contains(itemView.getDate())) {
                // A date that is in the list is set to enabled. Every date not in the list is
                // disabled.
                itemView.setEnabled(true);
            } else {
                itemView.setEnabled(false);
            }
        }
    }

    /**
     * 设置标记
     *
     * @param markedDates 需要相对应标记的时间
     */
    public void setMarkDays(List<CalendarDay> markedDates) {
        // A null or empty list returns early and leaves every cell's current mark unchanged.
        if (markedDates == null || markedDates.isEmpty()) {
            return;
        }
        for (HUIBaseItemView itemView : itemViews) {
            if (markedDates.contains(itemView.getDate())) {
                itemView.setMark(true);
            } else {
                itemView.setMark(false);
            }
        }
    }

    /**
     * 设置选择的有效性
     *
     * @param selectionEnabled 是否可以被选
     */
    public void setSelectionEnabled(boolean selectionEnabled) {
        for (HUIBaseItemView itemView : itemViews) {
            // Removing the listener and making the cell non-clickable together stop both click
            // delivery and the click feedback.
            itemView.setOnClickListener(selectionEnabled ? this : null);
            itemView.setClickable(selectionEnabled);
        }
    }

    /**
     * 设置具体选择的时间范围
     *
     * @param start 开始的时间
     * @param end   结束的时间
     */
    public void setSelectedRangeDate(CalendarDay start, CalendarDay end) {
        for (HUIBaseItemView itemView : itemViews) {
            CalendarDay date = itemView.getDate();
            boolean inRange = date.isBetween(start, end);
            // The base position type (1 start, 2 end, 3 middle, 4 alone) comes from where the cell
            // sits in its row, before the range ends are applied.
            int currentTimeType = getTimeType(date);

            if (inRange) {
                // 起止时间处依次修正位置类型
                if (isInRange(date, start)) {
                    if (currentTimeType == 2) {
                        currentTimeType = 4;
                    } else if (currentTimeType == 3) {
                        currentTimeType = 1;
                    }
                }

                if (isInRange(date, end)) {
                    if (currentTimeType == 1) {
                        currentTimeType = 4;
                    } else if (currentTimeType == 3) {
                        currentTimeType = 2;
                    }
                }

                itemView.setSelectInRange(true, currentTimeType);
            } else {
                // Cells outside the range still get their type, with the in-range flag turned off.
                itemView.setSelectInRange(false, currentTimeType);
            }
        }
    }

    /**
     * 获取起始的 Calendar
     */
    protected abstract Calendar getStartCalendar();

    /**
     * 迭代到的下一个 Calendar
     *
     * @param calendar 迭代的 Calendar
     */
    protected abstract void advance(Calendar calendar);

    /**
     * 按当前的类型判断两个时间是否相同
     *
     * @param date      时间
     * @param rangeDate 比较的时间
     * @return true 相同，反之
     */
    protected abstract boolean isInRange(CalendarDay date, CalendarDay rangeDate);

    /**
     * 判断时间是否在集合中
     *
     * @param dates 时间集合
     * @param day   判断的时间
     * @return true 在集合中，反之
     */
    protected abstract boolean containsDay(Collection<CalendarDay> dates, CalendarDay day);

    /**
     * 获取具体类型, 1-开头，2-结尾，3-中间，4-开头结尾
     *
     * @param day 具体时间
     * @return 具体类型
     */
    protected abstract int getTimeType(@NonNull CalendarDay day);

    /**
     * 是否与当前页属于同一区间
     *
     * @param day 具体时间的 CalendarDay
     */
    protected abstract boolean isSameSection(CalendarDay day);

    /**
     * 返回设置的类型
     */
    protected abstract int getCalendarField();

    /**
     * 获取行数
     */
    protected abstract int getRows();

    /**
     * 获取列数
     */
    protected abstract int getColumns();

    /**
     * 日期格子最大行数
     */
    protected abstract int getMaxRows();

    /**
     * 日期格子最大列数
     */
    protected abstract int getMaxColumns();

    /**
     * 构建内部的对象
     */
    protected HUIBaseItemView createItemView(Context context) {
        // Hook for subclasses that need a different cell setup. The season pager uses it to ask
        // for a rectangular shape.
        return new HUIBaseItemView(context);
    }

    /**
     * 设置监听
     */
    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    /**
     * 刷新选择范围
     */
    protected void refreshSelection() {
        for (HUIBaseItemView itemView : itemViews) {
            CalendarDay day = itemView.getDate();
            boolean inRange = day.isBetween(rangeStart, rangeEnd);
            boolean sameSection = isSameSection(day);
            itemView.setupSelection(inRange, sameSection);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Subclasses pick rows and columns, so the day pager can report only the weeks of its
        // month.
        MeasuredSize size = measureItems(widthMeasureSpec, heightMeasureSpec, this, safePadding, itemGap, getRows(), getColumns());
        setMeasuredDimension(size.width, size.height);
    }

    /**
     * measure当前的ViewGroup
     *
     * @param widthMeasureSpec  宽
     * @param heightMeasureSpec 高
     * @param container         容器
     * @param safePadding       边距
     * @param itemGap           item间距
     * @param rows              行数
     * @param columns           列数
     * @return measure后的尺寸
     */
    public static MeasuredSize measureItems(int widthMeasureSpec, int heightMeasureSpec, ViewGroup container,
        int safePadding, int itemGap, int rows, int columns) {
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int containerHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 默认所有 item 的宽高一致
        int childWidth = (containerWidth - 2 * safePadding) / columns;
        int childHeight = (containerHeight - 2 * itemGap) / rows;

        int count = container.getChildCount();
        int measuredHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            child.measure(childWidthSpec, childHeightSpec);
            // Every child is measured with the same exact size, so the value kept from the last
            // child stands for all of them.
            measuredHeight = child.getMeasuredHeight();
        }

        // Height is the row count times the cell height plus both gaps. It follows rows, not the
        // number of children.
        measuredHeight = measuredHeight * rows + 2 * itemGap;
        return new MeasuredSize(containerWidth, measuredHeight);
    }

    /**
     * @see ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(this, safePadding, itemGap, getColumns());
    }

    /**
     * 布置当前的 itemViews
     *
     * @param container   容器
     * @param safePadding 边距
     * @param itemGap     item间距
     * @param columns     列数
     */
    public static void layoutItems(ViewGroup container, int safePadding, int itemGap, int columns) {
        int count = container.getChildCount();
        int x = safePadding;
        // Cells are placed left to right, starting at safePadding across and itemGap down.
        int y = itemGap;
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int nextX = x + childWidth;
            final int nextY = y + childHeight;

            child.layout(x, y, nextX, nextY);

            x = nextX;
            // After the last column, x goes back to the inset and y moves down one cell. With 7
            // columns this happens at i=6, 13, 20 and so on.
            if (i % columns == columns - 1) {
                x = safePadding;
                y = nextY;
            }
        }
    }

    /**
     * Creates the maximum grid, so no later page ever needs more cells.
     */
    private void fillItems(Collection<HUIBaseItemView> itemViews, Calendar calendar) {
        for (int i = 0; i < getMaxRows(); i++) {
            for (int j = 0; j < getMaxColumns(); j++) {
                addItem(itemViews, calendar);
            }
        }
    }

    /**
     * Binds the cell before adding it, then advances the shared calendar so that the next call
     * gets the next date.
     */
    private void addItem(Collection<HUIBaseItemView> targetViews, Calendar calendar) {
        CalendarDay day = CalendarDay.from(calendar);
        day.setCalendarField(getCalendarField());

        HUIBaseItemView itemView = createItemView(getContext());
        itemView.setAttr(attrs);
        bindItem(itemView, day);

        itemView.setOnClickListener(this);
        addView(itemView, new WrapLayoutParams());
        targetViews.add(itemView);

        advance(calendar);
    }

    private void bindItem(HUIBaseItemView itemView, CalendarDay day) {
        itemView.setDate(day);
        itemView.setAfterTodayEnable(attrs.afterTodayEnable);
        // The position type is fixed here when the date is bound. setSelectedRangeDate starts from
        // the same value.
        itemView.setCurrentTimeType(getTimeType(day));
        itemView.setText(day.getLabel());
    }

    @Override
    public void onClick(View v) {
        // Only item cells are passed to the listener, and only when a listener is set.
        if (dateClickListener != null && v instanceof HUIBaseItemView) {
            dateClickListener.onItemClick((HUIBaseItemView)v);
        }
    }

    /**
     * 测量时使用的暂存参数
     */
    protected static class MeasuredSize {
        public int width;
        public int height;

        public MeasuredSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 布局策略，根据内容定
     */
    protected static class WrapLayoutParams extends ViewGroup.MarginLayoutParams {

        public WrapLayoutParams() {
            // measureItems gives children exact specs, so these WRAP_CONTENT values do not decide
            // the cell size.
            super(WRAP_CONTENT, WRAP_CONTENT);
        }
    }
}
