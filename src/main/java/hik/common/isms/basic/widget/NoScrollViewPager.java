/*
 * A ViewPager that ignores swipe gestures unless setPagerEnabled(true) is called; otherwise pages
 * change only through code such as setCurrentItem.
 */
package hik.common.isms.basic.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能手指滑动翻页的 ViewPager（setPagerEnabled(true) 后可滑动），默认只由代码切换页面
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so a new pager does not respond to swipes.
     */
    private boolean pagerEnabled;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerEnabled(boolean enabled) {
        this.pagerEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, touches are never intercepted, so child views keep receiving them.
        return pagerEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returns false, so the pager does not consume the touch.
        return pagerEnabled && super.onTouchEvent(ev);
    }
}
