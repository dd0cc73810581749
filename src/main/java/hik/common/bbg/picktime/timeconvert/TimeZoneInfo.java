/*
 * Plain holder for one year's daylight rule as filled in by DaylightRuleCalculator; the fields are
 * public and also have setters.
 */
package hik.common.bbg.picktime.timeconvert;

public class TimeZoneInfo
{
    /**
     * bias is the raw UTC offset and dayLightBias the added daylight offset, both in minutes, such
     * as 480 and 60. Start and end are null when the year has no daylight time, and either can be
     * null when its search leaves the year.
     */
    public int bias;
    public int dayLightBias;
    public SystemTime dayLightStart;
    public SystemTime dayLightEnd;

    public void setBias(int bias)
    {
        this.bias = bias;
    }

    public void setDayLightBias(int dayLightBias)
    {
        this.dayLightBias = dayLightBias;
    }

    public SystemTime getDayLightStart()
    {
        return dayLightStart;
    }

    public void setDayLightStart(SystemTime dayLightStart)
    {
        this.dayLightStart = dayLightStart;
    }

    public SystemTime getDayLightEnd()
    {
        return dayLightEnd;
    }

    public void setDayLightEnd(SystemTime dayLightEnd)
    {
        this.dayLightEnd = dayLightEnd;
    }

    @Override
    public String toString()
    {
        return "TimeZoneInfo [bias=" + bias + ", dayLightBias="
                + dayLightBias + ", dayLightStart=" + dayLightStart
                + ", dayLightEnd=" + dayLightEnd + "]";
    }
}
