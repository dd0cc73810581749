/*
 * Loads the menu configuration list once from a bundled asset and caches it for the life of the
 * process.
 */
package hik.business.ebg.patrolphone.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import hik.business.ebg.patrolphone.menu.PatrolphoneMenuEntity;

/**
 * 巡检菜单配置：key（去掉 "patrolphone_" 前缀）、appId、mode（0 为缓存流程）、location、executor，
 * 取自模块自带的设置文件 assets/patrolphone_menu.json
 */
public final class PatrolphoneSession {
    static final String MENU_FILE = "patrolphone_menu.json";
    private static List<PatrolphoneMenuEntity> menus;

    private PatrolphoneSession() {
    }

    /**
     * Synchronized, so concurrent first calls parse the file only once. A missing file or a parse
     * error is printed and replaced by an empty list. That empty list is cached too, so the asset
     * is not read again. Every caller gets the same list instance.
     */
    public static synchronized List<PatrolphoneMenuEntity> getMenuList(Context context) {
        if (menus == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open(MENU_FILE), StandardCharsets.UTF_8)) {
                menus = new Gson().fromJson(reader, new TypeToken<List<PatrolphoneMenuEntity>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (menus == null) {
                menus = new ArrayList<>();
            }
        }
        return menus;
    }
}
