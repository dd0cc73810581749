/*
 * ViewPager whose swipe handling can be switched off and whose single-argument setCurrentItem
 * always jumps without a smooth scroll.
 */
package hik.common.bbg.picktime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否支持左右滑动的 ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * False by default, so swiping stays off until setScrollable(true) is called.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When off, the pager neither intercepts nor consumes touches, leaving them to its child
        // views and its parent.
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public void setScrollable(boolean scrollable) {
        scrollEnabled = scrollable;
    }
}
