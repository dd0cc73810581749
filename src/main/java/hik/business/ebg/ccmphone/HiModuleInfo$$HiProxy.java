/*
 * Describes the module to the host framework: its name, its package, and its two menu entries.
 * Each entry's key and icon names match the CcmMenuConstant values that CcmMenuDelegate handles,
 * so the two must change together.
 */
package hik.business.ebg.ccmphone;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

	/**
	 * 返回模块名
	 */
	@Override
	public String getModuleName() {
		return "ccmphone";
	}

	/**
	 * 返回模块包名
	 */
	@Override
	public String getModulePackage() {
		return "hik.business.ebg.ccmphone";
	}

	/**
	 * 菜单列表
	 */
	@Override
	public List<MenuProxyInfo> getMenuProxyInfoList() {
		// A new list is built on each call, in the same order: statistics first, then face
		// gathering.
		List<MenuProxyInfo> proxyInfo = new ArrayList<>();
		proxyInfo.add(new MenuProxyInfo("ccmphone_statistics"
				,"ebg_ccmphone_statistics_menu_image"
				,"ebg_ccmphone_ic_statistics_menu_tab_image"));
		proxyInfo.add(new MenuProxyInfo("ccmphone_face"
				,"ebg_ccmphone_info_gather_menu_image"
				,"ebg_ccmphone_ic_info_gather_menu_tab_image"));
		return  proxyInfo;
	}
}
