/*
 * Gives the module framework this module's name and package, and reports that the module registers
 * no menus.
 */
package hik.bussiness.isms.filemanager;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "b-isms-filemanager";
    }

    @Override
    public String getModulePackage() {
        return "hik.bussiness.isms.filemanager";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // A new empty list on each call, since the module contributes no menu entries.
        return new ArrayList<>();
    }
}
