/*
 * Gives the framework this module's application delegate class name as a fixed string.
 */
package hik.bussiness.bbg.tlnphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.bussiness.bbg.tlnphone.module.TlnphoneModuleDelegate";
    }
}
