package hik.common.hui.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

/**
 * A day: year, month (0-11, as {@link Calendar#MONTH}) and day of month, with the calendar field
 * (day, month, season or year) that an item showing it stands for.
 */
public final class CalendarDay implements Parcelable, Comparable<CalendarDay> {

    private final int year;
    private final int month;
    private final int day;
    /**
     * Not parcelled and not part of equals or hashCode; an unparcelled day is back to
     * Calendar.DATE.
     */
    private int calendarField = Calendar.DATE;

    /**
     * Stores the fields as given without normalising; only of() and from(Calendar) roll values
     * over.
     */
    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @NonNull
    public static CalendarDay today() {
        // Uses the current moment in the default time zone, so the result changes at local
        // midnight.
        return from(Calendar.getInstance());
    }

    /**
     * Out-of-range fields roll over as in a lenient {@link Calendar}: (2024, 0, 0) is 2023-12-31.
     */
    @NonNull
    public static CalendarDay of(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so only the three given fields are set.
        calendar.clear();
        calendar.set(year, month, day);
        return from(calendar);
    }

    @NonNull
    public static CalendarDay from(int year, int month, int day) {
        return of(year, month, day);
    }

    public static CalendarDay from(@Nullable Calendar calendar) {
        // Null in, null out, unlike the @NonNull factories; callers of this overload must handle
        // null.
        if (calendar == null) {
            return null;
        }
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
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

    /**
     * @return a new calendar set to this day at midnight
     */
    @NonNull
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        copyTo(calendar);
        return calendar;
    }

    @NonNull
    public Calendar toCalendar() {
        return getCalendar();
    }

    @NonNull
    public Date getDate() {
        return getCalendar().getTime();
    }

    public void copyTo(@NonNull Calendar calendar) {
        // clear() resets every field of the given calendar, so any time of day it held is lost.
        calendar.clear();
        calendar.set(year, month, day);
    }

    public void setCalendarField(int calendarField) {
        this.calendarField = calendarField;
    }

    /**
     * @return the text of an item showing this day: the day, month, quarter or year number
     */
    public String getLabel() {
        switch (calendarField) {
            case Calendar.YEAR:
                return String.valueOf(year);
            case Calendar.MONTH:
                // Month is 0-based, so 0 shows as 1.
                return (month + 1) + "月";
            case CanendarField.SEASON:
                // Quarter from the 0-based month: May (4) gives 4 / 3 + 1 = 2.
                return (month / 3 + 1) + "季度";
            default:
                return String.valueOf(day);
        }
    }

    /**
     * Compares at the given field only: {@link Calendar#YEAR}, {@link Calendar#MONTH},
     * {@link CanendarField#SEASON} or (any other) the day.
     */
    public int compare(@NonNull CalendarDay other, int field) {
        // A different year always decides, whatever the field; quarters and months are only
        // compared within one year.
        if (year != other.year || field == Calendar.YEAR) {
            return Integer.compare(year, other.year);
        }
        if (field == CanendarField.SEASON) {
            // Months in one quarter compare equal: April (3) and June (5) both give 1.
            return Integer.compare(month / 3, other.month / 3);
        }
        if (month != other.month || field == Calendar.MONTH) {
            return Integer.compare(month, other.month);
        }
        return Integer.compare(day, other.day);
    }

    public int compareTo(@NonNull CalendarDay other, int field) {
        return compare(other, field);
    }

    @Override
    public int compareTo(@NonNull CalendarDay other) {
        // Natural order is by day and ignores calendarField, matching equals.
        return compare(other, Calendar.DATE);
    }

    public int compareDate(@NonNull CalendarDay other) {
        return compare(other, Calendar.DATE);
    }

    /**
     * @return below 0 before today, 0 today, above 0 after today, at this day's calendar field
     */
    public int compareWithToday() {
        // today() is computed on every call.
        return compare(today(), calendarField);
    }

    public int getDateState() {
        return compareWithToday();
    }

    /**
     * @return true if this day lies from start to end inclusive; false if either end is null
     */
    public boolean isBetween(@Nullable CalendarDay start, @Nullable CalendarDay end) {
        // Both ends are inclusive and compared by day, whatever calendarField either side holds.
        return start != null && end != null && compareDate(start) >= 0 && compareDate(end) <= 0;
    }

    /**
     * @return true if a day of the collection is the same as this one at the given field
     */
    public boolean isContainedIn(@NonNull Collection<CalendarDay> dates, int field) {
        for (CalendarDay date : dates) {
            // Null entries are skipped; an empty collection gives false.
            if (date != null && compare(date, field) == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean containsIn(@NonNull Collection<CalendarDay> dates, int field) {
        return isContainedIn(dates, field);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Distinct for months 0-11 and days 1-31: (2024, 2, 15) gives 20240215.
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + (month + 1) + "-" + day + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match createFromParcel.
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads come back as year, month, day.
            return new CalendarDay(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
