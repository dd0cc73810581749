/*
 * Singleton that turns the app-config request of PatrolAppConfigUtils into a granted or denied
 * callback.
 */
package hik.business.ebg.patrolphone.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 按巡检应用配置（PatrolGlobals.appConfig）决定页面可用的打卡/绑定方式：配置未加载时先向服务端获取，
 * 获取成功回调 onGranted，失败回调 onDenied
 */
public class PermissionChecker {
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public interface PermissionCallback {
        void onGranted();

        /**
         * Denial does nothing by default, so callers that care only about success implement just
         * onGranted.
         */
        default void onDenied(String error) {
        }
    }

    public void check(WeakReference<Activity> activity, final PermissionCallback callback) {
        // Each check goes through getAppConfig; that method decides whether the config is fetched
        // again or reused.
        PatrolAppConfigUtils.getInstance().getAppConfig(activity, new PatrolAppConfigUtils.IGetAppConfigCallBack() {
            @Override
            public void getAppConfigSuccess() {
                callback.onGranted();
            }

            @Override
            public void getAppConfigFailed(String error) {
                callback.onDenied(error);
            }
        });
    }
}
