/*
 * Stand-in for CalendarView (com.haibin.calendarview.CalendarView): a week bar over one month
 * page drawn by a MonthView (the class named by the month_view attribute, or a plain one). It
 * pages months by scrollToPre / scrollToNext / scrollToCalendar or a horizontal fling, within the
 * set range, reporting each month change, selects a tapped day inside the range (reporting the
 * selection, or out of range), and marks days of the scheme map.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a single month page that is swapped at once, where the library pages months in a scrolling
 * pager.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    int shownYear;
    int shownMonth;
    Calendar selected;
    final Map<String, Calendar> schemes = new HashMap<>();
    private Calendar minDay = Calendar.of(1971, 1, 1);
    private Calendar maxDay = Calendar.of(2055, 12, 31);
    private final MonthView monthView;
    private final GestureDetector flingDetector;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, hik.ebg.site.R.styleable.CalendarView);
        String monthViewClass = a.getString(hik.ebg.site.R.styleable.CalendarView_month_view);
        a.recycle();
        LinearLayout weekBar = new LinearLayout(context);
        for (String weekDay : WEEK_DAYS) {
            TextView label = new TextView(context);
            label.setText(weekDay);
            label.setGravity(Gravity.CENTER);
            weekBar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = createMonthView(context, monthViewClass);
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Calendar today = Calendar.of(java.util.Calendar.getInstance());
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        selected = today;
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (e2.getX() < e1.getX()) {
                    scrollToNext(true);
                } else {
                    scrollToPre(true);
                }
                return true;
            }
        });
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("month_view " + className, e);
            }
        }
        return new PlainMonthView(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        flingDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return flingDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay) {
        minDay = Calendar.of(minYear, minYearMonth, minYearDay);
        maxDay = Calendar.of(maxYear, maxYearMonth, maxYearDay);
        if (monthKey(shownYear, shownMonth) > monthKey(maxYear, maxYearMonth)) {
            showMonth(maxYear, maxYearMonth);
        } else if (monthKey(shownYear, shownMonth) < monthKey(minYear, minYearMonth)) {
            showMonth(minYear, minYearMonth);
        }
    }

    private static int monthKey(int year, int month) {
        return year * 12 + month - 1;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /** The year of the month shown. */
    public int getCurYear() {
        return shownYear;
    }

    /** The month shown, 1-12. */
    public int getCurMonth() {
        return shownMonth;
    }

    /**
     * smoothScroll is ignored here and in scrollToNext and scrollToCalendar: the month changes at
     * once with no animation, unlike the library, which slides its pager when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        int key = monthKey(shownYear, shownMonth) - 1;
        if (key >= monthKey(minDay.getYear(), minDay.getMonth())) {
            showMonth(key / 12, key % 12 + 1);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        int key = monthKey(shownYear, shownMonth) + 1;
        if (key <= monthKey(maxDay.getYear(), maxDay.getMonth())) {
            showMonth(key / 12, key % 12 + 1);
        }
    }

    /** Shows and selects the day when it is in range. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar calendar = Calendar.of(year, month, day);
        if (!inRange(calendar)) {
            return;
        }
        selected = calendar;
        showMonth(year, month);
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, false);
        }
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes.clear();
        if (schemeDates != null) {
            schemes.putAll(schemeDates);
        }
        monthView.invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        monthView.invalidate();
    }

    private boolean inRange(Calendar calendar) {
        return calendar.compareTo(minDay) >= 0 && calendar.compareTo(maxDay) <= 0;
    }

    private void showMonth(int year, int month) {
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    void onDayTapped(Calendar calendar) {
        if (!inRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, true);
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Used when no month_view is named: a filled circle for the selection, a dot for a scheme. */
    private static class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f,
                    mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f,
                    mSelectedPaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }
}
