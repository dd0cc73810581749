/*
 * Clears the ticket and opens the login screen, or tries automatic login. The outcome of automatic
 * login comes back through AutoLoginCallback: onSuccessed on success, or onErrored with an error
 * message on failure.
 */
package hik.business.bbg.appportal.entry;

import android.content.Context;

public interface ILogoutEntry {

    /**
     * 清除票据并跳转登录页
     */
    void clearTickAndGotoLogin(Context context);

    /**
     * 自动登录
     */
    void autoLogin(AutoLoginCallback callback);

    /**
     * 自动登录回调
     */
    interface AutoLoginCallback {

        /**
         * 成功
         */
        void onSuccessed();

        /**
         * 失败
         * @param errMsg 错误信息
         */
        void onErrored(String errMsg);
    }
}
