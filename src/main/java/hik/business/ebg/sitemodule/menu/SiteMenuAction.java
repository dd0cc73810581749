/*
 * Maps the module's two menu keys to screens, for lookup by menu key after SiteDelegate registers
 * this action with the menu manager. startMenuActivity opens check-task execution for
 * siteapp_zsrwzx or task process for siteapp_jdgl. It returns true only when it launched one of
 * them, and false for a null context, an empty key or an unknown key.
 */
package hik.business.ebg.sitemodule.menu;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hik.business.bbg.hipublic.other.Navigator;
import hik.business.ebg.sitemodule.ui.CheckTaskExecutionActivity;
import hik.business.ebg.sitemodule.ui.TaskProcessActivity;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;

/**
 * 菜单点击事件
 */

public class SiteMenuAction implements IHiMenuAction {


    /**
     * @param menuKey,当前菜单的唯一标识
     * @return 根据菜单标识启动相对应的 Activity，未匹配时返回 false
     */
    @Override
    public boolean startMenuActivity(Context context, String menuKey) {
        if (context == null){
            return false;
        }
        if (menuKey.isEmpty()) {
            return false;
        }
        switch (menuKey) {
            case "siteapp_zsrwzx":
                Navigator.forActivityClass(context, CheckTaskExecutionActivity.class).start();
                break;
            case "siteapp_jdgl":
                Navigator.forActivityClass(context, TaskProcessActivity.class).start();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 获取当前菜单 Fragment
     */
    @Override
    public Fragment getMenuFragment(String menuKey) {
        // Returns null for every menu key.
        return null;
    }
}
