/*
 * Gives the module framework, as a fixed string, the fully qualified class name of this module's
 * application delegate.
 */
package hik.bussiness.isms.vmsphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.vmsphone.framework.ApplicationDelegate";
    }
}
