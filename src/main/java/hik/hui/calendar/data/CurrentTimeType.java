/*
 * Int annotation that limits a parameter, field or method result to five current-time position
 * constants, numbered 0 to 4 and kept at runtime.
 */
package hik.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With flag set, lint also accepts these constants combined by bitwise OR.
 */
@IntDef(flag = true, value = {
        CurrentTimeType.TIME_NORMAL,
        CurrentTimeType.TIME_HEAD,
        CurrentTimeType.TIME_FOOT,
        CurrentTimeType.TIME_CENTER,
        CurrentTimeType.TIME_HEAD_FOOT
})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CurrentTimeType {
    // Being 0, this value changes nothing when OR-ed with another constant.
    int TIME_NORMAL = 0; // Default
    int TIME_HEAD = 1; // Head
    int TIME_FOOT = 2; // Foot
    int TIME_CENTER = 3; // Center
    int TIME_HEAD_FOOT = 4; // Head + Foot
}
