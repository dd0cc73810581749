/*
 * Enumerates the period types, each with a numeric code, a name and a title string resource, a tag
 * and a flag read by isShowInTab; CustomPeriod reuses the DAY and CUSTOM codes.
 */
package hik.common.bbg.picktime.model;

import androidx.annotation.StringRes;

import hik.common.bbg.picktime.R;

public enum PeriodType {
    /**
     * Each nonzero code is a distinct power of 16 with a single bit set, from 1 and 16 up to
     * 16777216; TIME uses 0 and is the only constant with showInTab false.
     */
    DAY(1, R.string.mtv_tab_day, "daily", R.string.mtv_title_day, true),
    WEEK(16, R.string.mtv_tab_week, "weekly", R.string.mtv_title_week, true),
    MONTH(256, R.string.mtv_tab_month, "monthly", R.string.mtv_title_month, true),
    QUARTER(4096, R.string.mtv_tab_quarter, "quarterly", R.string.mtv_title_quarter, true),
    YEAR(65536, R.string.mtv_tab_year, "yearly", R.string.mtv_title_year, true),
    PROMOTION(16777216, R.string.mtv_tab_promotion, "promotion", R.string.mtv_title_promotion, true),
    CUSTOM(1048576, R.string.mtv_tab_custom, "custom", R.string.mtv_title_custom, true),
    TIME(0, R.string.mtv_tab_time, "time", R.string.mtv_title_time, false),
    ;

    private int type;
    @StringRes
    private int nameRes;
    private String tag;
    @StringRes
    private int titleRes;
    private boolean showInTab;

    PeriodType(int type, @StringRes int nameRes, String tag, @StringRes int titleRes, boolean showInTab) {
        this.type = type;
        this.nameRes = nameRes;
        this.tag = tag;
        this.titleRes = titleRes;
        this.showInTab = showInTab;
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

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    public boolean isShowInTab() {
        return showInTab;
    }

    /**
     * Tag, title and tab flag are mutable on the shared enum constant, so a change applies
     * wherever that constant is used.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
    }

    public void setShowInTab(boolean showInTab) {
        this.showInTab = showInTab;
    }
}
