/*
 * Gives the Hi framework the fully qualified name of this module's application delegate class.
 */
package hik.flutter.ebg.seqmaphone;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        return "hik.flutter.ebg.seqmaphone.SeqmaphoneDelegate";
    }
}
