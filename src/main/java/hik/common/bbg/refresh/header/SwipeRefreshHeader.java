/*
 * Pull-to-refresh header that shows a 50dp loading view, centred in a frame padded top and bottom,
 * and ties that view's visibility to the refresh phases. Only onRefresh makes the loading view
 * visible. onReset, onPrepare and onComplete all hide it. The header's own laid-out height serves
 * as the trigger height, and four times that height as the pull limit. Two flags carry state
 * across callbacks: onRefresh clears isReset and onReset sets it again, and isReset gates whether
 * onScroll may update attain.
 */
package hik.common.bbg.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.business.bbg.hipublic.widget.loading.EBGLoadingView;
import hik.common.bbg.refresh.IRefreshHeader;
import hik.common.bbg.refresh.SwipeRefreshLayout;
import hik.common.bbg.refresh.util.DensityUtil;

public class SwipeRefreshHeader extends FrameLayout implements IRefreshHeader {
    private static final String TAG = "SwipeRefreshHeader";
    private EBGLoadingView loadingView;
    /**
     * True from construction until onRefresh, and again after each onReset; while it is false,
     * onScroll leaves attain unchanged.
     */
    boolean isReset = true;
    /**
     * Flips only when a released, reset header crosses a friction ratio of 1: to true at or above
     * 1, back to false below it.
     */
    boolean attain = false;

    public SwipeRefreshHeader(@NonNull Context context) {
        super(context, null);
        initView(context);
    }

    public SwipeRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public SwipeRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this; the null check ensures the row and the loading view are added
     * only once per instance.
     */
    private void initView(Context context) {
        Log.e(TAG, "SwipeRefreshHeader");
        if (loadingView == null) {
            loadingView = new EBGLoadingView(context);
            LinearLayout l = new LinearLayout(context);
            l.setOrientation(LinearLayout.HORIZONTAL);
            l.setGravity(Gravity.CENTER_VERTICAL);
            addView(l, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) l.getLayoutParams()).gravity = Gravity.CENTER;
            // The loading view is a fixed 50dp square, e.g. 100px per side at density 2.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(50), DensityUtil.dip2px(50));
            l.addView(loadingView, lp);
        }
        // Runs on every call, outside the guard; the 15dp of top and bottom padding adds to the
        // height that refreshHeight reports.
        setPadding(0, DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15));
    }

    @Override
    public int refreshHeight() {
        // Reads the current laid-out height, so this is 0 before layout; laid out at its content
        // height (50dp plus 30dp of padding) at density 2, it is 160px.
        return getHeight();
    }

    @Override
    public int maxOffsetHeight() {
        // Four times the current height, e.g. 160 gives 640; like refreshHeight, it is 0 before
        // layout.
        return getHeight() * 4;
    }

    @Override
    public void onReset(SwipeRefreshLayout swipeRefreshLayout) {
        cancelAnimation();
        isReset = true;
    }

    @Override
    public void onPrepare(SwipeRefreshLayout swipeRefreshLayout) {
        cancelAnimation();
    }

    @Override
    public void onRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        startAnimation();
        isReset = false;
    }

    @Override
    public void onComplete(SwipeRefreshLayout swipeRefreshLayout, boolean succeed) {
        cancelAnimation();
    }

    @Override
    public void onScroll(SwipeRefreshLayout swipeRefreshLayout, int headerHeight, float frictionRatio, boolean touching) {
        // Only reacts once the finger is up and no refresh has started since the last reset; while
        // touching, attain keeps its value.
        if (!touching && isReset) {
            if (frictionRatio >= 1 && !attain) {
                attain = true;
            } else if (frictionRatio < 1 && attain) {
                attain = false;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the loading view's space, so hiding it does not change the
     * header's height.
     */
    private void cancelAnimation() {
        loadingView.setVisibility(INVISIBLE);
    }

    private void startAnimation() {
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public long succeedRetention() {
        // Success returns 200, while failure returns 0 below.
        return 200;
    }

    @Override
    public long failingRetention() {
        return 0;
    }
}
