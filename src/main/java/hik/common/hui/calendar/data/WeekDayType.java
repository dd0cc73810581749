/*
 * Day-of-week constants for IntDef checks on parameters, fields and method results. They run from
 * Sunday as 1 to Saturday as 7, the same numbering as java.util.Calendar's DAY_OF_WEEK values, so
 * they compare directly with Calendar fields.
 */
package hik.common.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 星期几
 */
@IntDef({
        WeekDayType.SUNDAY,
        WeekDayType.MONDAY,
        WeekDayType.TUESDAY,
        WeekDayType.WEDNESDAY,
        WeekDayType.THURSDAY,
        WeekDayType.FRIDAY,
        WeekDayType.SATURDAY
})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface WeekDayType {
    /**
     * 星期天
     */
    int SUNDAY = 1;
    /**
     * 星期一
     **/
    int MONDAY = 2;
    /**
     * 星期二
     */
    int TUESDAY = 3;
    /**
     * 星期三
     */
    int WEDNESDAY = 4;
    /**
     * 星期四
     */
    int THURSDAY = 5;
    /**
     * 星期五
     */
    int FRIDAY = 6;
    /**
     * 星期六
     */
    int SATURDAY = 7;
}
