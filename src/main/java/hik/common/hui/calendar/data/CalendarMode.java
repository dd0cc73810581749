/*
 * Int constants for the calendar's display granularity, from day through week, month and season to
 * year. IntDef lets lint check that annotated parameters, fields and method results hold only
 * these values.
 */
package hik.common.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * 日历展示类型
 */
@IntDef({
        CalendarMode.DAY,
        CalendarMode.WEEK,
        CalendarMode.MONTH,
        CalendarMode.SEASON,
        CalendarMode.YEAR
})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface CalendarMode {
    /**
     * 日
     */
    int DAY = 0;

    /**
     * 周
     */
    int WEEK = 1;

    /**
     * 月
     */
    int MONTH = 2;

    /**
     * 季度
     */
    int SEASON = 3;

    /**
     * 年
     */
    int YEAR = 4;
}
