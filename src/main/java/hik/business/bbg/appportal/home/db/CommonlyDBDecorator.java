/*
 * Persists each user's commonly used menu keys as one JSON array string per user, keyed by account
 * name plus login host. A lazily created singleton owns one CommonlyMenuDB helper; writes first
 * delete the user's row and then insert a new one, so each key holds at most one row. Reads turn
 * the JSON back into a list of key strings, or an empty list when no row exists yet.
 */
package hik.business.bbg.appportal.home.db;

import android.text.TextUtils;

import com.google.gson.Gson;

import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.login.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonlyDBDecorator {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CommonlyDBDecorator singleton;

    private static CommonlyMenuDB db;

    private CommonlyDBDecorator() {
        db = new CommonlyMenuDB(CommonlyMenuDB.CUR_VER);
    }

    public static CommonlyDBDecorator getInstance() {
        // A new decorator, and with it a new helper, is also built when the static db is null, not
        // only on first use.
        if (singleton == null || db == null) {
            synchronized (CommonlyDBDecorator.class) {
                if (singleton == null || db == null) {
                    singleton = new CommonlyDBDecorator();
                }
            }
        }
        return singleton;
    }

    /**
     * The row key is name followed by the login host, e.g. "user1" with host "hostA" gives
     * "user1hostA"; an empty or null name gives just "hostA".
     */
    public void insertOrUpdateMenus(String name, List<MenuItem> menus) {
        if (TextUtils.isEmpty(name)) {
            name = LoginUtil.getLoginHost();
        } else {
            name += LoginUtil.getLoginHost();
        }

        List<String> keys = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            // Items of type 2 are left out, so only menus that carry a real key are stored.
            if (menus.get(i).type != 2) {
                keys.add(menus.get(i).hiMenu.getKey());
            }
        }
        String menuArray = new Gson().toJson(keys);
        // Delete-then-insert works as an upsert: without the delete, each save would add another
        // row for the same key.
        db.deleteCommonlyMenu(name);
        db.insertCommonlyMenu(name, menuArray);
    }

    public void insertOrUpdateMenuKey(String name, List<String> keys) {
        if (TextUtils.isEmpty(name)) {
            name = LoginUtil.getLoginHost();
        } else {
            name += LoginUtil.getLoginHost();
        }
        String menuArray = new Gson().toJson(keys);

        db.deleteCommonlyMenu(name);
        db.insertCommonlyMenu(name, menuArray);
    }

    /**
     * Must build the key exactly as the two writers do, or saved menus would not be found.
     */
    public List<String> getDbMenus(String name) {
        String key;
        if (TextUtils.isEmpty(name)) {
            key = LoginUtil.getLoginHost();
        } else {
            key = name + LoginUtil.getLoginHost();
        }

        List<String> commonlyMenuList = new ArrayList<>();
        String menuArray = db.findCommonlyMenu(key);
        if (menuArray == null) { // 防止首次登录抛出异常
            return commonlyMenuList;
        }
        // Gson maps a JSON array of strings into an ArrayList of String values, which matches the
        // List<String> return type.
        commonlyMenuList = new Gson().fromJson(menuArray, ArrayList.class);
        return commonlyMenuList;
    }

    public void close() {
    }

    public void dimess() {
        if (db != null) {
            db.close();
        }
    }

}
