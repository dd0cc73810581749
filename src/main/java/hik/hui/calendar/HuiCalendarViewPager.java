/*
 * A ViewPager that can ignore touch, so that pages then move only when changed from code. When the
 * parent does not fix its height, it sizes itself to the tallest attached page.
 */
package hik.hui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the month pages: swiping can be turned off, and its height wraps the tallest page.
 */
public class HuiCalendarViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public HuiCalendarViewPager(Context context) {
        super(context);
    }

    public HuiCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while paging is off leaves the gesture to the children, and onTouchEvent
        // then consumes no drag.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each attached child is measured with unlimited height, and the largest result becomes an
        // exact height; pages the pager has not attached are not counted.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
