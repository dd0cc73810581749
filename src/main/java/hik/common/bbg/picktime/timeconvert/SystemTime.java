/*
 * Mutable month, day, hour and minute of a daylight-saving transition; a new instance reads 1
 * January 00:00.
 */
package hik.common.bbg.picktime.timeconvert;

import androidx.annotation.IntRange;

public class SystemTime
{
    @IntRange(from = 1, to = 12)
    private int month = 1;
    @IntRange(from = 1, to = 31)
    private int day = 1;
    @IntRange(from = 0, to = 23)
    private int hour;
    @IntRange(from = 0, to = 59)
    private int minute;

    public int getMonth()
    {
        return month;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public int getDay()
    {
        return day;
    }

    public void setDay(int day)
    {
        this.day = day;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    @Override
    public String toString()
    {
        return "SystemTime [month=" + month + ", day=" + day + ", hour="
                + hour + ", minute=" + minute + "]";
    }
}
