/*
 * Shows a popup below an anchor, sizing it on its first show to fill the screen from the anchor's
 * bottom edge downward; later shows keep that height. The anchor's context must be an Activity.
 * Example: screen 2000, status bar 80, navigation bar 120, visible frame 1800 and anchor bottom
 * 500 counts as full screen, so the height is 2000 - 500 - 120 = 1380. With a visible frame of
 * 1700 the check fails and the height is 1500.
 */
package hik.business.bbg.hipublic.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 修正原生{@link PopupWindow#showAsDropDown(View)}弹出高度的问题<br>
 */
public class FixDropDownPopupWindow extends PopupWindow {

    private boolean heightFixed;

    @Override
    public void showAsDropDown(View anchor) {
        // The flag is set before measuring, so the height is computed only once.
        if (!heightFixed) {
            heightFixed = true;
            Rect rectAnchor = new Rect();
            anchor.getGlobalVisibleRect(rectAnchor);

            Rect rect = new Rect();
            Activity context = (Activity) anchor.getContext();
            context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            int windowHeight = ScreenUtils.getScreenHeight();
            int statusBarHeight = BarUtils.getStatusBarHeight();
            int navigationBarHeight = BarUtils.getNavBarHeight();
            // 可见区域加上状态栏与导航栏正好占满屏幕时，需再扣除导航栏高度
            boolean fullScreen = windowHeight == statusBarHeight + navigationBarHeight + rect.height();
            if (fullScreen) {
                setHeight(windowHeight - rectAnchor.bottom - navigationBarHeight);
            } else {
                setHeight(windowHeight - rectAnchor.bottom);
            }
        }

        super.showAsDropDown(anchor);
    }

    /**
     * 构造真正的{@link PopupWindow#mContentView}<br>
     */
    public interface ContentViewBuilder {
        /**
         * 构造{@link PopupWindow#mContentView}
         *
         * @param context 宿主上下文环境
         * @param popup   PopupWindow实例
         */
        View build(Context context, FixDropDownPopupWindow popup);
    }
}
