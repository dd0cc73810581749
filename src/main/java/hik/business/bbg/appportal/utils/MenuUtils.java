/*
 * Groups, looks up, sorts and resolves resources for framework menus. Every lookup reads the
 * current list from HiMenuManager's getMenuArray again rather than caching it. Key-based lookups
 * scan that list in order and return the first entry whose key matches. The resource helpers use 0
 * from ResourceUtil to mean "not found" and then fall back to a caller default.
 */
package hik.business.bbg.appportal.utils;

import android.content.Context;

import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;
import hik.common.hi.framework.module.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进行Menu相关操作的工具类
 */
public class MenuUtils {

	/**
	 * Groups menu keys by module name. The LinkedHashMap keeps modules in order of first
	 * appearance, and each list keeps array order; e.g. [a(X), b(Y), c(X)] gives {X:[a,c], Y:[b]}.
	 */
	public static Map<String, List<String>> getMenuKeyListOfModule() {
		Map<String, List<String>> moduleNameAndList = new LinkedHashMap<>();
		List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
		for (HiMenu menu : menus) {
			String modName = menu.getModuleName();
			List<String> modList = moduleNameAndList.get(modName);
			if (modList == null) {
				modList = new ArrayList<>();
				moduleNameAndList.put(modName, modList);
			}
			modList.add(menu.getKey());
		}
		return moduleNameAndList;
	}

	/**
	 * Same grouping as getMenuKeyListOfModule, but collects the HiMenu objects themselves.
	 */
	public static Map<String, List<HiMenu>> getMenuListOfModule() {
		Map<String, List<HiMenu>> moduleMenuMap = new LinkedHashMap<>();
		List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
		for (HiMenu menu : menus) {
			String modName = menu.getModuleName();
			List<HiMenu> modList = moduleMenuMap.get(modName);
			if (modList == null) {
				modList = new ArrayList<>();
				moduleMenuMap.put(modName, modList);
			}
			modList.add(menu);
		}
		return moduleMenuMap;
	}

	/**
	 * Returns the first menu whose key equals menuKey, or null for a null key, a null list or no
	 * match.
	 */
	public static HiMenu getHiMenu(String menuKey) {
		List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
		if (menuKey == null || menus == null) {
			return null;
		}
		for (int i = 0; i < menus.size(); i++) {
			if (menuKey.equals(menus.get(i).getKey())) {
				return menus.get(i);
			}
		}
		return null;
	}

	public static String getModuleName(String menuKey) {
		List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
		if (menuKey == null || menus == null) {
			return null;
		}
		for (int i = 0; i < menus.size(); i++) {
			if (menuKey.equals(menus.get(i).getKey())) {
				return menus.get(i).getModuleName();
			}
		}
		return null;
	}

	public static String getMenuTabImage(String menuKey) {
		List<HiMenu> menus = HiMenuManager.getInstance().getMenuArray();
		if (menuKey == null || menus == null) {
			return null;
		}
		for (int i = 0; i < menus.size(); i++) {
			if (menuKey.equals(menus.get(i).getKey())) {
				return menus.get(i).getTabImage();
			}
		}
		return null;
	}

	/**
	 * Collects the keys of the given menus in list order.
	 */
	public static List<String> getMenuKey(List<HiMenu> menus) {
		List<String> menuKeys = new ArrayList<>();
		for (int i = 0; i < menus.size(); i++) {
			menuKeys.add(menus.get(i).getKey());
		}
		return menuKeys;
	}

	/**
	 * Looks the name up as a drawable first and then through getImageResourceId. Only when both
	 * return 0 does it return defImgResId.
	 */
	public static int getMenuImageResId(Context ctx, String picIdentity, int defImgResId) {
		int drawId = ResourceUtil.getDrawableId(ctx, picIdentity);
		LogUtil.d("getDrawableId " + drawId);
		if (drawId == 0) {
			drawId = ResourceUtil.getImageResourceId(ctx, picIdentity);
			if (drawId != 0) {
				return drawId;
			}
			return defImgResId;
		}
		return drawId;
	}

	/**
	 * A string resource id of 0 means the name is not defined, so the default text is returned
	 * after a warning.
	 */
	public static String getMenuString(Context ctx, String key, String defaultText) {
		int resId = ResourceUtil.getStringId(ctx, key);
		if (resId == 0) {
			LogUtil.w("没有找到字符串!请在/values/strings.xml中配置" + key + "对应的资源文本。");
			return defaultText;
		} else {
			return ctx.getString(resId);
		}
	}

	/**
	 * Sorts in place in ascending key order using String.compareTo, so uppercase letters sort
	 * before lowercase.
	 */
	public static void sortMenuByKey(List<HiMenu> menuList) {
		Collections.sort(menuList, (arg1, arg2) -> {
			//自定义比较方法，如果arg1>arg2，返回一个正数
			//从小到大排序就是arg1<arg2，返回负数的逻辑
			return arg1.getKey().compareTo(arg2.getKey());
		});
	}

}
