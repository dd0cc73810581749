/*
 * Opens MenuContainerActivity for the helmet menu key and returns true. It returns false for any
 * other key or a null context, and it offers no fragment.
 */
package hik.business.ebg.hmphone;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

/**
 * Opens the helmet overview for the helmet menu key.
 */
public class HmMenuDelegate implements IHiMenuDelegate {

    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        if (context == null || !HmMenuConstant.MENU_KEY_HELMET.equals(menuKey)) {
            return false;
        }
        Intent intent = new Intent(context, MenuContainerActivity.class);
        intent.putExtra(MenuContainerActivity.MENU_KEY, menuKey);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public Fragment getMenuFragment(String menuKey) {
        return null;
    }
}
