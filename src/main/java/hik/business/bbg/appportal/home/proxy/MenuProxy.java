/*
 * Builds the home-page menu list. When menu keys are configured, the page-content keys are
 * appended to them and the framework menu manager filters its menus by that ordered key list. The
 * method then returns whatever menu array the manager holds. With no menu keys configured, no
 * filtering happens and the manager's current menus come back unchanged.
 */
package hik.business.bbg.appportal.home.proxy;

import hik.business.bbg.appportal.config.AssetConfig;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理首页菜单配置类，获得首页菜单数据
 */
public class MenuProxy {

    /**
     * 获取首页菜单
     */
    public static List<HiMenu> getConfigMenuArray() {
        //保存首页菜单
        List<HiMenu> configMenuArray = new ArrayList<>();
        // Starts empty, so the addAll below adds nothing when no page content is configured.
        List<String> homeMenuAdvanceConfig = new ArrayList<>();
        //首页页面配置数据
        if (!AssetConfig.isHomePageContentEmpty()) {
            homeMenuAdvanceConfig = AssetConfig.getConfig().getConfig().getHomePageContent();
        }

        //有首页菜单配置时，合并页面配置后按顺序过滤菜单
        if (!AssetConfig.isHomeMenuContentEmpty()) {
            List<String> homeMenuContent = AssetConfig.getConfig().getConfig().getHomeMenuContent();
            // Page-content keys go after the menu keys, so they come later in the order the filter
            // receives. addAll is called directly on the list the config returns.
            homeMenuContent.addAll(homeMenuAdvanceConfig);
            HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(homeMenuContent);

        }
        //从框架获得菜单集合
        configMenuArray = HiMenuManager.getInstance().getMenuArray();
        //返回首页调用获得菜单
        return configMenuArray;
    }
}
