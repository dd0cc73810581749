/*
 * Tells the framework which class is this module's application delegate by returning that class's
 * fully qualified name as a plain string.
 */
package hik.business.ebg.sitemodule;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {


    @Override
    public String getCanonicalName() {
        return "hik.business.ebg.sitemodule.SiteDelegate";
    }
}
