package hik.common.bbg.picktime.model;

/**
 * A calendar date with a 1-based month, used while laying out the weeks of a year.
 */
public class CustomDate {

    /**
     * The fields are public and also have setters, and no range is checked on any of them.
     */
    public int year;
    public int month;
    public int day;

    public CustomDate() {
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The same year and month as the given date, on another day.
     */
    public static CustomDate modifyDayForObject(CustomDate date, int day) {
        // The day is not checked against the month's length, so day 31 in a 30-day month is kept
        // as it is.
        return new CustomDate(date.year, date.month, day);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
