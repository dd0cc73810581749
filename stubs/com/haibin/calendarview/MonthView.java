/*
 * Stand-in for CalendarView (com.haibin.calendarview.MonthView): draws the shown month of its
 * CalendarView as a 7-column grid (weeks start on Sunday), one cell per day of the month, through
 * the hooks a subclass implements, and reports a tapped day.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws only the days of the shown month and leaves the cells before and after them empty, where
 * the library's default mode also fills those cells with days of the adjacent months in
 * mOtherMonthTextPaint.
 */
public abstract class MonthView extends View {

    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFBBBBBB);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(0xFF2080F0);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView calendarView;

    public MonthView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xFF2080F0);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            paint.setTextSize(size);
        }
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /** Called before each drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    /** Draws the selection of a day; true lets its scheme be drawn as well. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    protected boolean isSelected(Calendar calendar) {
        return calendarView != null && calendar.equals(calendarView.selected);
    }

    private int firstColumn() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(calendarView.shownYear, calendarView.shownMonth - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(calendarView.shownYear, calendarView.shownMonth - 1, 1);
        return first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mItemHeight * 6);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) {
            return;
        }
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        int column = firstColumn();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int cell = column + day - 1;
            int x = cell % 7 * mItemWidth;
            int y = cell / 7 * mItemHeight;
            Calendar calendar = Calendar.of(calendarView.shownYear, calendarView.shownMonth, day);
            boolean hasScheme = calendarView.schemes.containsKey(calendar.toString());
            boolean selected = isSelected(calendar);
            if (selected) {
                if (onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (calendarView == null || mItemWidth == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int cell = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
            int day = cell - firstColumn() + 1;
            if (day >= 1 && day <= daysInMonth()) {
                calendarView.onDayTapped(Calendar.of(calendarView.shownYear, calendarView.shownMonth, day));
            }
        }
        return true;
    }
}
