/*
 * Represents a day as three ints, with month 1 to 12. It converts to and from java.util Calendar
 * and Date in the default time zone and writes itself to a Parcel. Ordering compares year, then
 * month, then day, and isAfter and isInRange are built on isBefore and equals. Values are not
 * checked, so out-of-range months or days are kept as given.
 */
package hik.hui.calendar.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * An immutable day: year, month (1-12) and day of month.
 */
public final class CalendarDay implements Parcelable {

    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @NonNull
    public static CalendarDay today() {
        return from(Calendar.getInstance());
    }

    @NonNull
    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    public static CalendarDay from(@Nullable Calendar calendar) {
        if (calendar == null) {
            // A null Calendar or Date yields null, not today.
            return null;
        }
        // Calendar months are zero-based, so + 1 gives 1 to 12.
        return from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(@Nullable Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return from(calendar);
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
     * @return this day at midnight in the default time zone
     */
    @NonNull
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // Clearing first leaves no part of the current time in the result; month - 1 converts back
        // to Calendar's zero-based month.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    public boolean isBefore(@NonNull CalendarDay other) {
        if (year != other.year) {
            return year < other.year;
        }
        if (month != other.month) {
            return month < other.month;
        }
        return day < other.day;
    }

    public boolean isAfter(@NonNull CalendarDay other) {
        // Neither equal nor before means strictly after.
        return !equals(other) && !isBefore(other);
    }

    /**
     * @return true if this day is not before min and not after max; a null end does not bound
     */
    public boolean isInRange(@Nullable CalendarDay min, @Nullable CalendarDay max) {
        // Both ends are inclusive: a day equal to min or max is in range.
        return !(min != null && isBefore(min)) && !(max != null && isAfter(max));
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
        // Packs year, two digits of month and two of day. For months 1 to 12 and days 1 to 31 the
        // month and day part stays below 10000, so distinct days get distinct codes.
        return (year * 10000) + (month * 100) + day;
    }

    @Override
    public String toString() {
        return "CalendarDay{" + year + "-" + month + "-" + day + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads follow the write order of
            // year, month, day.
            return new CalendarDay(in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
