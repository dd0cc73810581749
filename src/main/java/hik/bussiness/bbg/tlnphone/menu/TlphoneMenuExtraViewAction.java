/*
 * Supplies the extra view that the menu framework attaches to a menu entry, built by inflating a
 * single layout.
 */
package hik.bussiness.bbg.tlnphone.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import hik.bussiness.bbg.tlnphone.R;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewAction;

public class TlphoneMenuExtraViewAction implements IHiMenuExtraViewAction {

    @Override
    public View getMenuExtraView(Context context, String menuCode) {
        // menuCode is ignored, so every code gets the same layout; a null root with attachToRoot
        // false returns a fresh, unattached view on each call.
        return LayoutInflater.from(context).inflate(R.layout.bbg_tlnphone_event_center_menu_wait_done,null,false);
    }
}
