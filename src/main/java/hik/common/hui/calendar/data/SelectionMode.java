package hik.common.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * 日历选择模式
 * 
 */
@IntDef({SelectionMode.SELECTION_MODE_NONE, SelectionMode.SELECTION_MODE_SINGLE, SelectionMode.SELECTION_MODE_RANGE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SelectionMode {
    /**
     * 不可选
     */
    int SELECTION_MODE_NONE = 0;
    /**
     * 单日可选
     */
    int SELECTION_MODE_SINGLE = 1;
    /**
     * 范围可选
     */
    int SELECTION_MODE_RANGE = 2;
}
