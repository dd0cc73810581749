/*
 * Int annotation for days of the week, numbered 1 for Sunday through 7 for Saturday, the same
 * values java.util.Calendar uses for DAY_OF_WEEK.
 */
package hik.hui.calendar.data;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef(flag = true, value = {
        WeekDayType.SUNDAY,
        WeekDayType.MONDAY,
        WeekDayType.TUESDAY,
        WeekDayType.WEDNESDAY,
        WeekDayType.THURSDAY,
        WeekDayType.FRIDAY,
        WeekDayType.SATURDAY
})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface WeekDayType {

    // Since these equal the Calendar constants, a value can go straight into
    // Calendar.set(Calendar.DAY_OF_WEEK, value) with no mapping.
    int SUNDAY = 1; // 星期日
    int MONDAY = 2; // 星期一
    int TUESDAY = 3; // 星期二
    int WEDNESDAY = 4; // 星期三
    int THURSDAY = 5; // 星期四
    int FRIDAY = 6; // 星期五
    int SATURDAY = 7; // 星期六
}
