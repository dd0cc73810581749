/*
 * Static helpers for the portal app. They build and cache a package, branch and login-host
 * identifier that tags menu statistics, and read the package name, label and version code for
 * update checks. Others query the active network type, set the status-bar colour, read the
 * debuggable flag and return the user to the login screen. As an ILogoutEntry instance, the class
 * lets other modules send the user back to login and run auto-login through the application
 * object. terraceInfo is shared static state: getAppInfo fills it once and clearAppInfo empties
 * it, so the next call rebuilds it.
 */
package hik.business.bbg.appportal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import hik.business.bbg.appportal.APPPortalApplication;
import hik.business.bbg.appportal.config.AssetConfig;
import hik.business.bbg.appportal.entry.DataCollectUploadListener;
import hik.business.bbg.appportal.entry.ILogoutEntry;
import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.upmservice.UPMDataSource;

import java.util.HashMap;
import java.util.Map;

public class AppUtil implements ILogoutEntry {

    public static String getAppInfo(Context context) {
        // Once built, terraceInfo is reused, so a changed login host or branch sign only appears
        // after clearAppInfo has been called.
        if (!TextUtils.isEmpty(terraceInfo)) {
            return terraceInfo;
        }
        String ip = LoginUtil.getLoginHost();

        // An empty branch sign falls back to "main". For example, package "a.b", no branch sign
        // and login host "h" give "a.b_main_h".
        terraceInfo = getPackageName(context)
                + "_"
                + (TextUtils.isEmpty(
                AssetConfig.getConfig().getConfig().getBranchSign()) ? "main" : AssetConfig.getConfig().getConfig().getBranchSign())
                + "_"
                + ip;
        return terraceInfo;
    }

    /**
     * 清除标识
     */
    public static void clearAppInfo() {
        terraceInfo = "";
    }

    public static String terraceInfo;

    /**
     * Reports one menu click as two events to the DataCollectUploadListener obtained from
     * HiModuleManager. The first is "menuStatistics", with ALL mapped to the item code plus the
     * item's tagged name. The second is named after the item code and carries only that name.
     * Nothing is sent when no listener implementation is found.
     */
    public static void uploadMenuStatistics(Context context, String itemCode) {
        Map<String, Object> objectMap = new HashMap<>(2);

        // For item code "m1" and app info "a.b_main_h", the name is "a.b_main_h_m1".
        String name = getAppInfo(context) + "_" + itemCode;

        objectMap.put("ALL", itemCode);
        objectMap.put(itemCode, name);

        Map<String, Object> objectMap2 = new HashMap<>(1);
        objectMap2.put(itemCode, name);

        DataCollectUploadListener collectListener = HiModuleManager.getInstance().getNewObjectWithInterface(DataCollectUploadListener
                .class);

        if (collectListener != null) {
            collectListener.onEventObject("menuStatistics", objectMap);
            collectListener.onEventObject(itemCode, objectMap2);

        }


    }


    /**
     * 获取应用包名
     *
     * @param context 上下文对象
     * @return 包名
     */
    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info.packageName;
    }

    /**
     * 获取应用名称
     *
     * @param context 上下文对象
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        if (getPackageInfo(context) == null) {
            return GuideRes.logo_name;
        }

        // labelRes 0 means the label is not a string resource, so the GuideRes name is returned
        // instead.
        int labelRes = getPackageInfo(context).applicationInfo.labelRes;
        if (labelRes == 0) {
            return GuideRes.logo_name;
        }

        return context.getResources().getString(labelRes);
    }

    /**
     * 获取应用版本
     *
     * @param context 上下文对象
     * @return 版本号
     */
    public static int getAppVersion(Context context) {
        final PackageInfo packageInfo = getPackageInfo(context);

        // A missing PackageInfo reports version 0, so isNeedUpdate and isNeedCompulsoryUpdate
        // treat any positive server version as newer.
        if (packageInfo == null) {
            return 0;
        }

        return packageInfo.versionCode;
    }

    /**
     * The comparison is strictly greater: server version 12 against installed 10 needs an update,
     * while 10 against 10 does not.
     */
    public static boolean isNeedUpdate(Context context, int newVersion) {
        return newVersion > getAppVersion(context);
    }

    public static boolean isNeedCompulsoryUpdate(Context context, int forceVersion) {
        return forceVersion > getAppVersion(context);
    }

    /**
     * True only for an exact match, for example current 10 with ignored 10.
     */
    public static boolean isIgnoreUpdate(int currentVersion, int ignoreVersion) {
        return currentVersion == ignoreVersion;
    }

    /**
     * 获取应用信息类
     *
     * @param context 上下文对象
     * @return 应用信息对象
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            // Any failure, such as the package not being found, is printed and leaves null, which
            // callers must handle.
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * Returned by getNetWorkType when there is no ConnectivityManager or no active network. Any
     * other result is a ConnectivityManager type constant such as TYPE_WIFI.
     */
    public static int NONE_NET = -1;

    /**
     * 获取当前的网络类型
     *
     * @param context 当前上下文
     * @return 当前网络类型
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NONE_NET;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return NONE_NET;
        }
        return networkInfo.getType();
    }

    /**
     * Set the status bar color
     *
     * @param activity    The current context
     * @param colorValues Status bar color, the param is like(this.getResources().getColor(R.color.asset_report_red))
     */
    public static void setWindowStatusBarColor(Activity activity, int colorValues) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // colorValues is passed through getResources().getColor, so it must be a color
                // resource id, not an already resolved colour. setStatusBarColor exists only from
                // LOLLIPOP, so older versions are left unchanged.
                window.setStatusBarColor(activity.getResources().getColor(colorValues));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否是debug模式
     *
     * @param context 上下文
     * @return True的时候是，false的时候不是
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE reflects the manifest's debuggable setting. Any exception while
            // reading it yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

    /***
     * 清除全局ticket 跳转登录界面
     *
     * @param activity
     * @param fragment
     */
    public static void clearTickAndGotoLoginActivity(Activity activity, Fragment fragment) {
        LoginUtil.setPassword("");
        LoginUtil.setAutoLoginTicket("");

        Intent intent = new Intent(activity, LoginActivity.class);
        // The intent is started through the fragment, and activity only supplies the intent's
        // context. Credentials are always cleared here, unlike in the Context overload.
        fragment.startActivity(intent);

    }

    public static void clearTickAndGotoLoginActivity(Context context) {
        clearTickAndGotoLoginActivity(context, false);
    }

    /**
     * Credentials are cleared only when force is true. The logout notification is sent and the
     * login screen opened either way.
     */
    public static void clearTickAndGotoLoginActivity(Context context, boolean force) {
        if (force) {
            LoginUtil.setPassword("");
            LoginUtil.setAutoLoginTicket("");
        }

        EventManager.sendLogoutNotification("success");
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows a non-Activity context to start the screen. SINGLE_TOP and
        // REORDER_TO_FRONT reuse an existing LoginActivity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    public void clearTickAndGotoLogin(Context context) {
        clearTickAndGotoLoginActivity(context);
        // Runs after the login screen has been started, so every other activity is finished behind
        // it. Saved credentials are kept because force is false.
        HiFrameworkApplication.getInstance().killAllActivityExcept(LoginActivity.class);
    }

    @Override
    public void autoLogin(final AutoLoginCallback callback) {

        // Adapts the UPM login callback to AutoLoginCallback. onModifyPassword counts as a failure
        // just like onError, and the phone, expiry and lock details are dropped.
        APPPortalApplication.getInstance().autoLogin(new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(@Nullable String mobilePhone, int expireDays) {
                callback.onSuccessed();
            }

            @Override
            public void onError(int errorCode, String errorMsg, boolean specialHandle, int expireDays, long lockTime) {
                callback.onErrored(errorMsg);
            }

            @Override
            public void onModifyPassword(int errorCode, String errorMsg,
                                         @Nullable String mobilePhone) {
                callback.onErrored(errorMsg);
            }
        });


    }
}
