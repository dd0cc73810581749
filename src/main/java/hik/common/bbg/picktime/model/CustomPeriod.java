/*
 * Enumerates the custom period units, each pairing a PeriodType code, a display string resource, a
 * tag and an enabled flag; hour, half-hour and quarter-hour carry the DAY code, while day through
 * year carry the CUSTOM code.
 */
package hik.common.bbg.picktime.model;

import androidx.annotation.StringRes;

import hik.common.bbg.picktime.R;

public enum CustomPeriod {
    /**
     * Enabled by default for hour through day; week, month, quarter and year start disabled.
     */
    HOUR(PeriodType.DAY.getType(), R.string.picktime_ac_hour, "hour", true),
    HALF_HOUR(PeriodType.DAY.getType(), R.string.picktime_ac_half_hour, "halfHour", true),
    QUARTER_HOUR(PeriodType.DAY.getType(), R.string.picktime_ac_quarter_hour, "quarterHour", true),
    DAY(PeriodType.CUSTOM.getType(), R.string.picktime_ac_day, "day", true),
    WEEK(PeriodType.CUSTOM.getType(), R.string.picktime_ac_week, "week", false),
    MONTH(PeriodType.CUSTOM.getType(), R.string.picktime_ac_month, "month", false),
    QUARTER(PeriodType.CUSTOM.getType(), R.string.picktime_ac_quarter, "quarter", false),
    YEAR(PeriodType.CUSTOM.getType(), R.string.picktime_ac_year, "year", false);

    private final int type;
    @StringRes
    private int nameRes;
    private String tag;
    private boolean enable;

    CustomPeriod(int type, @StringRes int nameRes, String tag, boolean enable) {
        this.type = type;
        this.nameRes = nameRes;
        this.tag = tag;
        this.enable = enable;
    }

    public int getType() {
        return type;
    }

    @StringRes
    public int getNameRes() {
        return nameRes;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Name, tag and enabled flag can change after startup, and since each enum constant is one
     * shared instance, a change is seen by every user of that constant.
     */
    public void setNameRes(int resId) {
        this.nameRes = resId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


}
