/*
 * Returns APPPortalApplication's fully qualified class name as a constant string, so moving or
 * renaming that class means updating it here.
 */
package hik.business.bbg.appportal;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.business.bbg.appportal.APPPortalApplication";
    }
}
