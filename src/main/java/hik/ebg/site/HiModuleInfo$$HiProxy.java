/*
 * Describes the "siteapp" module in package hik.ebg.site to the framework, and returns a new empty
 * menu list on each call, so the module reports no menu entries.
 */
package hik.ebg.site;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public String getModuleName() {
        // Must match moduleName in AppDelegate's HiModuleAnnotation.
        return "siteapp";
    }

    @Override
    public String getModulePackage() {
        return "hik.ebg.site";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        return new ArrayList<MenuProxyInfo>();
    }
}
