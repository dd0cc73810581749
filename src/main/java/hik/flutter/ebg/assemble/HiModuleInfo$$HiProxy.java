/*
 * Reports this module's name and package, matching the @HiModuleAnnotation on FlutterDelegate and
 * its package, with an empty menu list.
 */
package hik.flutter.ebg.assemble;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {

    @Override
    public String getModuleName() {
        return "flutter-assemble";
    }

    @Override
    public String getModulePackage() {
        return "hik.flutter.ebg.assemble";
    }

    @Override
    public List<MenuProxyInfo> getMenuProxyInfoList() {
        // Each call returns a new empty list, so this proxy declares no menu entries.
        return new ArrayList<>();
    }
}
