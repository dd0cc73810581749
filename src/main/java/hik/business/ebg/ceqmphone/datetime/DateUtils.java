/*
 * Shifts dates by a calendar field and checks whether a year-shifted date falls before another.
 */
package hik.business.ebg.ceqmphone.datetime;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * True only when date moved by interval years (negative moves back) is strictly earlier than
     * otherDate; equal instants give false.
     */
    public static Boolean isShiftedYearBefore(Date date,Date otherDate,int interval){
        Date shiftedCalendar = addCalendarField(date, Calendar.YEAR, interval);
       return  shiftedCalendar.getTime() < otherDate.getTime();

    }


    public static Date addCalendarField(Date date, int field, int interval){
        java.util.Date dateTime = date;
        if (null == dateTime) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        calendar.add(field, interval);
        return calendar.getTime();
    }
}
