/*
 * Holds content that is dragged vertically between a half-open position (scrollY = -maxOffset) and
 * fully expanded (scrollY = 0), then settles to the nearer of the two when released.
 * onInterceptTouchEvent decides when a vertical move belongs to this layout rather than to its
 * children. onTouchEvent turns finger motion into scrollTo calls, and smoothScrollTo with
 * computeScroll animates the settle. Each scrollTo reports progress, and the end of each settle
 * reports the status to the listener. maxOffset starts at 0, so it must be set before dragging
 * means anything.
 */
package hik.common.isms.basic.widget.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 上下拖动的容器：内容在 scrollY = -maxOffset（OPENED，半屏）与 scrollY = 0（EXPANDED，全屏）之间拖动，
 * 松手后停到较近的一端；进度 = -scrollY / maxOffset（0 全屏，1 半屏）
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXPANDED, OPENED
    }

    /**
     * Progress is -scrollY / maxOffset clamped to 0..1. A status is sent when a settle animation
     * ends and from setToOpen.
     */
    public interface OnScrollChangedListener {
        void onScrollProgress(float progress);

        void onScrollStatusChanged(Status status);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnScrollChangedListener listener;
    private RecyclerView associatedRecyclerView;
    private boolean enable = true;
    private boolean allowScrollTo = true;
    private int maxOffset;
    /**
     * Extra drag range: a drag may pull the content down to max(maxOffset, exitOffset), but a
     * release still settles at 0 or -maxOffset.
     */
    private int exitOffset;
    private float lastY;
    private float downY;
    /**
     * Set once a move has been taken over, so a release only animates after an actual drag, not
     * after a tap.
     */
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAllowScrollTo(boolean allowScrollTo) {
        this.allowScrollTo = allowScrollTo;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setAssociatedRecyclerView(RecyclerView recyclerView) {
        this.associatedRecyclerView = recyclerView;
    }

    /**
     * 停到半屏（OPENED）
     */
    public void setToOpen() {
        // Stops any running settle first; otherwise computeScroll would keep moving the content
        // and report a status after this jump.
        scroller.forceFinished(true);
        scrollTo(0, -maxOffset);
        notifyStatus(Status.OPENED);
    }

    /**
     * 从全屏收回到半屏
     */
    public void collapse() {
        smoothScrollTo(-maxOffset);
    }

    @Override
    public void scrollTo(int x, int y) {
        // When false, every scroll is ignored, whether it comes from a drag, a settle animation or
        // setToOpen.
        if (!allowScrollTo) {
            return;
        }
        super.scrollTo(x, y);
        // Skipped while maxOffset is 0 to avoid dividing by it. With maxOffset 800, scrollY -200
        // reports 0.25, and scrollY -1000 in the exit range reports 1.
        if (listener != null && maxOffset > 0) {
            listener.onScrollProgress(Math.min(1F, Math.max(0F, -getScrollY() / (float) maxOffset)));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Movement is measured from the down point, so a slow drag is taken over once it
                // passes touchSlop. lastY is reset here, so the first handled move is measured
                // from this point rather than from the down point.
                if (Math.abs(dy) > touchSlop && !childScrolls(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 全屏时，关联的列表还能向上滚（手指下拉）则交给列表
     */
    private boolean childScrolls(float dy) {
        // When not fully expanded, every vertical drag moves the layout. When expanded, an upward
        // finger move is left to the child, and so is a downward one while the list can still
        // scroll toward its top. Only a downward pull with the list at its top collapses the
        // layout.
        if (getScrollY() < 0) {
            return false;
        }
        return dy < 0 || associatedRecyclerView != null && associatedRecyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // above the content (the half screen it leaves open) the touch goes to what lies below
                if (event.getY() < -getScrollY()) {
                    return false;
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down by 20 px lowers scrollY by 20, which moves the content
                // down. The result is clamped between -max(maxOffset, exitOffset) and 0.
                int target = (int) (getScrollY() - (event.getY() - lastY));
                lastY = event.getY();
                scrollTo(0, Math.max(-Math.max(maxOffset, exitOffset), Math.min(0, target)));
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Integer half of maxOffset picks the end. With maxOffset 800, scrollY -300
                    // expands to 0 and scrollY -500 opens to -800; a drag into the exit range also
                    // returns to -800.
                    smoothScrollTo(-getScrollY() < maxOffset / 2 ? 0 : -maxOffset);
                }
                return true;
            default:
                return false;
        }
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        // Always takes 300 ms from the current scrollY; the invalidate makes the framework call
        // computeScroll on the next frame.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Returns early once finished, so a status is sent once per animation rather than on every
        // later redraw.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
        // computeScrollOffset marks the scroller finished on its last step, after the final
        // position has been applied above, so the status is derived from where the content came to
        // rest.
        if (scroller.isFinished()) {
            notifyStatus(getScrollY() == 0 ? Status.EXPANDED : Status.OPENED);
        }
    }

    private void notifyStatus(Status status) {
        if (listener != null) {
            listener.onScrollStatusChanged(status);
        }
    }
}
