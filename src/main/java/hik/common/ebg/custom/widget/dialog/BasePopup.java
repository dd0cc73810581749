/*
 * A base for drop-down popups that cover the screen from below an anchor view down to the bottom
 * edge. Its constructor inflates the subclass layout and wraps it in a focusable, full-width
 * PopupWindow. On the first show the popup height is computed from the anchor position and the
 * system bar sizes, and later shows reuse that height.
 */
package hik.common.ebg.custom.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

public abstract class BasePopup {
    protected Context context;
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Starts as null and becomes true after the first show, so the height is measured only once.
     */
    private Boolean heightSet;

    /**
     * getLayoutId and initView run here, before the subclass constructor body, so subclass fields
     * set in that body are still unset inside them.
     */
    public BasePopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        // The final true makes the window focusable; with outside touches off below, a tap outside
        // does not pass through to the views behind.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        initView(contentView);
    }

    protected abstract void initView(@NonNull View contentView);

    @LayoutRes
    protected abstract int getLayoutId();

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show(View anchorView) {
        if (heightSet == null || !heightSet) {
            //获取到当前view在屏幕中所在的位置
            Rect anchorViewLocation = new Rect();
            anchorView.getGlobalVisibleRect(anchorViewLocation);
            Rect realLocation = new Rect();
            ((Activity) anchorView.getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(realLocation);
            int screenHeight = ScreenUtils.getScreenHeight();
            int statusBarHeight = BarUtils.getStatusBarHeight();
            int navigationBarHeight = BarUtils.getNavBarHeight();
            // 判断是否全屏、全面屏、全面屏隐藏虚拟键盘等
            boolean isFull = screenHeight == (statusBarHeight + navigationBarHeight + realLocation.height());
            if (isFull) {
                getPopupWindow().setHeight(screenHeight - anchorViewLocation.bottom - navigationBarHeight);
            } else {
                getPopupWindow().setHeight(screenHeight - anchorViewLocation.bottom);
            }
            heightSet = true;
        }

        getPopupWindow().showAsDropDown(anchorView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
