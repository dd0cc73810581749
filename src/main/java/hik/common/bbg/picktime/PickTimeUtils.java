/*
 * Static helpers for a date and time picker: calendar arithmetic on 1-based year, month and day
 * ints, parsing those ints into Date values, quarter and hour-list calculations, switching custom
 * period choices on or off by range length, and small Android UI helpers. The methods are
 * independent except that getDayOfWeek goes through parseDate and getDaysInMonthAdjusted goes
 * through getDaysInMonth. Parsing uses the default time zone; getHoursOfDay uses the TimeZone
 * passed to it.
 */
package hik.common.bbg.picktime;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.bbg.picktime.model.CustomPeriod;
import hik.common.bbg.picktime.model.PeriodType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;


public class PickTimeUtils {

    public static void showToast(@NonNull Context context, @NonNull String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Month is 1-based. The leap test groups as (divisible by 4 and not by 100) or divisible by
     * 400, so February of 1900 gives 28 and February of 2000 gives 29. Any month not listed,
     * including 0 or 13, falls to the default of 30.
     */
    public static int getDaysInMonth(int year, int month) {
        boolean isLeap = (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0);
        int days;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 2:
                days = isLeap ? 29 : 28;
                break;
            default:
                days = 30;
                break;
        }
        return days;
    }

    /**
     * Moves a month that is one step past either end into the neighbouring year before the lookup:
     * month 13 of 2024 reads January 2025 (31) and month 0 of 2024 reads December 2023 (31). Every
     * month above 12 becomes January.
     */
    public static int getDaysInMonthAdjusted(int year, int month) {
        if (month > 12) {
            ++year;
            month = 1;
        } else if (month < 1) {
            --year;
            month = 12;
        }

        return getDaysInMonth(year, month);
    }


    public static int getDayOfWeek(int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        Date date1 = parseDate(year, month, day);
        if (date1 != null) {
            date.setTime(date1);
            // Monday = 1 ... Sunday = 7
            int pos = ((date.get(Calendar.DAY_OF_WEEK) - 2) + 7) % 7;
            // Calendar counts Sunday as 1 and Saturday as 7, so the line above maps Monday (2) to
            // 0 and Sunday (1) to (-1 + 7) % 7 = 6; this increment lifts them to 1 and 7. When
            // parseDate returns null, the method returns 0 instead.
            pos++;
            return pos >= 0 ? pos : 0;
        } else {
            return 0;
        }
    }

    /**
     * Zero-pads the month and day, so (2024, 3, 5) becomes "2024/03/05", and parses the result as
     * midnight in the default time zone. The formatter is lenient by default, so 2024/02/30 rolls
     * over to 1 March rather than failing. A ParseException gives null.
     */
    public static Date parseDate(int year, int month, int day) {
        Date dateString = null;
        String monthPar;
        if (month > 9) {
            monthPar = month + "";
        } else {
            monthPar = "0" + month;
        }
        String dayPar;
        if (day > 9) {
            dayPar = day + "";
        } else {
            dayPar = "0" + day;
        }

        String format = year + "/" + monthPar + "/" + dayPar;
        try {
            dateString = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(format);
        } catch (ParseException e) {
        }
        return dateString;
    }

    /**
     * The same approach with a time of day: (2024, 1, 2, 3, 4, 5) is formatted as "2024/01/02
     * 03:04:05". The result is null when parsing throws.
     */
    @Nullable
    public static Date parseDateTime(int year, int month, int day, int hour, int minute, int sec) {
        String date = String.format(Locale.getDefault(), "%04d/%02d/%02d %02d:%02d:%02d", year, month, day, hour, minute, sec);
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).parse(date);
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * Calendar.MONTH is zero-based, so May (4) gives 4 / 3 = 1, plus 1, which is quarter 2.
     */
    public static int getQuarter(@NonNull Calendar calendar) {
        int month = calendar.get(Calendar.MONTH);
        int quarter = month / 3;
        return quarter + 1;
    }

    // Moves the calendar to the first or last day of the given quarter (1 to 4).
    public static void setPeriodBoundary(@NonNull Calendar calendar, int type, boolean isStart) {
        // Type 1 and every value other than 2, 3 or 4 take the default branch, which is the first
        // quarter. Only month and day change; the year and the time of day are left as they were.
        switch (type) {
            case 2:
                calendar.set(Calendar.MONTH, isStart ? Calendar.APRIL : Calendar.JUNE);
                calendar.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 30);
                break;
            case 3:
                calendar.set(Calendar.MONTH, isStart ? Calendar.JULY : Calendar.SEPTEMBER);
                calendar.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 30);
                break;
            case 4:
                calendar.set(Calendar.MONTH, isStart ? Calendar.OCTOBER : Calendar.DECEMBER);
                calendar.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 31);
                break;
            default:
                calendar.set(Calendar.MONTH, isStart ? Calendar.JANUARY : Calendar.MARCH);
                calendar.set(Calendar.DAY_OF_MONTH, isStart ? 1 : 31);
                break;
        }
    }

    /**
     * The helper calendar starts at the current time in timeZone and copies only the year, month
     * and day, then begins at the minimum hour. It steps by one elapsed hour and reads the
     * wall-clock hour back. On a daylight-saving change, a skipped hour is therefore missing from
     * the list and a repeated hour can appear twice. The loop stops on reaching max, and max is
     * appended afterwards, so an ordinary day gives 0 to 23.
     */
    public static List<Integer> getHoursOfDay(@NonNull Calendar calendar, @NonNull TimeZone timeZone) {
        List<Integer> hours = new ArrayList<>();

        Calendar hourCalendar = Calendar.getInstance(timeZone);
        hourCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        hourCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        hourCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        int max = hourCalendar.getActualMaximum(Calendar.HOUR_OF_DAY);
        int min = hourCalendar.getActualMinimum(Calendar.HOUR_OF_DAY);
        hourCalendar.set(Calendar.HOUR_OF_DAY, min);
        int hour = min;
        while (hour < max) {
            hours.add(hour);
            hourCalendar.add(Calendar.HOUR_OF_DAY, 1);
            hour = hourCalendar.get(Calendar.HOUR_OF_DAY);
        }
        hours.add(max);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String hint = "getHours: calender = "
                + String.format("%d%02d%02d", year, month, day);
        Log.d("Utils", hint + "\nhours = " + hours);
        return hours;
    }

    /**
     * Compares the arrays element by element from index 0, like year/month/day tuples: {2024, 5,
     * 1} against {2024, 4, 30} is decided at index 1 and returns true. Equal arrays return false.
     * b must be at least as long as a.
     */
    public static boolean isGreater(@NonNull int[] a, @NonNull int[] b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] > b[i]) {
                return true;
            } else if (a[i] < b[i]) {
                return false;
            }
        }
        return false;
    }

    /**
     * Sets the enable flag of each CUSTOM-type period from the range length in days and reports
     * whether any flag changed. For 40 days, DAY is off (over 31), WEEK is on (8 to 365), MONTH
     * and QUARTER are on (over 31) and YEAR is off (365 or less). The flags are set on enum
     * constants, which are single shared instances.
     */
    public static boolean updateCustomPeriods(int days) {
        boolean changeState = false;
        CustomPeriod[] customPeriods = CustomPeriod.values();
        for (CustomPeriod customPeriod : customPeriods) {
            if (customPeriod.getType() != PeriodType.CUSTOM.getType()) {
                continue;
            }

            boolean enable = customPeriod.isEnable();
            switch (customPeriod) {
                case DAY:
                    boolean enableDay = days <= 31;
                    customPeriod.setEnable(enableDay);
                    changeState = changeState || (enable != enableDay);
                    break;
                case WEEK:
                    boolean enableWeek = days > 7 && days <= 365;
                    customPeriod.setEnable(enableWeek);
                    changeState = changeState || (enable != enableWeek);
                    break;
                case MONTH:
                    boolean enableMonth = days > 31;
                    customPeriod.setEnable(enableMonth);
                    changeState = changeState || (enable != enableMonth);
                    break;
                case QUARTER:
                    boolean enableQuarter = days > 31;
                    customPeriod.setEnable(enableQuarter);
                    changeState = changeState || (enable != enableQuarter);
                    break;
                case YEAR:
                    boolean enableYear = days > 365;
                    customPeriod.setEnable(enableYear);
                    changeState = changeState || (enable != enableYear);
                    break;
            }
        }
        return changeState;
    }

    public static String getWeekdayName(@NonNull Calendar calendar, @NonNull Context context) {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return context.getString(R.string.picktime_monday);
            case Calendar.TUESDAY:
                return context.getString(R.string.picktime_tuesday);
            case Calendar.WEDNESDAY:
                return context.getString(R.string.picktime_wednesday);
            case Calendar.THURSDAY:
                return context.getString(R.string.picktime_thursday);
            case Calendar.FRIDAY:
                return context.getString(R.string.picktime_friday);
            case Calendar.SATURDAY:
                return context.getString(R.string.picktime_saturday);
            default:
                return context.getString(R.string.picktime_sunday);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
