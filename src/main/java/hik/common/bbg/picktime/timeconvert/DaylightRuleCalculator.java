/*
 * Derives one year's daylight-saving rule for a TimeZone by probing it. First it finds which
 * months have daylight time in effect on their 1st at midnight. Then SystemTimeConverter walks a
 * shared Calendar to the exact transition instants, and the results go into a TimeZoneInfo with
 * offsets in minutes. Because that walk moves the calendar, each later step either re-positions
 * the calendar or reads the place where the walk left it.
 */
package hik.common.bbg.picktime.timeconvert;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DaylightRuleCalculator
{
    public static TimeZoneInfo getDaylightRule(int year, TimeZone timezone)
    {
        long start = System.currentTimeMillis();
        TimeZoneInfo timeZoneInfo = new TimeZoneInfo();
        Calendar calendar = Calendar.getInstance(timezone);
        boolean inDstFlag = false;

        // i outlives the loop: it holds the first month whose 1st is in daylight time, or 12 when
        // there is none.
        int i = 0;
        for (; i < 12; i++)
        {
            calendar.clear();
            calendar.set(year, i, 1);
            Date date = calendar.getTime();
            if (timezone.inDaylightTime(date))
            {
                inDstFlag = true;
                break;
            }
        }

        // No month's 1st was in daylight time and the calendar still holds 1 December, so this
        // probes 31 December 23:59:59 to catch daylight time that begins during December.
        if (i == 12)
        {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            Date date = calendar.getTime();
            if (timezone.inDaylightTime(date))
            {
                inDstFlag = true;
            }
        }
        timeZoneInfo.setBias(timezone.getRawOffset() / (60 * 1000));
        if (!inDstFlag)
        {
            timeZoneInfo.setDayLightStart(null);
            timeZoneInfo.setDayLightEnd(null);
            System.out.println("TimeConvert: spend time:"
                    + (System.currentTimeMillis() - start));
            return timeZoneInfo;
        }

        // DST_OFFSET is read at the probed daylight instant: 3,600,000 ms is stored as 60 minutes.
        int daylightBias = calendar.get(Calendar.DST_OFFSET);
        timeZoneInfo.setDayLightBias(daylightBias / (60 * 1000));

        SystemTime dayLightStart;
        SystemTime dayLightEnd;

        long timeinMillis = calendar.getTimeInMillis();
        // One second before that instant is still in the year unless the hit was on 1 January, and
        // only that case goes to the second branch.
        calendar.setTimeInMillis(timeinMillis - 1000);
        if (calendar.get(Calendar.YEAR) >= year)
        {
            calendar.setTimeInMillis(timeinMillis);

            dayLightStart = SystemTimeConverter.toSystemTime(calendar, timezone);

            // A search that ran back past 1 January leaves the calendar in the previous year, so
            // no start is recorded.
            if (calendar.get(Calendar.YEAR) < year)
            {
                dayLightStart = null;
            }
            // Puts the calendar on the first later month whose 1st is outside daylight time; the
            // search for the end starts from there.
            for (; i < 12; i++)
            {
                calendar.clear();
                calendar.set(year, i, 1);
                Date date = calendar.getTime();
                if (!timezone.inDaylightTime(date))
                {
                    break;
                }
            }
            // tmpCalendar keeps calendar where it is while the remaining months are probed for a
            // second daylight stretch. If one is found, the end search starts on the 1st of the
            // month after the last such month, or at 23:59 on 31 December.
            Calendar tmpCalendar = Calendar.getInstance(timezone);
            if (i != 12)
            {
                int dstEndMonth = 0;
                for (; i < 12; i++)
                {
                    tmpCalendar.clear();
                    tmpCalendar.set(year, i, 1);
                    Date date = tmpCalendar.getTime();
                    if (timezone.inDaylightTime(date))
                    {
                        dstEndMonth = i;
                    }
                }
                if (0 != dstEndMonth)
                {
                    if (dstEndMonth == 11)
                    {
                        calendar.set(Calendar.MONTH, dstEndMonth);
                        calendar.set(Calendar.DAY_OF_MONTH, calendar
                                .getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                    }
                    else
                    {
                        calendar.set(Calendar.MONTH, dstEndMonth + 1);
                    }
                }
            }
            dayLightEnd = SystemTimeConverter.toSystemTimeWithOffset(calendar, timezone, timeZoneInfo
                    .dayLightBias);
            if (calendar.get(Calendar.YEAR) > year)
            {
                dayLightEnd = null;
            }
        }
        else
        {
            // Daylight time already in effect at the start of the year
            int actualMaximum;
            // The start is searched backward from midnight on 31 December, which finds a daylight
            // stretch that resumes later in the year.
            calendar.clear();
            calendar.set(year, 11, 1);
            actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.clear();
            calendar.set(year, 11, actualMaximum);
            dayLightStart = SystemTimeConverter.toSystemTime(calendar, timezone);
            // Walking back into the previous year means daylight time holds from 1 January, so a
            // non-null start is pinned to 1 January 00:00.
            if (calendar.get(Calendar.YEAR) < year)
            {
                if (dayLightStart != null)
                {
                    dayLightStart = new SystemTime();
                    dayLightStart.setMonth(1);
                    dayLightStart.setDay(1);
                    dayLightStart.setHour(0);
                    dayLightStart.setMinute(0);
                }
            }
            calendar.clear();
            calendar.set(year, 0, 1);
            dayLightEnd = SystemTimeConverter.toSystemTimeWithOffset(calendar, timezone, timeZoneInfo
                    .dayLightBias);
            if (calendar.get(Calendar.YEAR) > year)
            {
                if (dayLightEnd != null)
                {
                    dayLightEnd = new SystemTime();
                    // The calendar is moved to December only to read that month's day count for
                    // the 23:59 end.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, 11);
                    dayLightEnd.setMonth(12);
                    dayLightEnd
                            .setDay(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    dayLightEnd.setHour(23);
                    dayLightEnd.setMinute(59);
                }
            }
        }
        timeZoneInfo.setDayLightStart(dayLightStart);
        timeZoneInfo.setDayLightEnd(dayLightEnd);
        System.out.println("TimeConvert: spend time:"
                + (System.currentTimeMillis() - start));
        return timeZoneInfo;
    }
}
