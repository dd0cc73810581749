/*
 * Points the framework at HmDelegate by its class name as a string, so moving or renaming
 * HmDelegate means updating this text.
 */
package hik.business.ebg.hmphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.business.ebg.hmphone.HmDelegate";
    }
}
