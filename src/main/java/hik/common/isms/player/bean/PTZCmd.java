package hik.common.isms.player.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云台命令（设备 SDK 取值）
 */
public class PTZCmd {

    /** 0 开始，1 停止 */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /** 11 焦距大，12 焦距小，13 焦点近，14 焦点远，15 光圈大，16 光圈小，21 上，22 下，23 左，24 右，25 - 29 斜向与自动 */
    @IntDef({11, 12, 13, 14, 15, 16, 21, 22, 23, 24, 25, 26, 27, 28, 29})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Control {
    }

    /** 8 设置预置点，9 清除预置点，39 转到预置点 */
    @IntDef({8, 9, 39})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Preset {
    }

    /** 30 - 38 巡航命令 */
    @IntDef({30, 31, 32, 33, 34, 35, 36, 37, 38})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Cruise {
    }
}
