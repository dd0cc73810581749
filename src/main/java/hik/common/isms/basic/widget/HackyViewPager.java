/*
 * ViewPager whose onInterceptTouchEvent catches IllegalArgumentException from the superclass and
 * reports the event as not intercepted.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可缩放图片所在的 ViewPager：多指缩放时 ViewPager 拦截触摸可能抛出越界异常，忽略之
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the child view handling the gesture.
            return false;
        }
    }
}
