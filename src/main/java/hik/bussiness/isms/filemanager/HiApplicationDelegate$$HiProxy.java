/*
 * Tells the module framework, as a canonical class name string, which class acts as this module's
 * application delegate.
 */
package hik.bussiness.isms.filemanager;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {

    @Override
    public String getCanonicalName() {
        return "hik.bussiness.isms.filemanager.framework.ApplicationDelegate";
    }
}
