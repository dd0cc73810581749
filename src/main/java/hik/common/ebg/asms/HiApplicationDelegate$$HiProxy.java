/*
 * Tells the framework, by fully qualified class name, that AsmsDelegate is this module's
 * application delegate.
 */
package hik.common.ebg.asms;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.common.ebg.asms.AsmsDelegate";
    }
}
