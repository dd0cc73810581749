/*
 * Decides how the home screen is assembled from the configured block order in
 * GuideRes.assembly.menuKeyList and the menus the user is permitted to see.
 * getAuthorizedMenuKeyList filters that order, and getHomeAssemblyItem turns one key into a
 * display item. getMenuType, getNineBlockMenuCount and hasXbjBelowNineBlockMenu together pick the
 * menu block's style, and isNeed1903Layout reuses the same count and authorized list to choose the
 * layout. Every result is recomputed on each call from GuideRes, AssetConfig and MenuProxy, and
 * nothing is cached here.
 */
package hik.business.bbg.appportal.xbj;

import android.content.Context;
import android.view.View;

import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MenuItemUtils;
import hik.business.bbg.appportal.home.adapter.assembly.HomeAssemblyItem;
import hik.business.bbg.appportal.home.proxy.MenuProxy;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 新榛机辅助工具类
 *
 */
public class XbjUtils {
    /**
     * 获取已授权的菜单列表
     *
     * @return 已授权的菜单key列表
     */
    public static List<String> getAuthorizedMenuKeyList(){
        // Keeps the configured order. The menu, foot and head block keys are kept unconditionally,
        // and any other key survives only if it is among the permitted menu keys. For example,
        // [HEAD, a, MENU, b] with only b permitted yields [HEAD, MENU, b].
        List<String> authorizedMenuList=new ArrayList<>();
        List<String> menuKeyList = MenuUtils.getMenuKey(MenuProxy.getConfigMenuArray());// 权限管理菜单
        for (int i = 0; i < GuideRes.assembly.menuKeyList.size(); i++) {
            if (GuideRes.assembly.APPPORTAL_MENU_BLOCK.
                    equals(GuideRes.assembly.menuKeyList.get(i))) {
                authorizedMenuList.add(GuideRes.assembly.APPPORTAL_MENU_BLOCK);
            } else if(GuideRes.assembly.APPPORTAL_FOOT_BLOCK
                    .equals(GuideRes.assembly.menuKeyList.get(i))){
                authorizedMenuList.add(GuideRes.assembly.APPPORTAL_FOOT_BLOCK);
            }else if(GuideRes.assembly.APPPORTAL_HEAD_BLOCK
                    .equals(GuideRes.assembly.menuKeyList.get(i))){
                authorizedMenuList.add(GuideRes.assembly.APPPORTAL_HEAD_BLOCK);
            }else if(menuKeyList.contains(GuideRes.assembly.menuKeyList.get(i))){
                authorizedMenuList.add(GuideRes.assembly.menuKeyList.get(i));
            }
        }
        return authorizedMenuList;
    }

    /**
     * The constructor argument is 1 for the menu block, 3 for the foot block, 2 for the head block
     * and 0 for any other key. An external key whose menu manager supplies no extra view yields
     * null, so callers must skip null items.
     */
    public static HomeAssemblyItem getHomeAssemblyItem(Context context, String item) {
        HomeAssemblyItem homeAssemblyItem = null;
        if (GuideRes.assembly.APPPORTAL_MENU_BLOCK.equals(item)) {
            homeAssemblyItem = new HomeAssemblyItem(1);
            // Only the menu block carries a style, and getMenuType chooses it.
            homeAssemblyItem.portalMenuItem.menuType = getMenuType();
        } else if (GuideRes.assembly.APPPORTAL_FOOT_BLOCK.equals(item)) {
            homeAssemblyItem = new HomeAssemblyItem(3);

        } else if (GuideRes.assembly.APPPORTAL_HEAD_BLOCK.equals(item)) {
            homeAssemblyItem = new HomeAssemblyItem(2);

        } else {
            homeAssemblyItem = new HomeAssemblyItem(0);
            //外接菜单
            homeAssemblyItem.moduleItem.menuKey = item;
            View extraView = HiMenuManager.getInstance().getMenuExtraView(context, homeAssemblyItem.moduleItem.menuKey);
            if(extraView==null){
                homeAssemblyItem=null;
            }else{
                homeAssemblyItem.moduleItem.view=extraView;
            }
        }
        return homeAssemblyItem;

    }

    /**
     * Style 3 applies when list-style menus exist and the nine-block grid holds at most 3 items.
     * Otherwise the style is 2 if a permitted menu key follows the menu block in the assembly
     * order, and 1 if none does.
     */
    public static int getMenuType() {
        if (!GuideRes.list_style_menu.menuList.isEmpty() && getNineBlockMenuCount() <= 3) {
            return 3;
        }
        if (hasXbjBelowNineBlockMenu()) {
            return 2;
        } else {
            return 1;
        }
    }
    /**
     * Counts the grid items: permitted menus minus those listed as home-page content or as hidden
     * assembly menus. If home-menu content is configured, the count is narrowed to what
     * filterAndSortContainsMenuItem keeps from it.
     */
    public static int getNineBlockMenuCount(){
        List<MenuItem> menuList = new ArrayList<MenuItem>();
        List<HiMenu> menuArray = MenuProxy.getConfigMenuArray();// 权限管理菜单
        List<String> homePageContentList = new ArrayList<>();// 过滤的菜单的key值
        if (!AssetConfig.isHomePageContentEmpty()) {
            homePageContentList = AssetConfig.getConfig().getConfig().getHomePageContent();
        }
        // Sorts by key in place, on the list object that MenuProxy returned.
        Collections.sort(menuArray, (t0, t1) -> (t0.getKey()).compareTo(t1.getKey()));

        List<String> excludeMenuList = new ArrayList<>();
        excludeMenuList.addAll(homePageContentList);
        if (!GuideRes.hide_assembly_menu.list.isEmpty()) {
            excludeMenuList.addAll(GuideRes.hide_assembly_menu.list);
        }
        menuList.addAll(MenuItemUtils.filterIgnoreMenuItem(menuArray, excludeMenuList));

        if (!AssetConfig.isHomeMenuContentEmpty()) {
            List<MenuItem> containsMenuItem = MenuItemUtils.filterAndSortContainsMenuItem(menuList, AssetConfig.getConfig().getConfig().getHomeMenuContent());
            menuList.clear();
            menuList.addAll(containsMenuItem);
        }
        return menuList.size();
    }

    /**
     * 九宫格菜单下方是否存在新榛机菜单
     */
    public static boolean hasXbjBelowNineBlockMenu() {
        // The flag turns on at the menu block and stays on, so only keys after it count. For
        // example, [a, MENU] gives false, while [MENU, b] with b permitted gives true.
        List<String> menuKeyList = MenuUtils.getMenuKey(MenuProxy.getConfigMenuArray());// 权限管理菜单
        boolean hasManagerMenu = false;
        boolean hasXbjManagerMenu = false;
        for (int i = 0; i < GuideRes.assembly.menuKeyList.size(); i++) {
            if (GuideRes.assembly.APPPORTAL_MENU_BLOCK.
                    equals(GuideRes.assembly.menuKeyList.get(i))) {
                hasManagerMenu = true;
            } else if (hasManagerMenu && menuKeyList.contains(GuideRes.assembly.menuKeyList.get(i))) {
                hasXbjManagerMenu = true;
            }
        }
        return hasXbjManagerMenu;
    }

    /**
     * 新榛机是否需要1903的布局
     */
    public static boolean isNeed1903Layout() {
        // An empty assembly order always selects this layout.
        if (GuideRes.assembly.menuKeyList.isEmpty()) {
            return true;
        }
        List<String> authorizedMenuList = getAuthorizedMenuKeyList();
        int menuSize = getNineBlockMenuCount();
        // True only when the menu block is the sole authorized entry and the grid is not in
        // getMenuType's style-3 case, that is, when there are no list-style menus or there are
        // more than 3 grid items. For example, 5 grid items with list-style menus present still
        // gives true.
        if (authorizedMenuList.size() == 1 && GuideRes.assembly.APPPORTAL_MENU_BLOCK.
                equals(authorizedMenuList.get(0)) && (GuideRes.list_style_menu.menuList.size() == 0 || menuSize > 3)) {//在新榛机APP中只有九宫格菜单
            return true;
        } else {
            return false;
        }
    }

}
