/*
 * Describes the site module to the framework: its name, its package, and a newly built list of two
 * menu entries on each call. Each entry pairs a menu key with one image name passed for both image
 * slots. The keys and images match those in the module annotation on SiteDelegate.
 */
package hik.business.ebg.sitemodule;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        menuProxyInfoList.add(new MenuProxyInfo("siteapp_zsrwzx","siteapp_ic_zsrwzx","siteapp_ic_zsrwzx"));
        menuProxyInfoList.add(new MenuProxyInfo("siteapp_jdgl","siteapp_ic_jdgl","siteapp_ic_jdgl"));
        return menuProxyInfoList;
    }

    @Override
    public String getModuleName() {
        return "sitemodule";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.ebg.sitemodule";
    }
}
