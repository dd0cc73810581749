package hik.bussiness.isms.filemanager.framework;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;

/**
 * 文件管理模块菜单接口实现类
 *
 */

public class FileManagerMenuDelegate implements IHiMenuDelegate {

    /**
     * 获取模块根菜单
     *
     * @param menuId 菜单id
     * @return 菜单对应的Fragment
     */
    @Override
    public Fragment getMenuFragment(String menuId) {
        // This module offers no root menu fragment, so callers always get null here.
        return null;
    }

    /**
     * 通过id启动菜单对应的Activity
     *
     * @param funId 菜单id
     * @return true：成功，false：失败
     */
    @Override
    public boolean startMenuActivity(Context context, String funId) {
        // Always reports failure: no menu id is handled by this module.
        return false;
    }
}
