/*
 * Tells the framework which class acts as this module's application delegate by returning
 * AppDelegate's fully qualified name.
 */
package hik.ebg.site;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.ebg.site.AppDelegate";
    }
}
