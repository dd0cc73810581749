/*
 * A pull-to-refresh layout whose spinner can be switched off. While allowShowSpinner is false,
 * every setRefreshing call is forced to false, and switching it off also hides a spinner that is
 * already showing.
 */
package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 视频模块的下拉刷新布局
 */
public class ISMSSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean allowShowSpinner = true;

    public ISMSSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ISMSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false 时不显示刷新转圈 */
    public void setIsAllowShowSpinner(boolean allowShowSpinner) {
        this.allowShowSpinner = allowShowSpinner;
        if (!allowShowSpinner) {
            super.setRefreshing(false);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Passing true while the spinner is disallowed still yields false, so callers need not
        // check the flag themselves.
        super.setRefreshing(refreshing && allowShowSpinner);
    }

    /** 下拉刷新回调 */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
