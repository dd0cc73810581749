/*
 * Compares two times of day given as HH:mm text.
 */
package hik.business.ebg.ceqmphone.datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeOfDayUtils {
    /**
     * Both strings parse onto the same day, so "08:30","08:30" gives true and "09:00","08:30"
     * false; unparsable input prints a stack trace and returns false.
     */
    public static boolean isTimeNotBefore(String startTime, String endTime) {
        boolean exceed = false;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            if (end.getTime() >= start.getTime()) {
                exceed = true;
            } else {
                exceed = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return exceed;
    }

}
