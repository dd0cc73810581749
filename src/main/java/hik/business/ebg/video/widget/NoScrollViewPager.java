/*
 * A ViewPager whose swiping is controlled by a flag. While the flag is off, touches are neither
 * intercepted nor handled, so only code can change pages.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止横向滑动的ViewPager
 */

public class NoScrollViewPager extends ViewPager {
    /**
     * The flag defaults to false, so swiping stays disabled until setScrollable(true) is called.
     */
    private boolean scrollable;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Page changes made through this method always jump straight to the page, with no scroll
        // animation.
        super.setCurrentItem(item, false);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
