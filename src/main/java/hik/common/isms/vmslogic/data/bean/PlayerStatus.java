package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放状态：0 空闲，1 准备，2 取流中，3 播放中，4 失败，5 停止
 */
@IntDef({0, 1, 2, 3, 4, 5})
@Retention(RetentionPolicy.SOURCE)
public @interface PlayerStatus {
}
