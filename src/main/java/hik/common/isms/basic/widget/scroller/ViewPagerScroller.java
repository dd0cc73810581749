/*
 * A Scroller that ignores the duration callers ask for and uses its own, set with
 * setScrollDuration. attachTo installs it into a ViewPager by reflection, so page changes animate
 * with that duration.
 */
package hik.common.isms.basic.widget.scroller;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 控制 ViewPager 翻页动画时长的 Scroller
 */
public class ViewPagerScroller extends Scroller {
    /**
     * Milliseconds; used for every scroll, including calls to the four-argument startScroll.
     */
    private int scrollDuration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped in favour of scrollDuration.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    /** 替换 ViewPager 的 Scroller */
    public void attachTo(ViewPager viewPager) {
        try {
            // Reflection on the private field of the ViewPager class itself. If that field is
            // missing or inaccessible, the stack trace is printed and the pager keeps its own
            // Scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
