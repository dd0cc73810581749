package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 取流方式：0 平台取流，1 设备直连，2 萤石
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface FetchStreamType {
}
