/*
 * A footer view for a SwipeRecyclerView load-more list that switches between loading, tap-to-load,
 * error, no-more and empty-data states as the list calls it. Each state callback sets the view's
 * own visibility, the spinner, the message text and the side decorations on that text. A tap on
 * the footer calls the listener stored by the most recent onWaitToLoadMore.
 */
package hik.common.ebg.custom.widget.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import hik.common.ebg.custom.R;

public class RecyclerLoadMoreView extends LinearLayout implements View.OnClickListener, SwipeRecyclerView.LoadMoreView {
    /**
     * Null until onWaitToLoadMore runs; before that, taps are ignored.
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener;

    private LoadingView mLoadingView;
    private TextView mTvMessage;

    public RecyclerLoadMoreView(Context context) {
        this(context, null);
    }

    public RecyclerLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The footer starts hidden (GONE) and takes no space until the first state callback makes
        // it visible.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        // For example, at a density of 3.0 this is 60 × 3 + 0.5 = 180.5, truncated to 180 pixels.
        setMinimumHeight(dp2px(60));
        inflate(context, R.layout.ebg_custom_layout_load_more, this);

        mLoadingView = this.findViewById(R.id.loading_view);
        mTvMessage = this.findViewById(R.id.tv_load_more_message);

        int color1 = ContextCompat.getColor(getContext(), R.color.x_recycler_color_loading_color1);
        int color2 = ContextCompat.getColor(getContext(), R.color.x_recycler_color_loading_color2);
        int color3 = ContextCompat.getColor(getContext(), R.color.x_recycler_color_loading_color3);
        // Field initializers run after super() returns but before these lines, so these resource
        // strings replace the inline defaults.
        errorPrompt = context.getString(R.string.x_recycler_data_empty);
        NO_MOER = context.getString(R.string.x_recycler_more_not);
        mLoadingView.setCircleColors(color1, color2, color3);

        setOnClickListener(this);
    }

    private int dp2px(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of always rounding
        // down.
        return (int) (dpValue * scale + 0.5f);
    }

    private String NO_MOER = "已经到底啦";
    private String errorPrompt = "暂时没有数据";

    @Override
    public void onClick(View v) {
        if (mLoadMoreListener != null)
            mLoadMoreListener.onLoadMore();
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mTvMessage.setVisibility(VISIBLE);
        setShowLine(false);
        mTvMessage.setText(R.string.x_recycler_load_more_message);
    }

    /**
     * An empty prompt makes an empty-data result leave the footer invisible instead of showing
     * text.
     */
    public void setErrorPrompt(String errorPrompt) {
        this.errorPrompt = errorPrompt;
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // With more data, the footer keeps its space but is hidden unless an empty-data prompt is shown.
        if (hasMore && (!dataEmpty || TextUtils.isEmpty(errorPrompt))) {
            // INVISIBLE keeps the footer's height in the layout, unlike GONE.
            setVisibility(INVISIBLE);
        } else {
            mLoadingView.setVisibility(GONE);
            mTvMessage.setVisibility(VISIBLE);
            setShowLine(true);
            if (dataEmpty) {
                mTvMessage.setText(errorPrompt);
                setVisibility(TextUtils.isEmpty(errorPrompt) ? INVISIBLE : VISIBLE);
            } else {
                mTvMessage.setText(NO_MOER);
                setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;

        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        setShowLine(false);
        mTvMessage.setText(R.string.x_recycler_click_load_more);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        setShowLine(false);
        // Falls back to the generic load-error string when the caller gives no message.
        mTvMessage.setText(TextUtils.isEmpty(errorMessage) ? getContext().getString(R.string.x_recycler_load_error) : errorMessage);
    }

    /**
     * The null check protects calls made before the message view has been looked up. Passing false
     * clears all four compound drawables.
     */
    private void setShowLine(boolean isShow) {
        if (mTvMessage == null) return;
        if (isShow) {
            Drawable drawableRight = ContextCompat.getDrawable(getContext(), R.mipmap.ebg_custom_loadmore_bottom_right);
            Drawable drawableLeft = ContextCompat.getDrawable(getContext(), R.mipmap.ebg_custom_loadmore_bottom_left);
            mTvMessage.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, drawableLeft, null);
        } else {
            mTvMessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}
