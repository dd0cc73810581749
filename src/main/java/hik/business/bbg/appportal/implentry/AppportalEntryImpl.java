/*
 * Exposes the portal's public entry points by delegation: home loading and reloading go to
 * HomeLoaderManager, organization refresh to OrganizationManager, login address parts to
 * LoginUtil, and login navigation to AppUtil. It also shows a login-expired dialog on the top
 * activity. A static weak reference to that dialog keeps a second one from opening while the first
 * is still referenced, and both dialog buttons clear that reference.
 */
package hik.business.bbg.appportal.implentry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.appportal.implentry.home.HomeLoaderManager;
import hik.business.bbg.appportal.implentry.organization.OrganizationManager;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.business.bbg.appportal.utils.AppUtil;
import hik.business.bbg.hipublic.other.ActivityTracker;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.utils.ActivityUtils;
import hik.business.bbg.hipublic.widget.dialog.CommonDialog;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import java.lang.ref.WeakReference;

/**
 * 业务网关导出接口
 */

public class AppportalEntryImpl implements IAppportalEntry {
    /**
     * Static, so the one-dialog guard holds across every instance of this class. Held weakly so
     * this field alone does not keep the dialog alive.
     */
    private static WeakReference<Dialog> sDialog = null;

    @Override
    public void addHomeLoaderListener(HomeLoadListener listener) {
        HomeLoaderManager.getInstance().addListener(listener);
    }

    @Override
    public void updateOrganization() {
        OrganizationManager.getInstance().updateOrganizationView();
    }

    @Override
    public void reLoadHomeData(HomeLoadListener listener) {
        // If no ReLoadListener has been registered, HomeLoaderManager drops the request and the
        // listener is never called.
        HomeLoaderManager.getInstance().reloadData(listener);
    }

    @Override
    public String getHost(Context context) {
        // The context argument is not used here or in the other address getters; each value comes
        // from LoginUtil.
        return LoginUtil.getLoginHost();
    }

    @Override
    public String getPort(Context context) {
        return LoginUtil.getLoginPort();
    }

    @Override
    public String getScheme(Context context) {
        return LoginUtil.getLoginProtocol();
    }

    @Override
    public String getLoginBaseUrl(Context context) {
        return LoginUtil.getLoginBaseUrl();
    }

    @Override
    public void gotoLoginActivity(Context context) {
        AppUtil.clearTickAndGotoLoginActivity(context);
    }

    @Override
    public void gotoLoginActivity(Context context, boolean ifAd) {
        AppUtil.clearTickAndGotoLoginActivity(context, ifAd);
    }

    @Override
    public void showLoginExpiredDialog() {
        // While a dialog is still referenced, repeated expiry calls return here, so only one
        // dialog is shown.
        if (sDialog != null && sDialog.get() != null) {
            return;
        }
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        // The dialog is only attached to an activity that ActivityUtils reports as valid;
        // otherwise nothing is shown.
        if (!ActivityUtils.isValid(topActivity)) {
            return;
        }
        // Cancel and outside touch are both disabled, so the user must press a button, and only
        // the button handlers reset sDialog.
        Dialog dialog = new CommonDialog.Builder(topActivity)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle(R.string.bbg_public_hint)
                .setMessage(R.string.isms_portal_keep_failed_content)
                .setPositiveButton(R.string.bbg_public_confirm, (iConfirmDialog, w) -> {
                    // Confirm drops the stored token and clears the dialog reference, then closes
                    // every activity and restarts the app through Navigator.
                    ServiceUrlManager.getInstance().clearToken();
                    iConfirmDialog.dismiss();
                    sDialog.clear();
                    sDialog = null;
                    HiFrameworkApplication.getInstance().killAllActivity();
                    Navigator.restartApp(Utils.getApp());
                })
                .setNegativeButton(R.string.bbg_public_cancel, iConfirmDialog -> {
                    iConfirmDialog.dismiss();
                    sDialog.clear();
                    sDialog = null;
                })
                .create();
        // The reference is stored before show() so that the guard above already sees this dialog.
        sDialog = new WeakReference<>(dialog);
        dialog.show();
    }
}
