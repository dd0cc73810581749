/*
 * Tells the framework which class is this module's application delegate by returning
 * CeqmDelegate's fully qualified name.
 */
package hik.business.ebg.ceqmphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.business.ebg.ceqmphone.CeqmDelegate";
    }
}
