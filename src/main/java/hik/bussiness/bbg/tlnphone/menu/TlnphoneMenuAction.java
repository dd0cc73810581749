package hik.bussiness.bbg.tlnphone.menu;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import hik.bussiness.bbg.tlnphone.eventcenter.MessageContainerFragment;
import hik.bussiness.bbg.tlnphone.eventcenter.TodoContainerFragment;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

public class TlnphoneMenuAction implements IHiMenuAction {

    @Override
    public Fragment getMenuFragment(String menuCode) {

        // A null or empty code returns null before any comparison is made.
        if(TextUtils.isEmpty(menuCode)){
            return null;
        }

        // Comparing from the constant side keeps the check null-safe, and each call builds a new
        // fragment instance.
        if(MenuConstant.MENU_TLNPHONE_TODO_LIST.equals(menuCode)){
            return new TodoContainerFragment();
        }

        if(MenuConstant.MENU_TLNPHONE_MESSAGE_CENTER.equals(menuCode)){
            return new MessageContainerFragment();
        }

        return null;
    }

    @Override
    public boolean startMenuActivity(Context ctx, String menuCode) {
        // Always false, so the framework is never told that an activity was started here.
        return false;
    }
}
