/*
 * Shows a start-date picker and, once a date is picked, an end-date picker. It then sends both
 * dates, earliest first, straight to the fragment's onActivityResult under the caller's request
 * code. The listeners capture the fragment and request code, and the second listener also sees the
 * first date. Dates travel as "yyyy-MM-dd" text: toCalendar parses it and format builds it. A
 * separate helper turns full date-time text into milliseconds.
 */
package hik.bussiness.bbg.tlnphone.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date range for the to-do filter: two date pickers (start, then end); the result comes back to
 * the fragment's onActivityResult as "start_date" / "end_date" ("yyyy-MM-dd"), cancelling the
 * first picker resets the range ("is_reset").
 */
public class CalendarUtils {

    private static final String DATE = "yyyy-MM-dd";

    public static void startCalendarSelect(final Fragment fragment, String startDate, String endDate, final int requestCode) {
        // A null or unparsable startDate leaves the calendar at the current time, so the first
        // picker opens on today.
        final Calendar start = toCalendar(startDate);
        DatePickerDialog first = new DatePickerDialog(fragment.requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months count from 0; format adds 1, so (2024, 4, 1) becomes
                // "2024-05-01".
                final String from = format(year, month, day);
                // The second picker opens on the start date just chosen.
                Calendar end = toCalendar(from);
                DatePickerDialog second = new DatePickerDialog(fragment.requireContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String to = format(year, month, day);
                        Intent data = new Intent();
                        // Zero-padded fixed-width text sorts like the dates it names. If the user
                        // picks "2024-05-10" and then "2024-05-03", start_date is "2024-05-03" and
                        // end_date is "2024-05-10".
                        data.putExtra("start_date", from.compareTo(to) <= 0 ? from : to);
                        data.putExtra("end_date", from.compareTo(to) <= 0 ? to : from);
                        // No activity is launched; the fragment's own onActivityResult is called
                        // directly, and requestCode is what lets it tell this result apart.
                        fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
                    }
                }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
                second.show();
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        // The neutral button reports RESULT_OK with is_reset true and no date extras, so the
        // receiver must check is_reset before reading dates.
        first.setButton(DatePickerDialog.BUTTON_NEUTRAL, "重置", (dialog, which) ->
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("is_reset", true)));
        first.show();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds; null when it does not parse.
     */
    public static Long dateTotimeStamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            if (date != null) {
                calendar.setTime(new SimpleDateFormat(DATE, Locale.getDefault()).parse(date));
            }
        } catch (ParseException e) {
            // today
        }
        return calendar;
    }

    private static String format(int year, int month, int day) {
        // Locale.US keeps the digits ASCII whatever the device language, so the text parses back
        // and compares correctly.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
    }
}
