/*
 * Builds a FrameLayout that stacks the caller's content view, a tips view and a loading view, all
 * filling the frame. It switches between them by visibility, and each show method leaves exactly
 * one of the three visible. The caller adds getContentLayout to its own hierarchy and uses reLoad
 * to hook retry taps on the tips view.
 */
package hik.bussiness.bbg.tlnphone.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import hik.bussiness.bbg.tlnphone.R;

/**
 * @Description: 显示状态页面。数据加载中，加载失败，没有数据等
 */
public class StatusViewHelper {

    private Context mContext;
    private LayoutInflater mInflater;
    private View targetView;
    private View loadingView;
    private View tipsView;

    private FrameLayout mContentLayout;
    private TextView mTvFlush;

    public StatusViewHelper(Context context, int target) {
        mContext = context;
        initView(target);
    }

    private void initView(int target) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mInflater = LayoutInflater.from(mContext);
        // Zero means no layout id, and targetView then stays null. The show methods call
        // targetView directly, so a real layout id is expected.
        if (target != 0) {
            targetView = mInflater.inflate(target, null);
            targetView.setLayoutParams(params);
        }

        mContentLayout = new FrameLayout(mContext);
        tipsView = mInflater.inflate(R.layout.bbg_tlnphone_event_center_base_status_tips, null);
        tipsView.setLayoutParams(params);
        mTvFlush = tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_flush_tv);
        loadingView = mInflater.inflate(R.layout.bbg_tlnphone_event_center_base_status_loading, null);
        loadingView.setLayoutParams(params);

        // Adding in this order puts loading above tips and tips above the target in z-order. With
        // the other two gone, the target is what shows first.
        mContentLayout.addView(targetView);
        mContentLayout.addView(tipsView);
        mContentLayout.addView(loadingView);
        tipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public FrameLayout getContentLayout() {
        return mContentLayout;
    }

    public void showTargetView() {
        targetView.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * isFlush 0 hides the refresh text, 1 shows it, and any other value keeps its last state.
     * resId is optional, and a missing or zero id keeps the previous image. So showTipsView(msg,
     * 0) hides refresh and leaves the icon as it was.
     */
    public void showTipsView(String msg, int isFlush, int... resId) {
        targetView.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        if (resId.length > 0 && resId[0] != 0) {
            ImageView iv = tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_tips_iv);
            iv.setImageResource(resId[0]);
        }
        TextView tv = tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_tips_tv);
        tv.setText(msg);
        if (isFlush == 0) {
            mTvFlush.setVisibility(View.GONE);
        } else if (isFlush == 1) {
            mTvFlush.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingView() {
        targetView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Both the refresh text and the tips image trigger the same callback. Calling this again
     * replaces both listeners.
     */
    public void reLoad(final IStatusReloadCallBack mIStatusReloadCallBack) {
        mTvFlush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIStatusReloadCallBack.reloadClick();
            }
        });
        tipsView.findViewById(R.id.bbg_tlnphone_event_center_base_tips_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIStatusReloadCallBack.reloadClick();
            }
        });
    }
}
