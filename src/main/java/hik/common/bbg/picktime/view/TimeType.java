package hik.common.bbg.picktime.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 时间数据格式
 *
 * Date format: yyyyMMdd
 * Year month: yyyymm
 * Year: yyyy
 * DateTime format: yyyyMMddHHmm
 * Date hour format: yyyyMMddHH
 * 1、yyyymm 年月
 * 2、yyyyMMdd 年月日
 * 3、yyyyMMddHH 年月日时
 * 4、yyyyMMddHHmm 年月日时分
 */
@Retention(RetentionPolicy.CLASS)
public @interface TimeType {

    String YEAR = "yyyy";
    /**
     * Unlike the others this uses lowercase "mm", which SimpleDateFormat reads as minutes, so
     * treat it as a tag rather than a date pattern.
     */
    String YEAR_MONTH = "yyyymm";
    String DATE = "yyyyMMdd";
    String DATE_HOUR = "yyyyMMddHH";
    String DATE_TIME = "yyyyMMddHHmm";

}
