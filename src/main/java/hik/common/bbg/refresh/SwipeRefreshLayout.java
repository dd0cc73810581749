/*
 * Content and header are shifted down by one shared offset that only moveTo writes, after which
 * the layout is redone. Touches are taken from the content only while it cannot scroll up and no
 * refresh runs. Once the finger has gone down past the touch slop, onTouchEvent turns the finger's
 * distance into offset. On release, an offset at or past refreshHeight starts a refresh, and
 * anything less animates back to 0; refreshComplete clears refreshing at once and returns to 0
 * after the header's retention delay.
 */
package hik.common.bbg.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import hik.common.bbg.refresh.header.SwipeRefreshHeader;
import hik.common.bbg.refresh.util.DensityUtil;

/**
 * Pull-to-refresh container: holds one content view and a header view that implements
 * IRefreshHeader (the layout's own, else a SwipeRefreshHeader). Pulling the content down past the header's refresh height and
 * letting go starts a refresh; the caller ends it with refreshComplete.
 */
public class SwipeRefreshLayout extends ViewGroup {

    public interface IRefreshListener {
        void onRefresh(SwipeRefreshLayout swipeRefreshLayout);
    }

    /** Content moves half as far as the finger. */
    private static final float FRICTION = 0.5f;
    /**
     * Used when the header reports no positive refresh height; dip2px turns it into pixels.
     */
    private static final int DEFAULT_REFRESH_DP = 64;
    private static final long SCROLL_DURATION = 200;

    /**
     * Content view; children other than it and the header are neither measured nor laid out here.
     */
    private View target;
    private View headerView;
    private IRefreshHeader header;
    private IRefreshListener refreshListener;
    private boolean refreshEnable = true;
    /**
     * True from startRefresh until refreshComplete; while true both touch methods return false at
     * once.
     */
    private boolean refreshing;
    /**
     * Tells the header in onScroll whether a finger is down during the move.
     */
    private boolean touching;
    private boolean dragging;
    /**
     * Baseline of the pull; moved down by touchSlop when dragging starts, so the offset begins
     * near zero.
     */
    private float downY;
    private int offset;
    private final int touchSlop;
    private ValueAnimator animator;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(IRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    /**
     * Shows the header at its refresh height and calls the listener, as a released pull does.
     */
    public void startRefresh() {
        // A second call while refreshing does nothing, so the header and listener are each called
        // once per refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        animateTo(refreshHeight());
        if (header != null) {
            header.onRefresh(this);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * Ends a refresh: the header shows the result for its retention time, then the content goes
     * back to the top.
     */
    public void refreshComplete(boolean succeed) {
        if (!refreshing) {
            return;
        }
        // Cleared before the delay, so a startRefresh during it sets refreshing again and the
        // delayed runnable then leaves the content where it is.
        refreshing = false;
        long retention = 0;
        if (header != null) {
            header.onComplete(this, succeed);
            retention = succeed ? header.succeedRetention() : header.failingRetention();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    animateTo(0);
                }
            }
        }, retention);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first IRefreshHeader child becomes the header; the first other child becomes target,
        // and a later header-type child can become target if none is set yet.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof IRefreshHeader && header == null) {
                header = (IRefreshHeader) child;
                headerView = child;
            } else if (target == null) {
                target = child;
            }
        }
        // Without a header child, a default SwipeRefreshHeader is added last, after target is
        // chosen.
        if (header == null) {
            SwipeRefreshHeader defaultHeader = new SwipeRefreshHeader(getContext());
            addView(defaultHeader);
            header = defaultHeader;
            headerView = defaultHeader;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            // An unspecified height lets the header take its own height; width follows this
            // layout's spec, less padding.
            measureChild(headerView, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (headerView != null) {
            // The header's bottom edge meets the content's top, so both move down together as
            // offset grows.
            headerView.layout(left, top - headerView.getMeasuredHeight(),
                    left + headerView.getMeasuredWidth(), top);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // canScrollVertically(-1) is true while the content can still scroll up; the pull only
        // begins once it is at its top.
        if (!isEnabled() || !refreshEnable || refreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                touching = true;
                if (header != null) {
                    header.onPrepare(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    // Example: down at 100 with slop 8, then a move to 110; downY becomes 108 and
                    // the first pull is (110 - 108) * 0.5 = 1.
                    downY += touchSlop;
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                touching = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !refreshEnable || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: a finger 200 px below downY gives an offset of 100 before the clamp to
                // 0..maxOffset.
                int pulled = (int) ((ev.getY() - downY) * FRICTION);
                moveTo(Math.max(0, Math.min(pulled, maxOffset())));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                dragging = false;
                if (offset >= refreshHeight()) {
                    startRefresh();
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private int refreshHeight() {
        int height = header == null ? 0 : header.refreshHeight();
        return height > 0 ? height : DensityUtil.dip2px(DEFAULT_REFRESH_DP);
    }

    private int maxOffset() {
        int max = header == null ? 0 : header.maxOffsetHeight();
        // Example: with the default height of 64 dp, the offset can reach 256 dp.
        return max > 0 ? max : refreshHeight() * 4;
    }

    private void moveTo(int y) {
        offset = y;
        if (header != null) {
            // Progress is offset over refreshHeight; 32 px over a 64 px height gives 0.5, and the
            // threshold gives 1.
            header.onScroll(this, y, y / (float) refreshHeight(), touching);
            if (y == 0 && !refreshing) {
                header.onReset(this);
            }
        }
        requestLayout();
    }

    private void animateTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so cutting in on a running animation does not jump.
        animator = ValueAnimator.ofInt(offset, y);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
