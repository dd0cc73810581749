/*
 * Int annotation that limits a value to one of two calendar modes, MONTH_DAY (0) or YEAR_MONTH
 * (1), kept at runtime.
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
        CalendarMode.MONTH_DAY,
        CalendarMode.YEAR_MONTH
})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CalendarMode {
    int MONTH_DAY = 0;
    int YEAR_MONTH = 1;
}
