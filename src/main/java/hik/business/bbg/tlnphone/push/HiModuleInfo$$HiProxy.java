/*
 * Supplies this module's metadata: a menu list with no entries, the module name that also appears
 * in TlnphonePushDelegate's annotation, and the package name.
 */
package hik.business.bbg.tlnphone.push;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy{
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new empty list is built on each call, so a caller that adds to it changes nothing
        // here.
        List<MenuProxyInfo> menuProxyInfoList = new ArrayList<>();
        return menuProxyInfoList;
    }

    /**
     * @return 模块自己设置的模块名称
     */
    @Override
    public String getModuleName() {
        return "b-bbg-tlnphone-push";
    }

    @Override
    public String getModulePackage() {
        return "hik.business.bbg.tlnphone.push";
    }
}
