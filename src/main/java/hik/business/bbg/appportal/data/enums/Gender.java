package hik.business.bbg.appportal.data.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 性别：0 未知、1 男、2 女
 */
@IntDef({Gender.UNKNOWN, Gender.MALE, Gender.FEMALE})
@Retention(RetentionPolicy.SOURCE)
public @interface Gender {

    // 未知
    int UNKNOWN = 0;

    // 男
    int MALE = 1;

    // 女
    int FEMALE = 2;
}
