/*
 * Holds one calendar row as a date range: start and end year, month and day, the millisecond
 * bounds that MonthGrid searches by time, and display texts.
 */
package hik.common.bbg.picktime.model;

public class DateCell {

    private int startMonth;
    private int startDay;
    private int endMonth;
    private int endDay;
    private String rangeLabel;

    /**
     * Epoch milliseconds as MonthGrid fills them; both stay 0 until set, which is what a row keeps
     * when its date fails to parse.
     */
    private long startTime;
    private long endTime;
    private int startYear;
    private int endYear;
    /**
     * Written as year.month.day without zero padding.
     */
    private String startDateText;
    private String endDateText;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartDateText(String startDateText) {
        this.startDateText = startDateText;
    }

    public void setEndDateText(String endDateText) {
        this.endDateText = endDateText;
    }

    public void setRangeLabel(String rangeLabel) {
        this.rangeLabel = rangeLabel;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    /**
     * Prints month.day-month.day with no year and no padding, so a row from March 30 to April 5
     * gives 3.30-4.5.
     */
    @Override
    public String toString() {
        return startMonth + "." + startDay + "-" + endMonth + "." + endDay;
    }
}
