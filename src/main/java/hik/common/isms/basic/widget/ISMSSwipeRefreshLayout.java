package hik.common.isms.basic.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 视频模块的下拉刷新布局
 */
public class ISMSSwipeRefreshLayout extends SwipeRefreshLayout {

    public ISMSSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ISMSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 下拉刷新回调 */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
