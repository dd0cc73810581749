/*
 * Serves as the module's application delegate. onCreate applies the saved locale and registers a
 * heartbeat listener. When a heartbeat fails and an auto-login value is stored,
 * handleHeartbeatFailed logs in again through the shared UPM data source. On a login error or a
 * forced password change it sends a logout notification and shows a single shared dialog, whose
 * dismissal runs the login cleanup and closes every activity except LoginActivity. Remote
 * notifications go first to the RemoteNotificationManager, then by type_id to statically held
 * listeners.
 */
package hik.business.bbg.appportal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;

import hik.business.bbg.appportal.event.EventManager;
import hik.business.bbg.appportal.event.MessageBadgeListener;
import hik.business.bbg.appportal.event.RemoteNotificationManager;
import hik.business.bbg.appportal.guide.GuideRes;
import hik.business.bbg.appportal.home.adapter.MenuBadges;
import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.appportal.utils.LogUtil;
import hik.business.bbg.appportal.widget.PHuiToast;
import hik.business.bbg.hipublic.other.lang.LanguageManager;
import hik.business.bbg.hipublic.other.lang.LocaleUtils;
import hik.business.bbg.hipublic.widget.dialog.YesOrNoDialog;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.protocol.IHiHeartbeatListener;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;

import java.util.Map;

/**
 * Matches the module name returned by HiModuleInfo$$HiProxy.getModuleName.
 */
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(
        moduleName = "b-bbg-appprotal"
)
public class APPPortalApplication implements IHiApplicationDelegate {

    /**
     * Held statically, so a listener set through any instance is seen by
     * receiveRemoteNotification. Only one of each kind is kept, and setting a new one replaces the
     * old.
     */
    private static XBJListener xbjListener;
    private static MineListener mineListener;
    /**
     * Set in onCreate and null before that, so getInstance returns null until the framework has
     * created the delegate.
     */
    public static APPPortalApplication THIS;
    /**
     * Created once at class load and shared by every caller of getUPMControl, including autoLogin.
     */
    public static final UPMDataSource mUPMControl  = UPMDataSourceInjection.provideDataSourceFactory();
    /**
     * Non-null only while a disconnect dialog exists. It stops a second dialog being built, and it
     * is cleared on dismiss or on a configuration change.
     */
    private static YesOrNoDialog mYesOrNoDialog;
    private RemoteNotificationManager remoteNotificationManager = new RemoteNotificationManager();

    @Override
    public void onCreate() {
        // The locale is reset and the saved-locale provider installed before applyLocale, so the
        // framework application starts in the stored language.
        LanguageManager.resetLocale();
        LocaleUtils.setLocaleProvider(LanguageManager::getSavedLocale);
        LocaleUtils.applyLocale(HiFrameworkApplication.getInstance());
        THIS = this;
        setMessageBadgeListener(MenuBadges.getInstance());
        Utils.init(HiFrameworkApplication.getInstance());
        HiCoreServerClient.getInstance().registerCoreServerClientEventListener(new IHiHeartbeatListener() {
            @Override
            public void heartbeatFailed() {
                LogUtil.e("invoke heartbeatFailed....");
                String autoLoginTicket = LoginUtil.getAutoLoginTicket();
                // Only sessions with a stored auto-login value are retried. Without one, the
                // failure is only logged.
                if (!TextUtils.isEmpty(autoLoginTicket)) {
                    LogUtil.e("keep alive failed....");
                    APPPortalApplication.this.handleHeartbeatFailed();
                }

            }
        });
        LoginUtil.initPersonLogin(false, null);
    }

    private void handleHeartbeatFailed() {
        // Each outcome acts only when GuideRes.token_judgment is true. Success sends an auto-login
        // notification, and both error and password change log out and show the disconnect dialog.
        autoLogin(new UPMDataSource.LoginCallback() {
            @Override
            public void onSuccess(@Nullable String loginName, int displayType) {
                LogUtil.e("invoke handleHeartbeatFailed....");
                if(GuideRes.token_judgment) {
                    EventManager.sendLoginRemoteNotification("success", "auto_login");
                }
            }

            @Override
            public void onError(int ErrorCode, String caption,
                                boolean userExists, int remainCount, long errorTime) {
                LogUtil.e("invoke handleHeartbeatFailed....");
                if(GuideRes.token_judgment) {
                    EventManager.sendLogoutNotification("success");
                    clearTickAndGotoLoginActivity(HiFrameworkApplication.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onModifyPassword(int displayType, String loginName, @Nullable String errReason) {
                LogUtil.e("invoke handleHeartbeatFailed....");
                if(GuideRes.token_judgment) {
                    EventManager.sendLogoutNotification("success");
                    clearTickAndGotoLoginActivity(HiFrameworkApplication.getInstance().getCurrentActivity());
                }
            }
        });
    }


    public void clearTickAndGotoLoginActivity(final Context context) {
        // The dialog is built once, with the context of the first call. Later calls before
        // dismissal just show the same instance again.
        if(mYesOrNoDialog == null) {
            // Cancelling and the positive button both end in dismiss, so the cleanup in onDismiss
            // runs either way.
            mYesOrNoDialog = (new YesOrNoDialog.Builder(context))
                    .setMessage("\u8be5\u8d26\u6237\u5df2\u4e0e\u7cfb\u7edf\u65ad\u5f00\u8fde\u63a5\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55")
                    .setCancelable(true).setTitle("\u8d26\u6237\u5f02\u5e38\u63d0\u9192")
                    .setNegativeButton("", (DialogInterface.OnCancelListener)null)
                    .setPositiveButton("\u786e\u8ba4", (di, which) -> di.dismiss())
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface di) {
                    // AppUtil's handler runs first, then every activity except LoginActivity is
                    // closed. Finally the field is nulled, so a later failure builds a new dialog
                    // with a fresh context.
                    AppUtil.clearTickAndGotoLoginActivity(context);
                    HiFrameworkApplication.getInstance().killAllActivityExcept(new Class[]{LoginActivity.class});
                    APPPortalApplication.mYesOrNoDialog = null;
                }
            }).create();
        }

        mYesOrNoDialog.show();
    }

    /**
     * Reads username, auto-login value, host and port from LoginUtil and passes them to the shared
     * data source. The result arrives only through the callback.
     */
    public void autoLogin(UPMDataSource.LoginCallback callback) {
        String username = LoginUtil.getUsername();
        String pwd = LoginUtil.getAutoLoginTicket();
        String serverUrl = LoginUtil.getLoginHost();
        String port =  LoginUtil.getLoginPort();
        getUPMControl().autoLogin(username, pwd, serverUrl, port, callback);
    }

    public static APPPortalApplication getInstance() {
        return THIS;
    }

    public static UPMDataSource getUPMControl() {
        return mUPMControl;
    }

    public void setMessageBadgeListener(MessageBadgeListener listener) {
        remoteNotificationManager.setMessageBadgeListener(listener);
    }

    public void setXbjListener(XBJListener xbjListener) {
        APPPortalApplication.xbjListener = xbjListener;
    }

    public void setMineListener(MineListener mineListener) {
        APPPortalApplication.mineListener = mineListener;
    }

    @Override
    public void receiveRemoteNotification(boolean b, Map<String, Object> map) {
        LogUtil.d("receiveRemoteNotification " + map.size());
        this.remoteNotificationManager.dealRemoteNotification(b, map);
        if ("b-bbg-appportal".equals(map.get("module"))) {
            // The cast requires type_id to be a String or absent. Any other type throws
            // ClassCastException.
            String type_id = (String) map.get("type_id");
            if("1002001".equals(type_id)) {
                LogUtil.d("map.size() " + map.size());
                LogUtil.d("map.size() " + xbjListener);
                LogUtil.d("map.size() this " + this);
                // Copied to a local before the null check, so the value that was checked is the
                // one that gets called.
                XBJListener listener = xbjListener;
                if (null != listener) {
                    listener.update();
                }
            }
            if("1002002".equals(type_id)) {
                LogUtil.d("map.size() " + map.size());
                LogUtil.d("map.size() " + mineListener);
                LogUtil.d("map.size() this " + this);
                MineListener listener = mineListener;
                if (null != listener) {
                    listener.update();
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The locale is reapplied on every change. If a disconnect dialog is pending, a toast and
        // the same cleanup as onDismiss run here instead, and the field is cleared.
        LanguageManager.updateLocale(newConfig);
        LocaleUtils.applyLocale(HiFrameworkApplication.getInstance());
        if (mYesOrNoDialog != null) {
            Activity currentActivity = HiFrameworkApplication.getInstance().getCurrentActivity();
            PHuiToast.showStaticToast(currentActivity,
                    "\u8be5\u8d26\u6237\u5df2\u4e0e\u7cfb\u7edf\u65ad\u5f00\u8fde\u63a5\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",
                    0);
            HiFrameworkApplication.getInstance().killAllActivityExcept(new Class[]{LoginActivity.class});
            AppUtil.clearTickAndGotoLoginActivity(currentActivity);
            mYesOrNoDialog = null;
        }
    }

    /**
     * These lifecycle hooks are required by the delegate interface and this module leaves them
     * empty.
     */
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
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * Takes no data. receiveRemoteNotification calls update when the matching type_id arrives and
     * a listener is set.
     */
    public interface XBJListener {
        void update();
    }

    public interface MineListener {
        void update();
    }
}
