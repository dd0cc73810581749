package hik.business.ebg.hmphone;

import android.content.Context;
import android.view.View;

import hik.business.ebg.hmphone.ui.helmet.HelmetInfoView;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;

/**
 * The helmet block on the home screen (wear rate of the current site).
 */
public class HmExtraDelegate implements IHiMenuExtraViewDelegate {

    @Override
    public View getMenuExtraView(Context context, String menuKey) {
        // Other menu keys get no extra view.
        if (!HmMenuConstant.MENU_KEY_HELMET.equals(menuKey)) {
            return null;
        }
        // The block comes from the shared HelmetInfoView instance.
        return HelmetInfoView.getInstance().createView(context, menuKey);
    }
}
