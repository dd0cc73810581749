/*
 * Lets the menu list from AssetConfig override menu image, tab image and text. Each method scans
 * that list for an entry with an equal key. It falls back to the MenuUtils lookup when the list is
 * empty, the key is null or no entry matches.
 */
package hik.business.bbg.appportal.utils;

import android.content.Context;
import android.text.TextUtils;

import hik.business.bbg.appportal.config.APPPortalConfig;
import hik.business.bbg.appportal.config.AssetConfig;

import java.util.List;

/**
 * 包含配置的菜单工具类
 */
public class MenuUtilsConfigDecorator {

	public static String getMenuTabImage(String menuKey) {
		APPPortalConfig menuConfig = AssetConfig.getConfig();
		if (AssetConfig.isMenuListEmpty() || menuKey == null) {
			return MenuUtils.getMenuTabImage(menuKey);
		}
		List<APPPortalConfig.ConfigBean.Menus> menus = menuConfig.getConfig().getMenuList();
		for (int i = 0; i < menus.size(); i++) {
			// A matching entry's tabImage is returned even when it is null.
			if (menus.get(i).key.equals(menuKey)) {
				return menus.get(i).tabImage;
			}
		}
		return MenuUtils.getMenuTabImage(menuKey);
	}

	/**
	 * 根据菜单标识，资源名称查找，资源id，如果没有找到，直接返回默认图片
	 *
	 * @param ctx
	 * @param menuKey
	 * @param defImageResName 默认图片名称
	 * @param defImgResId     默认图片
	 * @return
	 */
	public static int getMenuImageResId(Context ctx, String menuKey, String defImageResName, int defImgResId) {
		APPPortalConfig menuConfig = AssetConfig.getConfig();
		if (AssetConfig.isMenuListEmpty() || menuKey == null) {
			// The fallback resolves defImageResName, not menuKey.
			return MenuUtils.getMenuImageResId(ctx, defImageResName, defImgResId);
		}
		List<APPPortalConfig.ConfigBean.Menus> menus = menuConfig.getConfig().getMenuList();
		for (int i = 0; i < menus.size(); i++) {
			if (menus.get(i).key.equals(menuKey)) {
				// The configured image name is resolved as a resource, and defImgResId is used if
				// neither lookup finds it.
				return MenuUtils.getMenuImageResId(ctx, menus.get(i).image, defImgResId);
			}
		}
		return MenuUtils.getMenuImageResId(ctx, defImageResName, defImgResId);
	}

	public static String getMenuString(Context ctx, String menuKey, String defaultText) {

		APPPortalConfig menuConfig = AssetConfig.getConfig();
		if (AssetConfig.isMenuListEmpty() || menuKey == null) {
			return MenuUtils.getMenuString(ctx, menuKey, defaultText);
		}
		List<APPPortalConfig.ConfigBean.Menus> menus = menuConfig.getConfig().getMenuList();
		for (int i = 0; i < menus.size(); i++) {
			// A matching entry with empty text is skipped, and the scan goes on. If nothing usable
			// is found, the string resource named by menuKey is used.
			if (menus.get(i).key.equals(menuKey) && !TextUtils.isEmpty(menus.get(i).text)) {
				return menus.get(i).text;
			}
		}

		return MenuUtils.getMenuString(ctx, menuKey, defaultText);
	}

}
