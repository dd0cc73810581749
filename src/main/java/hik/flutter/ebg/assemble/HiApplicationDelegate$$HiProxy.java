/*
 * Names FlutterDelegate by its fully qualified class name for the framework's application-delegate
 * proxy interface.
 */
package hik.flutter.ebg.assemble;

import hik.common.hi.framework.modulecompiler.proxy.IHiApplicationDelegateProxy;

public class HiApplicationDelegate$$HiProxy implements IHiApplicationDelegateProxy {
    @Override
    public String getCanonicalName() {
        // The literal is not tied to the class, so renaming or moving FlutterDelegate needs this
        // string changed to match.
        return "hik.flutter.ebg.assemble.FlutterDelegate";
    }
}
