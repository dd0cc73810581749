package hik.common.isms.player.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 回放速度档位，0 为正常，正数加速、负数减速
 */
@IntDef({-2, -1, 0, 1, 2, 3, 4, 5})
@Retention(RetentionPolicy.SOURCE)
public @interface PlaybackSpeed {
}
