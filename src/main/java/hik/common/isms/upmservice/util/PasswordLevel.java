/*
 * Android int-constant annotation that restricts password strength values to 0 (dangerous) through
 * 3 (strong).
 */
package hik.common.isms.upmservice.util;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({PasswordLevel.DANGEROUS, PasswordLevel.LOW, PasswordLevel.MEDIUM, PasswordLevel.HIGH})
@Retention(RetentionPolicy.CLASS)
public @interface PasswordLevel {
    int DANGEROUS = 0;
    int LOW = 1;
    int MEDIUM = 2;
    int HIGH = 3;//强密码
}
