/*
 * Tells the framework which class acts as this module's application delegate, by returning that
 * class's fully qualified name as a string.
 */
package hik.business.ebg.ccmphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

	/**
	 * 返回被代理的原类的完整类名
	 */
	@Override
	public String getCanonicalName() {
		return "hik.business.ebg.ccmphone.CcmAppDelegate";
	}
}
