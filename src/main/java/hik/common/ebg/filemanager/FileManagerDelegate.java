/*
 * Application delegate for the module "b-bbg-refisfilemanager". Its only work is in onCreate,
 * which registers a FileManagerAction with the HiItemViewManager singleton so the framework can
 * later ask for this module's item views. Every other lifecycle callback has an empty body.
 * HiApplicationDelegate$$HiProxy refers to this class by its fully qualified name.
 */
package hik.common.ebg.filemanager;

import android.content.res.Configuration;

import hik.common.hi.framework.manager.HiItemViewManager;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import java.util.Map;

/**
 * This name must match the string FileManagerAction compares against and the one
 * HiModuleInfo$$HiProxy returns.
 */
@HiModuleAnnotation(moduleName = "b-bbg-refisfilemanager")
@HiApplicationDelegateAnnotation
public class FileManagerDelegate implements IHiApplicationDelegate {

    @Override
    public void onCreate() {
        //1.功能入口注册
        HiItemViewManager.getInstance().addItemViewAction(new FileManagerAction());
    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void receiveRemoteNotification(boolean b, Map<String, Object> map) {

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
    public void onConfigurationChanged(Configuration configuration) {

    }
}
