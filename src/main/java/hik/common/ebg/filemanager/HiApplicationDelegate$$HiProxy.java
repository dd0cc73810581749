/*
 * Reports FileManagerDelegate's fully qualified name as a string, which must be updated if that
 * class is moved or renamed.
 */
package hik.common.ebg.filemanager;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
  @Override
  public String getCanonicalName() {
    return "hik.common.ebg.filemanager.FileManagerDelegate";
  }
}
