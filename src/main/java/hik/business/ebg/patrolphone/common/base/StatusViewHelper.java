/*
 * Wraps a content view in a FrameLayout that holds, bottom to top, the content, a centred tips
 * panel and a centred spinner. Everything fills the frame except the spinner. showLoading only
 * overlays the spinner, while showContent and showTips each hide it and switch between content and
 * tips. When a reload listener is set, a click on the tips panel shows the spinner and then calls
 * the listener.
 */
package hik.business.ebg.patrolphone.common.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hik.business.ebg.patrolphone.R;

/**
 * 在内容外包一层：加载中、无数据、网络错误（点击重新加载）
 */
public class StatusViewHelper {

    public enum TIPS_TYPE {
        NET_ERROR, NO_DATA
    }

    public interface ReloadListener {
        void reload();
    }

    private final Context context;
    private final FrameLayout contentLayout;
    private final View contentView;
    private final ProgressBar loadingView;
    private final LinearLayout tipsLayout;
    private final TextView tipsText;
    private ReloadListener reloadListener;

    public StatusViewHelper(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
        contentLayout = new FrameLayout(context);
        // A null content view is allowed: the frame then holds only the tips panel and the
        // spinner, and the later visibility calls skip the content.
        if (contentView != null) {
            contentLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tipsLayout = new LinearLayout(context);
        tipsLayout.setOrientation(LinearLayout.VERTICAL);
        tipsLayout.setGravity(Gravity.CENTER);
        tipsText = new TextView(context);
        tipsText.setId(R.id.patrolphone_status_tips_tv);
        tipsLayout.addView(tipsText);
        tipsLayout.setVisibility(View.GONE);
        tipsLayout.setOnClickListener(v -> {
            if (reloadListener != null) {
                showLoading();
                reloadListener.reload();
            }
        });
        contentLayout.addView(tipsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The spinner is added last so that it draws above both the tips panel and the content.
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        contentLayout.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * This leaves the tips and content visibility unchanged, so call showContent or showTips
     * afterwards to settle the final state.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showContent() {
        hideLoading();
        tipsLayout.setVisibility(View.GONE);
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showTips(TIPS_TYPE type) {
        showTips(null, type);
    }

    public void showTips(String msg, TIPS_TYPE type) {
        hideLoading();
        // A null or empty msg falls back to a string resource. NO_DATA picks the no-data text, and
        // any other type, including null, picks the network-error text.
        if (msg == null || msg.isEmpty()) {
            msg = context.getString(type == TIPS_TYPE.NO_DATA ? R.string.patrolphone_status_no_data
                    : R.string.patrolphone_status_net_error);
        }
        tipsText.setText(msg);
        tipsLayout.setVisibility(View.VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void setReloadListener(ReloadListener listener) {
        reloadListener = listener;
    }

    public void setReloadCallBack(final IStatusReloadCallBack callBack) {
        // The callback is adapted by method reference, so it replaces any listener set by
        // setReloadListener, and passing null clears it.
        reloadListener = callBack == null ? null : callBack::reloadClick;
    }
}
