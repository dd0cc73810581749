/*
 * Registers module c-ebg-asms under package hik.common.ebg.asms with no menu entries.
 * getMenuProxyInfoList builds a new empty list on every call, so callers may modify it freely.
 */
package hik.common.ebg.asms;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        List<MenuProxyInfo> list = new ArrayList<>();
        return list;
    }

    @Override
    public String getModuleName() {
        return "c-ebg-asms";
    }

    @Override
    public String getModulePackage() {
        return "hik.common.ebg.asms";
    }
}
