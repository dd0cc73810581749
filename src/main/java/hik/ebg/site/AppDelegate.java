/*
 * Plugs the "siteapp" module into the framework's application lifecycle, with every lifecycle
 * callback left empty. Only remote notifications are examined: the "module", "type_id" and
 * "result" entries are read as strings and then matched through nested switches on module and type
 * id.
 */
package hik.ebg.site;

import android.content.res.Configuration;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "siteapp")
public class AppDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void receiveRemoteNotification(boolean isOnline, Map<String, Object> message) {
        // Each value is cast to String, so a non-String value under these keys throws
        // ClassCastException.
        String type = (String) message.get("module");
        String typeId = (String) message.get("type_id");
        String payload = (String) message.get("result");

        // Returning here also keeps null out of the switch below, which would throw
        // NullPointerException on a null String.
        if (type == null || typeId == null || payload == null) return;

        // Only "b-bbg-appportal" is recognised; any other module value leaves the method without
        // action.
        switch (type) {
            case "b-bbg-appportal": {
                switch (typeId) {
                    case "1001000": {
                        break;
                    }
                    case "1001001": {
                        break;
                    }
                    case "1001002": {
                        break;
                    }
                }

                break;
            }
        }
    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

    }
}
