package hik.business.bbg.appportal.data.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * OA账号密码是否为初始化密码
 * 1 初始密码
 */
@IntDef({PasswordStatus.NORMAL, PasswordStatus.RESET})
@Retention(RetentionPolicy.SOURCE)
public @interface PasswordStatus {

    // 正常
    int NORMAL = 0;

    // 非正常
    int RESET = 1;
}
