package hik.common.isms.player.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 鱼眼矫正模式
 */
@IntDef({0, 1, 2, 3, 4, 5, 6, 7})
@Retention(RetentionPolicy.SOURCE)
public @interface CorrectType {
}
