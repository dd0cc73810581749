/*
 * Limits int account-status values to ENABLE (0) or DISABLE (1) through a lint annotation kept
 * only in source.
 */
package hik.business.bbg.appportal.data.enums;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 账号状态
 *
 */
@IntDef({EnableStatus.ENABLE, EnableStatus.DISABLE})
@Retention(RetentionPolicy.SOURCE)
public @interface EnableStatus {

    int ENABLE = 0;

    int DISABLE = 1;

}
