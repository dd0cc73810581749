/*
 * Startup hook for the vmsphone module, registered through the framework's annotations. In
 * onCreate it installs a global RxJava error handler first, then turns off direct device
 * connection in the module settings. It then hooks logout so the EZOpenSDK access token and the
 * Ezviz config are cleared, and on Android N and later it resets the VM StrictMode policy. The
 * other lifecycle callbacks are empty.
 */
package hik.bussiness.isms.vmsphone.framework;

import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import androidx.annotation.Keep;

import com.gxlog.GLog;
import com.videogo.openapi.EZOpenSDK;

import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiLogoutListener;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Map;

@HiModuleAnnotation(
        moduleName = "b-isms-vmsphone",
        menuKey = {"vmsphone_preview", "vmsphone_replay", "vmsphone_picture_query"},
        menuImage = {"vmsphone_app_live_preview", "vmsphone_app_playback", "vmsphone_app_picture_query"}
)
@HiApplicationDelegateAnnotation
@Keep
public class ApplicationDelegate implements IHiApplicationDelegate {
    @Override
    public void onCreate() {
        setRxJavaErrorHandler();
        VmsPhoneSettings.getInstance().setDeviceDirectlyConnect(false);
        // The cleanup is done in beforeLogout; logoutFinished does nothing.
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiLogoutListener() {
            @Override
            public void beforeLogout() {
                // Both steps are skipped if getInstance returns null. The token is overwritten
                // with an empty string rather than removed.
                if (null!= EZOpenSDK.getInstance()){
                    EZOpenSDK.getInstance().setAccessToken("");
                    EzvizConfigConstant.clearEzvizConfig();
                }
            }

            @Override
            public void logoutFinished() {

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A VmPolicy built from a fresh builder has no detections enabled, so this replaces
            // any earlier VM policy with one that reports nothing.
            StrictMode.setVmPolicy(builder.build());
        }
    }

    private void setRxJavaErrorHandler() {
        // Errors that RxJava cannot deliver to a subscriber come to this handler. It only logs the
        // message at debug level, so such errors are not rethrown on the thread that raised them.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                reportError(throwable);
            }

            public void reportError(Throwable throwable) throws Exception {
                GLog.d("ApplicationDelegate", "throw message :" + throwable.getMessage());
            }
        });
    }

    @Override
    public void enterForeground() {
    }

    @Override
    public void enterBackground() {
    }

    @Override
    public void receiveRemoteNotification(boolean isNotificationClicked, Map<String, Object> message) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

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
}
