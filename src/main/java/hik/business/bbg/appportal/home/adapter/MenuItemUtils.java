package hik.business.bbg.appportal.home.adapter;

import hik.common.hi.framework.menu.entity.HiMenu;

import java.util.ArrayList;
import java.util.List;

/** Builds the menu entries of the home grids from the framework's menus. */
public class MenuItemUtils {

    /** The menus whose keys are not in the ignore list, in their order, as menu entries. */
    public static List<MenuItem> filterIgnoreMenuItem(List<HiMenu> menus, List<String> ignoreKeys) {
        List<MenuItem> result = new ArrayList<>();
        // menus must not be null; a null ignore list keeps every menu. Every result has type 1.
        for (HiMenu menu : menus) {
            if (ignoreKeys == null || !ignoreKeys.contains(menu.getKey())) {
                result.add(toItem(menu));
            }
        }
        return result;
    }

    /**
     * The entries (menu entries or framework menus) whose keys are in the list, in the list's
     * order.
     */
    public static List<MenuItem> filterAndSortContainsMenuItem(List<?> items, List<String> keys) {
        List<MenuItem> result = new ArrayList<>();
        // keys must not be null. A key with no match is skipped, and a repeated key adds the same
        // entry again.
        for (String key : keys) {
            for (Object item : items) {
                // An entry that is neither a MenuItem nor a HiMenu throws ClassCastException. A
                // MenuItem with no hiMenu is skipped.
                HiMenu menu = item instanceof MenuItem ? ((MenuItem) item).hiMenu : (HiMenu) item;
                if (menu != null && key.equals(menu.getKey())) {
                    result.add(item instanceof MenuItem ? (MenuItem) item : toItem(menu));
                    break;
                }
            }
        }
        return result;
    }

    private static MenuItem toItem(HiMenu menu) {
        MenuItem item = new MenuItem(1);
        item.hiMenu = menu;
        return item;
    }
}
