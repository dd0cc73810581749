/*
 * ViewPager that can switch off all user paging, sizes its height to its tallest child and reports
 * when it is attached to a window. With pagingEnabled false, touches are neither intercepted nor
 * handled and both scroll checks answer false. setCurrentItem still moves pages from code.
 */
package hik.common.hui.calendar.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * description: 自定义看日历的ViewPager
 */
public class HUICalendarViewPager extends ViewPager {
    private boolean pagingEnabled = true;  //滑动和点击是否起作用

    public HUICalendarViewPager(Context context) {
        super(context);
    }

    public HUICalendarViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //设置是否可以滑动
    public void setPagingEnabled(boolean ena) {
        this.pagingEnabled = ena;
    }

    //绑定attach监听
    public void setOnLifeListener(OnAttachListener onLifeListener) {
        this.attachListener = onLifeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit evaluation skips the ViewPager's own handling entirely while paging is
        // disabled.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return this.pagingEnabled && super.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return this.pagingEnabled && super.canScrollHorizontally(direction);
    }

    /**
     * 重新修正view的高度，使用子view中最大的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child is measured with an unspecified height to learn its natural size, and the
        // pager is then fixed at the largest. For example, children of 300 and 420 px give 420;
        // with no children the height is 0.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec
                    .UNSPECIFIED));
            int h = childAt.getMeasuredHeight();
            if (h > height) height = h;//采用最大的view的高度
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec
                .EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private OnAttachListener attachListener;

    public interface OnAttachListener {
        void onPagerAttached();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires after the superclass has attached, so the listener can already read the pager's
        // current item.
        if (attachListener!=null)attachListener.onPagerAttached();
    }
}
