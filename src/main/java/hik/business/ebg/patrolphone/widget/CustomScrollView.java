/*
 * ScrollView that can be told to take over every vertical drag, and that records whether it sits
 * at the top, the bottom or in between.
 */
package hik.business.ebg.patrolphone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.annotation.Keep;

@Keep
public class CustomScrollView extends ScrollView {

    /**
     * When true, any vertical movement after a down event is intercepted, so child views stop
     * getting the gesture.
     */
    private boolean isIntercept;
    private int lastY;
    /**
     * Three states: true means at the top, false means at the bottom, and null means in between.
     */
    private Boolean isContentTop = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isIntercept) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = (int) ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveY = (int) ev.getRawY();
                    int offset=Math.abs(moveY-lastY);
                    // A move of even 1 pixel intercepts; a zero offset falls through to default
                    // and on to the normal handling.
                    if (offset > 0) {
                        return true;
                    }
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
  

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // This is the gap between the last child's bottom and the visible bottom edge, and 0 means
        // scrolled to the bottom.
        int diff = (getChildAt(getChildCount() - 1).getBottom() - (getHeight() + getScrollY()));// 判断底部位置

        isContentTop=null;
        if (diff==0){
            isContentTop=false;
        }

        // At the top, super.onScrollChanged is skipped.
        if (getScrollY() == 0) {
            isContentTop = true;
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public boolean isTop() {
        return isContentTop != null && isContentTop;
    }

    public boolean isBottom() {
        return isContentTop != null && !isContentTop;
    }
}
