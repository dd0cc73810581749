/*
 * Builds the seven-day rows of a year as DateCell ranges and finds the row holding a given time. A
 * static cursor shared by every instance walks the months: buildYear builds the cursor's month and
 * then calls nextMonth eleven times, each buildMonth laying one month out as six rows of seven
 * days and appending rows it has not seen yet. The constructor or setYear must put the cursor on
 * January 1 first.
 */
package hik.common.bbg.picktime.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import hik.common.bbg.picktime.PickTimeUtils;

public class MonthGrid {

    /**
     * Static, so constructing any MonthGrid or calling setYear on any instance moves it for all of
     * them.
     */
    private static CustomDate cursor = new CustomDate();

    private List<DateCell> cells = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private int year;

    public MonthGrid(int year) {
        this.year = year;
        cursor.setYear(this.year);
        cursor.setMonth(1);
        cursor.setDay(1);
    }

    public void buildYear() {
        // Starting from January the cursor ends on December, so calling this again without setYear
        // carries on past the year.
        buildMonth();

        for (int i = 1; i < 12; i++) {
            nextMonth();
        }
    }

    public void buildMonth() {
        //day 的范围为 1 - daysInMonth
        int daysInLastMonth = PickTimeUtils.getDaysInMonthAdjusted(cursor.year, cursor.month - 1);
        int daysInMonth = PickTimeUtils.getDaysInMonthAdjusted(cursor.year, cursor.month);

        //week 范围为 [1,2,3,4,5,6,7]
        int firstWeek = PickTimeUtils.getDayOfWeek(cursor.year, cursor.month, 1);
        // Leading cells taken from the previous month: a first week value of 4 gives offset 3.
        int offset = firstWeek - 1;

        //row
        CustomDate cellDay = null;
        int daysCursor = 0;

        for (int i = 0; i < 6; i++) {
            String label = "";
            DateCell cell = new DateCell();
            for (int j = 0; j < 7; j++) {
                int value = i * 7 + j;

                if (value >= offset && value < offset + daysInMonth) {
                    daysCursor++;
                    cellDay = CustomDate.modifyDayForObject(cursor, daysCursor);
                } else if (value < offset) {
                    // With 31 days in the previous month and offset 3, cells 0 to 2 get days 29,
                    // 30 and 31; cells after the month's last day restart at day 1 of the next
                    // month.
                    cellDay = new CustomDate(cursor.year, cursor.month - 1, daysInLastMonth - (offset - value) + 1);
                } else if (value >= offset + daysInMonth) {
                    cellDay = new CustomDate(cursor.year, cursor.month + 1, value - offset - daysInMonth + 1);
                }

                if (j == 0 && cellDay != null) {
                    //取一行的第一个时间作为起始时间
                    cell.setStartDateText(cellDay.getYear() + "." + cellDay.getMonth() + "." + cellDay.getDay());
                    Date date = PickTimeUtils.parseDateTime(cellDay.getYear(), cellDay.getMonth(), cellDay.getDay(), 0, 0, 0);
                    if (date != null) {
                        cell.setStartTime(date.getTime());
                    }
                    label = cellDay.getMonth() + "." + cellDay.getDay() + "-";

                    cell.setStartDay(cellDay.getDay());
                    cell.setStartMonth(cellDay.getMonth());
                    cell.setStartYear(cellDay.getYear());

                }
            }

            //取最后一个时间作为结束时间
            if (cellDay != null) {
                // cellDay now holds the row's seventh cell, which ends the range.
                cell.setEndDay(cellDay.getDay());
                cell.setEndMonth(cellDay.getMonth());
                cell.setEndYear(cellDay.getYear());
                cell.setEndDateText(cellDay.getYear() + "." + cellDay.getMonth() + "." + cellDay.getDay());
                Date date = PickTimeUtils.parseDateTime(cellDay.getYear(), cellDay.getMonth(), cellDay.getDay(), 23, 59, 59);
                if (date != null) {
                    cell.setEndTime(date.getTime());
                    // If the end date fails to parse, endTime stays 0 and the label keeps its
                    // trailing dash.
                    label += cellDay.getMonth() + "." + cellDay.getDay();
                }

                // Drops a row whose last day has a year past the grid's year and a day of month
                // above 7.
                if (cellDay.year > year && cellDay.day - 7 > 0) {
                    //下个年度1月1日之后相关的日期舍弃
                    continue;
                }

                // Neighbouring months share their boundary weeks, so the label check keeps each
                // range once.
                if (!labels.contains(label)) {
                    labels.add(label);
                    cell.setRangeLabel(label);
                    cells.add(cell);
                }
            }
        }
    }

    public void nextMonth() {
        if (cursor.month == 12) {
            cursor.month = 1;
            cursor.year += 1;
        } else {
            cursor.month += 1;
        }

        buildMonth();
    }

    /**
     * @return 返回时间在 cells 中的索引，-1 表示未找到。
     */
    public int indexOfTime(long time) {
        if (cells == null) {
            return -1;
        }

        // Linear scan for the first cell whose start and end times enclose time, both ends
        // inclusive; -1 if none does.
        int result = - 1;
        int size = cells.size();
        DateCell cell;
        for (int i = 0; i < size; i++) {
            cell = cells.get(i);
            if (time >= cell.getStartTime() && time <= cell.getEndTime()) {
                result = i;
                break;
            }
        }

        return result;
    }

    public List<DateCell> getCells() {
        return cells;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
        cursor.setYear(this.year);
        cursor.setMonth(1);
        cursor.setDay(1);
        labels.clear();
        cells.clear();
    }

}
