package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 调试信息类型：1 取流地址，3 令牌，4 链路追踪号，5 错误信息，6 协议
 */
@IntDef({1, 3, 4, 5, 6})
@Retention(RetentionPolicy.SOURCE)
public @interface StringDataType {
}
