package hik.common.hui.calendar.format;

import hik.common.hui.calendar.data.CalendarDay;

/**
 * 
 * 年月格式接口
 */
public interface TitleFormat {

    /**
     * @param day {@link CalendarDay} 年月信息
     */
    String format(CalendarDay day );
}
