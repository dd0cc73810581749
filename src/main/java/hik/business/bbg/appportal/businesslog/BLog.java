/*
 * Reports login and logout as operation log entries through the shared OperationLogUploader
 * singleton. The two static methods differ only in the action key and the description text, and
 * both tag the record with the current user's index code read from AccountUtils at call time.
 */
package hik.business.bbg.appportal.businesslog;

import com.blankj.utilcode.util.StringUtils;

import hik.business.bbg.appportal.R;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.bbg.publicbiz.log.OperationLogUploader;

public class BLog {
    /**
     * 登录成功日志
     */
    public static void reportLoginSuccess() {
        // The login description is resolved from a localized string resource through StringUtils,
        // so it follows the device language.
        OperationLogUploader.getInstance()
                .recordLog("isecure",
                        "portalphone",
                        "log.moduleId.logMenu_portal.displayName",
                        "用户",
                        AccountUtils.getUserIndexCode(),
                        "log.action.login.displayName",
                        StringUtils.getString(R.string.isms_portal_app_login),
                        "1");
    }

    /**
     * 退出登录
     */
    public static void reportLogoutSuccess() {
        // Unlike the login entry, the description here is a fixed literal string rather than a
        // resource, so it is not localized.
        OperationLogUploader.getInstance()
                .recordLog("isecure",
                        "portalphone",
                        "log.moduleId.logMenu_portal.displayName",
                        "用户",
                        AccountUtils.getUserIndexCode(),
                        "log.action.logout.displayName",
                        "移动端退出登录",
                        "1");
    }
}
