/*
 * Starts the helmet module by setting up the RetrofitClient registered under the module name;
 * HelmetDataManager looks that client up by the same name. The other lifecycle hooks are left
 * empty.
 */
package hik.business.ebg.hmphone;

import android.content.res.Configuration;

import hik.business.bbg.publicbiz.retrofit.interceptor.AuthHeaderInterceptor;
import hik.common.ebg.custom.net.RetrofitClient;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.Map;

/**
 * The helmet module's start: its network client on the helmet component's service address.
 */
@HiModuleAnnotation(
        moduleName = HmMenuConstant.MODULE_NAME,
        menuKey = HmMenuConstant.MENU_KEY_HELMET,
        menuImage = HmMenuConstant.MENU_IMAGE_HELMET)
@HiApplicationDelegateAnnotation
public class HmDelegate implements IHiApplicationDelegate {

    @Override
    public void onCreate() {
        // The component id and server type are passed to the client so it can resolve its service
        // address, and AuthHeaderInterceptor is attached to its requests. This has to run before
        // any HelmetDataManager call, since those calls read the client by this module name.
        RetrofitClient.getInstance(HmMenuConstant.MODULE_NAME)
                .init(HmMenuConstant.COMPONENT_ID, HmMenuConstant.SERVER_TYPE, new AuthHeaderInterceptor());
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
    public void receiveRemoteNotification(boolean isNotificationClicked, Map<String, Object> message) {
    }

    @Override
    public void enterForeground() {
    }

    @Override
    public void enterBackground() {
    }
}
