package hik.common.isms.player.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 鱼眼安装方式 0 顶装 1 壁装 2 底装
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface PlaceType {
}
