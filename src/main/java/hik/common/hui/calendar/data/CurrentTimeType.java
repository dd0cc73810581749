/*
 * Five consecutive int constants from 0 to 4, grouped under IntDef so lint can check that
 * annotated parameters, fields and method results hold one of them. The annotation is kept at
 * runtime.
 */
package hik.common.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({
        CurrentTimeType.TIME_NORMAL,
        CurrentTimeType.TIME_HEAD,
        CurrentTimeType.TIME_FOOT,
        CurrentTimeType.TIME_CENTER,
        CurrentTimeType.TIME_HEAD_FOOT,
})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface CurrentTimeType {
    int TIME_NORMAL = 0;
    int TIME_HEAD = 1;
    int TIME_FOOT = 2;
    int TIME_CENTER = 3;
    int TIME_HEAD_FOOT = 4;
}
