/*
 * Lifecycle hooks the framework calls for the file manager module. Every IHiApplicationDelegate
 * callback has an empty body, so creation, memory warnings, configuration changes, foreground and
 * background switches and remote notifications cause no work here.
 */
package hik.bussiness.isms.filemanager.framework;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import java.util.Map;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

/**
 * 文件管理模块生命周期：模块无启动工作
 */
@Keep
public class ApplicationDelegate implements IHiApplicationDelegate {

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

    /**
     * Remote notifications routed to this module are ignored.
     */
    @Override
    public void receiveRemoteNotification(boolean isNotificationClicked, Map<String, Object> message) {
    }

    @Override
    public void enterForeground() {
    }

    @Override
    public void enterBackground() {
    }
}
