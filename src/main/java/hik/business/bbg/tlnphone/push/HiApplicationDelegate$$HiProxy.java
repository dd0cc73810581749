/*
 * Reports TlnphonePushDelegate by its fully qualified name as a plain string, so any rename or
 * move must update it.
 */
package hik.business.bbg.tlnphone.push;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy{
    @Override
    public String getCanonicalName() {
        return "hik.business.bbg.tlnphone.push.TlnphonePushDelegate";
    }
}
