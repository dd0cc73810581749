/*
 * Runs the daylight-saving search on a fixed zone from a cleared calendar set to a fixed date, so
 * the result does not depend on the machine's clock or default zone.
 */
package hik.common.bbg.picktime.timeconvert;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** The period picker's daylight-saving search: finds where summer time begins. */
public class SystemTimeConverterTest {

    @Test
    public void findsTheFirstInstantOfDaylightTime() {
        TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
        Calendar calendar = Calendar.getInstance(berlin);
        calendar.clear();
        calendar.set(2024, Calendar.JANUARY, 1, 0, 0, 0);

        SystemTime start = SystemTimeConverter.toSystemTime(calendar, berlin);

        // In 2024 Berlin moves its clocks forward at 02:00 local time on 31 March. The printed
        // month is 3 while Calendar.MARCH is 2, so SystemTime counts months from 1.
        assertEquals("SystemTime [month=3, day=31, hour=2, minute=0]", start.toString());
    }
}
