package hik.business.ebg.ceqmphone.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ScreenUtils;

/**
 * Popup that, when shown below an anchor, sets its own height to reach from the anchor's bottom
 * edge to the bottom of the screen; the anchor's context must be an Activity.
 */
public class DropDownPopup extends PopupWindow {

    public DropDownPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);

        Rect decorRect = new Rect();
        Activity activity = (Activity) anchor.getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorRect);
        int heightScreen = ScreenUtils.getScreenHeight();
        int statusHeight = com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
        int navBar = com.blankj.utilcode.util.BarUtils.getNavBarHeight();

        // When status bar, visible frame and navigation bar add up to the screen height, the
        // navigation bar is left out: screen 2400, status 80, frame 2200, nav 120 and anchor
        // bottom 500 give 1780.
        if (heightScreen == (statusHeight + decorRect.height() + navBar)) {
            setHeight(heightScreen - rect.bottom - navBar);
        } else {
            setHeight(heightScreen - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
