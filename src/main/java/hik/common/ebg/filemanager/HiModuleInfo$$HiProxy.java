/*
 * Describes the module to the framework: its name, which matches FileManagerDelegate's annotation,
 * its package, and an empty menu list built anew on each call.
 */
package hik.common.ebg.filemanager;

import hik.common.hi.framework.modulecompiler.info.MenuProxyInfo;
import hik.common.hi.framework.modulecompiler.proxy.IHiModuleInfoProxy;

import java.util.ArrayList;
import java.util.List;

public class HiModuleInfo$$HiProxy implements IHiModuleInfoProxy {
  @Override
  public List<MenuProxyInfo> getMenuProxyInfoList() {
    return new ArrayList<MenuProxyInfo>();
  }

  @Override
  public String getModuleName() {
    return "b-bbg-refisfilemanager";
  }

  @Override
  public String getModulePackage() {
    return "hik.common.ebg.filemanager";
  }
}
