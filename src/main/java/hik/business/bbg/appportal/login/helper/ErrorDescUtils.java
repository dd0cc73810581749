package hik.business.bbg.appportal.login.helper;

import android.text.TextUtils;

/** The text shown for a failed login or password change: the server's message, else the code. */
public class ErrorDescUtils {

    public static String getDescWithErrorCode(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "登录失败(" + code + ")";
    }

    public static String getModifyPasswordDescWithErrorCode(int code) {
        return "修改密码失败(" + code + ")";
    }
}
