/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.modulecompiler.proxy;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;

import java.util.List;

/** Describes a module: name, package and menus; one per module package. */
public interface IHiModuleInfoProxy {
    String getModuleName();

    String getModulePackage();

    List<MenuProxyInfo> getMenuProxyInfoList();
}
