/*
 * Drives the commonly-menu editing screen. It loads the saved keys for the current account, builds
 * the commonly items (type 3) and the full sorted menu list (type 3 if already commonly used, else
 * 4), and keeps commonlyKey and commonlyMenuData in step as items are added or removed. A
 * MenuMemento holds the last confirmed state: Cancel restores it, OK saves the keys to the
 * database and takes a new snapshot. setMoreMenuView must be called before any add, remove, Cancel
 * or OK, since those update the view.
 */
package hik.business.bbg.appportal.home.more;

import android.app.Activity;
import android.widget.Toast;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.MenuItemUtils;
import hik.business.bbg.appportal.home.db.CommonlyDBDecorator;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.utils.MenuUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoreMenuPresenter {

    /**
     * 最大可支持菜单栏数。
     */
    public int maxSupportMenu = 8;

    /**
     * 当前模式
     */
    private static final int MODE_NORMAL = 1; //普通模式
    private static final int MODE_EDIT = 2; //编辑模式
    private int curMode = MODE_NORMAL;

    /**
     * 引用的上下文
     */
    private Activity activity;

    /**
     * 菜单数据
     */
    public List<MenuItem> commonlyMenuData;
    public List<MenuItem> allMenuData;
    private List<String> tabConfigList;
    private APPPortalConfig config;

    /**
     * 最后一次保存上述数据的备忘录对象
     */
    private MenuMemento menuMemento;

    /**
     * 管理相关类
     */
    private MoreMenuView moreMenuView;

    public List<String> commonlyKey;

    public MoreMenuPresenter(Activity activity) {
        this.activity = activity;
        menuMemento = new MenuMemento();
    }

    public void setMoreMenuView(MoreMenuView moreMenuView) {
        this.moreMenuView = moreMenuView;
    }

    /**
     *  初始化 常用区域的数据
     */
    public void initCommonlyData() {
        HiAccount info = HiCoreServerClient.getInstance().getAccountInfo();
        String name = "";
        // Without an account the user is sent to login, but loading goes on with an empty name, so
        // the host-only database key is read.
        if (info == null) {
            AppUtil.clearTickAndGotoLoginActivity(activity);
            HiFrameworkApplication.getInstance().killAllActivityExcept(LoginActivity.class);
        } else {
            name = info.getAccountName();
        }

        commonlyMenuData = new ArrayList<>();
        commonlyKey = new ArrayList<>();
        commonlyKey.addAll(CommonlyDBDecorator.getInstance().getDbMenus(name));

        for (int i = 0; i < commonlyKey.size(); i++) {
            // Items are built from stored keys in saved order; a key that MenuUtils cannot resolve
            // still gets an item, with whatever hiMenu it returns.
            MenuItem menuItem = new MenuItem(3);
            menuItem.hiMenu = MenuUtils.getHiMenu(commonlyKey.get(i));
            commonlyMenuData.add(menuItem);
        }
    }

    /**
     *  初始化 非常用区域的数据
     */
    public void initAllData() {
        config = AssetConfig.getConfig();

        allMenuData = new ArrayList<>();
        tabConfigList = new ArrayList<>();
        if (!AssetConfig.isHomePageContentEmpty()) {
            tabConfigList = AssetConfig.getConfig().getConfig().getHomePageContent();
        }

        List<HiMenu> menuArray = HiMenuManager.getInstance().getMenuArray();

        // 菜单排序
        Collections.sort(menuArray, (o1, o2) -> {
            return o1.getKey().compareTo(o2.getKey());
        });

        // Home page tab keys and hidden assembly menu keys are joined into one list that is passed
        // to filterIgnoreMenuItem with the sorted menus.
        List<String> keyList = new ArrayList<>();
        keyList.addAll(tabConfigList);
        if (!GuideRes.hide_assembly_menu.list.isEmpty()) {
            keyList.addAll(GuideRes.hide_assembly_menu.list);
        }
        allMenuData.addAll(MenuItemUtils.filterIgnoreMenuItem(menuArray, keyList));

        // commonlyKey is null only if initCommonlyData has not run; both lists are then reset so
        // the loop below cannot fail, and a toast reports the problem.
        if (commonlyKey == null || allMenuData == null) {
            commonlyKey = new ArrayList<>();
            allMenuData = new ArrayList<>();

            Toast.makeText(activity, activity.getString(R.string.isms_portal_mobile_abnormal), Toast.LENGTH_SHORT).show();
        }

        for (int i = 0; i < allMenuData.size(); i++) {
            // E.g. saved keys ["a","c"] over menus a, b, c give types 3, 4, 3.
            if (commonlyKey.contains(allMenuData.get(i).hiMenu.getKey())) {
                allMenuData.get(i).type = 3;
            } else {
                allMenuData.get(i).type = 4;
            }
        }
    }

    /**
     * 删除 常用区域的菜单
     * @param removeKey
     */
    public void removeCommonlyMenu(String removeKey) {
        LogUtil.d("(-)commonly menuKey = " + removeKey);
        if (commonlyMenuData.size() == 1) { //最少保留一个
            LogUtil.d("至少保留一个");
            moreMenuView.showToast(activity.getString(R.string.bbg_appportal_keep_at_least));
            return;
        }

        int position = 0; //默认第一个删除
        for (int i = 0; i < commonlyMenuData.size(); i++) {
            if (removeKey.equals(commonlyMenuData.get(i).hiMenu.getKey())) {
                position = i;
                break;
            }
        }


        // Calls remove(Object), so the string is removed by value; nothing happens if it is
        // absent.
        commonlyKey.remove(removeKey);
        commonlyMenuData.remove(position);
        moreMenuView.updateCommonlyView(commonlyMenuData);

        //数据改变同时更新全部数据
        updateAllData( removeKey,4);
    }

    public void saveMenuMemento() {
        menuMemento.save(commonlyMenuData, commonlyKey, allMenuData);
    }

    /**
     * 删除或者添加一个常用菜单
     * @param menuKey
     */
    public void removeOrAddCommonlyMenu(String menuKey) {
        if (commonlyKey.contains(menuKey)) {
            LogUtil.d("(-)AllMenuAdapter menuKey = " + menuKey);
            // A key already in the commonly set is toggled out; otherwise it is added.
            removeCommonlyMenu(menuKey);
        } else {
            LogUtil.d("(+)AllMenuAdapter menuKey = " + menuKey);
            addCommonlyMenu(menuKey);
        }
    }

    /**
     * 添加一个常用菜单
     * @param menuKey
     */
    private void addCommonlyMenu(String menuKey) {
        // The limit is checked with ==, e.g. with maxSupportMenu 8 the ninth add is refused while
        // 8 items are present.
        if (commonlyMenuData.size() == maxSupportMenu) { //最多保留 maxSupportMenu 个
            moreMenuView.showToast(activity.getString(R.string.bbg_appportal_add_most, maxSupportMenu));
            return;
        }

        MenuItem menuItem = new MenuItem(3);
        menuItem.hiMenu = MenuUtils.getHiMenu(menuKey);
        // The key and the item are added together so the two lists keep the same order and length.
        commonlyKey.add(menuKey);
        commonlyMenuData.add(menuItem);
        moreMenuView.updateCommonlyView(commonlyMenuData);

        //数据改变同时更新全部数据
        updateAllData(menuKey, 3);
    }

    /**
     * 添加或删除常用区域的数据时，同时更新全部模块数据
     */
    private void updateAllData(String menuKey, int type) {
        int position = -1;
        // Linear search for the first item with the key; if none matches, no type changes but the
        // full view is still refreshed.
        for (int i = 0; i < allMenuData.size(); i++) {
            if (menuKey.equals(allMenuData.get(i).hiMenu.getKey())) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            allMenuData.get(position).type = type;
        }

        moreMenuView.updateAllMenuView(allMenuData);
    }

    /**
     * 取消按钮的逻辑
     */
    public void onCancelBtnClick() {
        // Restores into the existing list objects, so the activity and view keep valid references.
        menuMemento.retrieve(commonlyMenuData, commonlyKey, allMenuData);
        moreMenuView.updateCommonlyView(commonlyMenuData);
        moreMenuView.updateAllMenuView(allMenuData);
        curMode = MODE_NORMAL;
        moreMenuView.showNormalView();
    }

    /**
     * 确定按钮的逻辑
     *  存了一下数据
     *  更新了一下界面, 进入到一般模式
     */
    public void onOkBtnClick() {
        // The keys are rebuilt from commonlyMenuData, so the saved order is the order shown in the
        // commonly area.
        commonlyKey.clear();
        for (int i = 0; i < commonlyMenuData.size(); i++) {
            commonlyKey.add( commonlyMenuData.get(i).hiMenu.getKey());
        }
        HiAccount info = HiCoreServerClient.getInstance().getAccountInfo();
        String name = "";
        // Without an account all activities are closed and login is opened, but the keys below are
        // still saved under the host-only key.
        if (info == null) {
            HiFrameworkApplication.getInstance().killAllActivity();
            AppUtil.clearTickAndGotoLoginActivity(activity);
        } else {
            name = info.getAccountName();
        }
        CommonlyDBDecorator.getInstance().insertOrUpdateMenuKey(name, commonlyKey);
        // A new snapshot is taken so a later Cancel returns to this confirmed state rather than to
        // the opening one.
        saveMenuMemento();
        curMode = MODE_NORMAL;
        moreMenuView.updateCommonlyView(commonlyMenuData);
        moreMenuView.updateAllMenuView(allMenuData);
        moreMenuView.showNormalView();
    }

    /**
     * 返回逻辑
     *  销毁当前的activity
     */
    public void onBackBtnClick() {
        // Result code 100 is returned to the calling activity.
        activity.setResult(100);
        activity.finish();
    }

    /**
     * Switches between normal and edit mode and shows the view for the new mode.
     */
    public void onEditBtnClick() {
        if (curMode == MODE_EDIT) {
            curMode = MODE_NORMAL;
            moreMenuView.showNormalView();
        } else {
            curMode = MODE_EDIT;
            moreMenuView.showEditView();
        }
    }




}
