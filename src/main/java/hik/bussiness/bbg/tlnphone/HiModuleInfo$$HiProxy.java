/*
 * Describes the module to the framework: its name, its package, and its two menus, message centre
 * then to-do list. Each menu is built with empty strings for its two other fields.
 */
package hik.bussiness.bbg.tlnphone;

import hik.bussiness.bbg.tlnphone.menu.MenuConstant;
import hik.bussiness.bbg.tlnphone.module.ModuleConstant;
import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new list is built on every call.
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        menuProxyInfoList.add(new MenuProxyInfo(MenuConstant.MENU_TLNPHONE_MESSAGE_CENTER, "", ""));
        menuProxyInfoList.add(new MenuProxyInfo(MenuConstant.MENU_TLNPHONE_TODO_LIST, "", ""));
        return menuProxyInfoList;
    }

    @Override
    public String getModuleName() {
        return ModuleConstant.MODULE_NAME;
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.bbg.tlnphone";
    }
}
