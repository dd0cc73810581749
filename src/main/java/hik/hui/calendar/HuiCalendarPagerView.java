package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import hik.common.hui.calendar.R;
import hik.hui.calendar.data.CalendarDay;

import java.util.Collection;
import java.util.List;

/**
 * Displays a page of calendar days laid out in a grid
 */
abstract class HuiCalendarPagerView extends ViewGroup implements View.OnClickListener {
    /**
     * Notified when a child day view is clicked
     */
    private OnDateClickListener dateClickListener;
    /**
     * Padding around the day grid
     */
    private final int horizontalMargin, verticalMargin;

    /**
     * Protected state for subclasses; this class never reads it.
     */
    protected boolean enabled = true;

    private CalendarDay currentDay;

    public HuiCalendarPagerView(Context context) {
        this(context, null);
    }

    public HuiCalendarPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalMargin = getMargin();
        // The vertical margin is fixed at 8 dp, while the horizontal margin comes from a dimension
        // resource.
        verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    @Nullable
    protected CalendarDay getCurrentDay() {
        return currentDay;
    }

    @Override
    public void onClick(View v) {
        if (dateClickListener != null) {
            // The clicked view is passed on unchanged; with no listener the click is ignored.
            dateClickListener.onDateClickListener(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Tile size is the inner width and height split evenly over the grid; integer division
        // drops the remainder. For example, 720 px width with a 16 px margin gives (720 - 32) / 7
        // = 98 px per column.
        int tileWidthSpec = MeasureSpec.makeMeasureSpec((width - horizontalMargin * 2) / getColumnCount(), MeasureSpec.EXACTLY);
        int tileHeightSpec = MeasureSpec.makeMeasureSpec((height - verticalMargin * 2) / getRowCount(), MeasureSpec.EXACTLY);
        final int count = getChildCount();
        int dayHeight = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(tileWidthSpec, tileHeightSpec);
            dayHeight = child.getMeasuredHeight();
        }
        // The measured height is rebuilt from the last child's height, so the incoming height spec
        // is only used to size tiles. With no children the height becomes just the two vertical
        // margins.
        height = dayHeight * getRowCount() + verticalMargin * 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int left = horizontalMargin, top = verticalMargin;
        int right, bottom;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            right = left + width;
            bottom = top + height;
            child.layout(left, top, right, bottom);
            // After the last column the next row starts back at the left margin, directly below
            // the current one; every row uses the same child height.
            if (i % getColumnCount() == getColumnCount() - 1) {
                left = horizontalMargin;
                top = bottom;
            } else {
                left = right;
            }
        }
    }

    /**
     * Update this view when the range has been changed
     *
     * @param firstViewDay first day in the view
     * @param lastViewDay  last day in the view
     */
    public void onRangeChanged(CalendarDay firstViewDay, CalendarDay lastViewDay) {
    }

    /**
     * Set the selected days. This only does the state setting
     *
     * @param days day to select
     */
    public void onDaysChanged(Collection<CalendarDay> days) {
    }

    /**
     * Set the selected days. This only does the state setting
     *
     * @param days day to select
     */
    public void onDaysListChanged(List<CalendarDay> days) {
    }


    /**
     * Update when cleared
     * @param firstViewDay
     * @param lastViewDay
     */
    public void onRangeCleared(CalendarDay firstViewDay, CalendarDay lastViewDay) {
    }

    public void setShowOtherMonths(boolean showOtherMonths) {
    }

    /**
     * @param day day to check
     * @return true if this day should be enabled
     */
    protected boolean isDayEnabled(CalendarDay day) {
        // By default every day is enabled.
        return true;
    }

    /**
     * Set the currently selected day
     */
    public void setCurrentDay(CalendarDay day) {
        this.currentDay = day;
    }

    /**
     * @return 1-based number of rows showed on the screen.
     */
    protected abstract int getRowCount();

    /**
     * @return 1-based number of columns showed on the screen.
     */
    protected int getColumnCount() {
        // Seven columns; a subclass may override this. Tile width and row wrapping both depend on
        // it.
        return 7;
    }

    /**
     * @param listener listener for date click events
     */
    public void setOnDateClickListener(OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

    /**
     * Layout params used for the children of this pager
     */
    protected static class CalendarLayoutParams extends MarginLayoutParams {

        public CalendarLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

    }

    private int getMargin() {
        return getResources().getDimensionPixelSize(R.dimen.hui_margin);
    }

}
