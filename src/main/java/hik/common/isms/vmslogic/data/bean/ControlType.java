package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 资源操作权限类型
 */
@StringDef({"preview", "playback", "intercom", "ptzControl"})
@Retention(RetentionPolicy.SOURCE)
public @interface ControlType {
}
