/*
 * Application delegate for the seqmaphone module. On creation it registers a menu action that
 * turns each of the module's two menu keys into a Flutter route. When a remote notification
 * arrives, it may clear the cached service token. The annotation declares the same menu keys and
 * images as HiModuleInfo$$HiProxy. The other lifecycle callbacks do nothing.
 */
package hik.flutter.ebg.seqmaphone;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.flutter.ebg.assemble.FlutterDelegates;
import hik.flutter.ebg.assemble.RouteResolver;

import java.util.Map;

@HiApplicationDelegateAnnotation
@HiModuleAnnotation(
        menuImage = {"seqmaphone_sjjtz_menu_image","seqmaphone_tdtz_menu_image"},
        menuKey = {"seqmaphone_sjjtz","seqmaphone_tdtz"},
        menuTabImage = {"seqmaphone_sjjtz_menu_image","seqmaphone_tdtz_menu_image"},
        moduleName = "seqmaphone"
)
public final class SeqmaphoneDelegate implements IHiApplicationDelegate {

    @Override
    public void onCreate() {
        // The resolver is passed to FlutterDelegates.createMenuAction, and the action it returns
        // is registered with the shared menu manager.
        HiMenuManager.getInstance().addMenuAction(FlutterDelegates.createMenuAction(new RouteResolver() {
            @Override
            public String resolve(@NonNull String menuKey) {
                switch (menuKey) {
                    case "seqmaphone_sjjtz":
                        //升降机
                        return "flutter://seqmaphone/elevator/home";
                    case "seqmaphone_tdtz":
                        return "flutter://seqmaphone/tower/home";//塔吊
                    default:
                        // Any key other than the module's two menu keys resolves to null.
                        return null;
                }
            }
        }));

    }

    @Override
    public void enterForeground() {

    }

    @Override
    public void enterBackground() {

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
    public void receiveRemoteNotification(boolean appForeground, Map<String, Object> remoteNotification) {
        // All three values are cast to String, so a non-String value under any of these keys
        // throws ClassCastException.
        String module = (String) remoteNotification.get("module");
        String typeId = (String) remoteNotification.get("type_id");
        String result = (String) remoteNotification.get("result");
        // A notification that lacks any of the three fields is ignored.
        if (module == null || typeId == null || result == null) {
            return;
        }
        switch (module) {
            case "b-bbg-appportal":
                switch (typeId) {
                    // Only type 1001000 from b-bbg-appportal with the result "success" clears the
                    // token. Types 1001001 and 1001002, other results and other modules change
                    // nothing.
                    case "1001000":
                        if ("success".equals(result)) {
                            ServiceUrlManager.getInstance().clearToken();
                        }
                        break;
                    case "1001001":
                        break;
                    case "1001002":
                        break;
                }
                break;
        }
    }
}
