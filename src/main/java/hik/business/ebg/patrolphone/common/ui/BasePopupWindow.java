/*
 * Base for full-width drop-down popups. The constructor inflates the subclass layout, makes the
 * popup focusable, dismisses it on outside touch and sets a background drawable, then hands the
 * view to initView; show places the popup below an anchor.
 */
package hik.business.ebg.patrolphone.common.ui;

import androidx.fragment.app.FragmentActivity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹窗基类：子类给出布局并绑定视图，show 时显示在锚点下方
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected FragmentActivity mContext;
    private int showHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * initLayout and initView run inside this constructor, before subclass field initializers, so
     * subclass fields are not yet set while they run.
     */
    public BasePopupWindow(FragmentActivity context) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(initLayout(), null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        initView(contentView);
    }

    protected abstract int initLayout();

    protected abstract void initView(View contentView);

    /**
     * 固定显示高度（dp）
     */
    public void setShowHeight(int heightDp) {
        // Converts dp to pixels, rounding to nearest; 200 dp at density 3.0 gives 600.
        showHeight = (int) (heightDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
        setHeight(showHeight);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
