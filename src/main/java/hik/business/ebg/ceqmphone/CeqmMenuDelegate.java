/*
 * Opens the quality-monitor screen when the framework asks to start the "ceqmphone_qualtiy" menu.
 * Any other key, a null context or an empty key returns false, telling the framework nothing was
 * started. No menu fragment is supplied.
 */
package hik.business.ebg.ceqmphone;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.ceqmphone.ui.main.QualityMonitorActivity;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

@SuppressWarnings("all")
public class CeqmMenuDelegate implements IHiMenuDelegate {

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        if (context != null && !TextUtils.isEmpty(menuKey)) {
            switch (menuKey){
                case "ceqmphone_qualtiy":
                    Navigator.forActivityClass(context, QualityMonitorActivity.class).start();
                    return true;
            }
        }
        return false;
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        return null;
    }
}
