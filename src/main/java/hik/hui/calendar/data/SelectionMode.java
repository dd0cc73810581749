/*
 * Int annotation that limits a value to one of three selection modes, none, single or range,
 * numbered 0 to 2 and kept at runtime.
 */
package hik.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        SelectionMode.SELECTION_MODE_NONE,
        SelectionMode.SELECTION_MODE_SINGLE,
        SelectionMode.SELECTION_MODE_RANGE
})
@Retention(RetentionPolicy.RUNTIME)
public @interface SelectionMode {
    /**
     * Selection Mode: none
     */
    int SELECTION_MODE_NONE = 0;
    /**
     * Selection Mode: single
     */
    int SELECTION_MODE_SINGLE = 1;
    /**
     * Selection Mode: range
     */
    int SELECTION_MODE_RANGE = 2;
}
