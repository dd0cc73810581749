/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.manager;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;
import hik.common.hi.framework.menu.interfaces.IHiMenuDelegate;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewAction;
import hik.common.hi.framework.menu.interfaces.IHiMenuExtraViewDelegate;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The menus of the modules (from their HiModuleInfo proxies), and the way from a menu key to its
 * screen: the menu actions registered with addMenuAction (extra views: addMenuExtraViewAction),
 * then the modules' IHiMenuDelegate / IHiMenuExtraViewDelegate objects (HiModuleManager); the
 * first that handles the key wins. A key goes only to the actions of the module that lists it
 * (the module whose code registered the action); a key no module lists goes to no action.
 */
public class HiMenuManager {
    private static final HiMenuManager INSTANCE = new HiMenuManager();

    /** Each registered action with the package of the module that registered it. */
    private final Map<IHiMenuAction, String> menuActions = new LinkedHashMap<>();
    /** Each registered extra view action with the package of the module that registered it. */
    private final Map<IHiMenuExtraViewAction, String> extraViewActions = new LinkedHashMap<>();
    private List<HiMenu> menus = new ArrayList<>();

    public static HiMenuManager getInstance() {
        return INSTANCE;
    }

    /** Lists every menu of every module again, in module order. */
    public synchronized void loadMenus() {
        List<HiMenu> list = new ArrayList<>();
        for (HiModuleManager.Module module : HiModuleManager.getInstance().getModules()) {
            List<MenuProxyInfo> infos = module.info.getMenuProxyInfoList();
            if (infos == null) {
                continue;
            }
            for (MenuProxyInfo info : infos) {
                list.add(new HiMenu(info.getKey(), module.name, module.packageName, info.getImage(), info.getTabImage()));
            }
        }
        menus = list;
    }

    public synchronized List<HiMenu> getMenuArray() {
        return new ArrayList<>(menus);
    }

    /** Keeps only the menus whose keys are given, in the order of the keys. */
    public synchronized void filterMenusWithOrderedMenuKeys(List<String> menuKeys) {
        List<HiMenu> list = new ArrayList<>();
        if (menuKeys != null) {
            for (String key : menuKeys) {
                for (HiMenu menu : menus) {
                    if (menu.getKey().equals(key) && !list.contains(menu)) {
                        list.add(menu);
                    }
                }
            }
        }
        menus = list;
    }

    public synchronized void addMenuAction(IHiMenuAction action) {
        if (action != null && !menuActions.containsKey(action)) {
            menuActions.put(action, HiModuleManager.getInstance().currentModule());
        }
    }

    public synchronized void addMenuExtraViewAction(IHiMenuExtraViewAction action) {
        if (action != null && !extraViewActions.containsKey(action)) {
            extraViewActions.put(action, HiModuleManager.getInstance().currentModule());
        }
    }

    /** The package of the module whose menu list holds the key, or null. */
    private String owner(String menuKey) {
        String owner = null;
        for (HiModuleManager.Module module : HiModuleManager.getInstance().getModules()) {
            List<MenuProxyInfo> infos = module.info.getMenuProxyInfoList();
            if (infos == null) {
                continue;
            }
            for (MenuProxyInfo info : infos) {
                if (info.getKey().equals(menuKey)) {
                    owner = module.packageName;
                }
            }
        }
        return owner;
    }

    /** The actions registered by the module whose menu list holds the key. */
    private synchronized List<IHiMenuAction> getMenuActions(String menuKey) {
        String owner = owner(menuKey);
        List<IHiMenuAction> list = new ArrayList<>();
        for (Map.Entry<IHiMenuAction, String> entry : menuActions.entrySet()) {
            if (entry.getValue().equals(owner)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    public boolean startMenuActivity(Context context, String menuKey) {
        for (IHiMenuAction action : getMenuActions(menuKey)) {
            if (action.startMenuActivity(context, menuKey)) {
                return true;
            }
        }
        for (IHiMenuDelegate delegate : HiModuleManager.getInstance().getNewObjectsWithInterface(IHiMenuDelegate.class)) {
            if (delegate.startMenuActivity(context, menuKey)) {
                return true;
            }
        }
        return false;
    }

    public Fragment getMenuFragment(String menuKey) {
        for (IHiMenuAction action : getMenuActions(menuKey)) {
            Fragment fragment = action.getMenuFragment(menuKey);
            if (fragment != null) {
                return fragment;
            }
        }
        for (IHiMenuDelegate delegate : HiModuleManager.getInstance().getNewObjectsWithInterface(IHiMenuDelegate.class)) {
            Fragment fragment = delegate.getMenuFragment(menuKey);
            if (fragment != null) {
                return fragment;
            }
        }
        return null;
    }

    public View getMenuExtraView(Context context, String menuKey) {
        String owner = owner(menuKey);
        for (Map.Entry<IHiMenuExtraViewAction, String> entry : new ArrayList<>(extraViewActions.entrySet())) {
            View view = entry.getValue().equals(owner) ? entry.getKey().getMenuExtraView(context, menuKey) : null;
            if (view != null) {
                return view;
            }
        }
        for (IHiMenuExtraViewDelegate delegate : HiModuleManager.getInstance().getNewObjectsWithInterface(IHiMenuExtraViewDelegate.class)) {
            View view = delegate.getMenuExtraView(context, menuKey);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
