/*
 * Supplies fixed module metadata: the module name used in APPPortalApplication's
 * HiModuleAnnotation, its package, and no menu entries.
 */
package hik.business.bbg.appportal;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        return "b-bbg-appprotal";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.bbg.appportal";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new empty list is built on every call, so no caller shares a list with another.
        List<MenuProxyInfo> modulePathList = new ArrayList<>();
        return modulePathList;
    }
}
