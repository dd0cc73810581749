/*
 * Picks the extra view the host menu shows for a menu key, delegating to singleton providers for
 * the statistics chart and the title.
 */
package hik.business.ebg.ccmphone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import hik.business.ebg.ccmphone.extra.CcmExtraEchartsView;
import hik.business.ebg.ccmphone.extra.CcmExtraTitleView;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;

/**
 * 劳务用工菜单扩展视图
 */

public class CcmExtraDelegate implements IHiMenuExtraViewDelegate {
    @Override
    public View getMenuExtraView(Context context, String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return null;
        }
        View menuExtraView;
        // A null or empty moduleId, or any key not listed here, returns null.
        switch (moduleId) {
            case "ccmphone_statistics":
                menuExtraView = CcmExtraEchartsView.getInstance().getMenuExtraView(context, moduleId);
                break;
            case "hmphone_extra_title":
                menuExtraView = CcmExtraTitleView.getInstance().getMenuExtraView(context, moduleId);
                break;
            default:
                menuExtraView = null;
                break;
        }

        return menuExtraView;
    }


}
