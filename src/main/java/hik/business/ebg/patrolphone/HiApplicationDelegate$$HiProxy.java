/*
 * Supplies the fully qualified class name of PatrolPhoneDelegate as a fixed string through
 * IHiApplicationDelegateProxy.
 */
package hik.business.ebg.patrolphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

/**
 * 模块自动生成的应用Application Delegate代理工具类, 开发者不可修改
 */
public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.business.ebg.patrolphone.PatrolPhoneDelegate";
    }
}
