/*
 * Drives the vertical month-list calendar under Robolectric: each test puts a calendar into a
 * set-up activity through show, taps day cells found by walking the RecyclerView sections, and
 * checks the selection, the range label, the confirm callback and the section titles. show clears
 * the selection and installs a listener that appends "start end" to confirmed, so each test's
 * confirms pile up in that list in order. Every tap and date change is followed by idling the main
 * looper, so queued main-thread work runs before cells are looked up.
 */
package hik.common.hui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.common.hui.calendar.data.CalendarDay;
import hik.common.hui.calendar.format.WeekDayNameFormatter;
import hik.common.hui.calendar.itemview.HUIBaseItemView;
import hik.common.hui.calendar.itemview.HUIWeekDayView;
import hik.common.hui.calendar.pageview.HUICalendarPagerView;
import hik.common.hui.calendar.vedrtical.HUIVerticalCalendarView;

/** The date-range calendar of patrol's leave screen (its layout patrolphone_activity_choose_calendar). */
@RunWith(RobolectricTestRunner.class)
public class HUIVerticalCalendarViewTest {

    /**
     * Built and taken through its lifecycle anew for each test, as JUnit makes one instance per
     * test method; it hosts every calendar through setContentView.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Gets one "start end" string per confirm callback; a single-day pick shows as the day
     * followed by null, and an empty list means confirm did not call back.
     */
    private final List<String> confirmed = new ArrayList<>();

    private HUIVerticalCalendarView show(HUIVerticalCalendarView calendar, CalendarDay month) {
        // A view may have only one parent, so a calendar inflated inside another layout, as in the
        // first test, is detached before setContentView adds it.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        activity.setContentView(calendar);
        // Clears any selection before the listener and month are set, so each test starts with no
        // picked days.
        calendar.clearSelectedDates();
        calendar.setOnDateSelectedConfirmListener((start, end) -> confirmed.add(start + " " + end));
        // Months are zero-based as in java.util.Calendar: CalendarDay.of(2024, 2, 1) is March
        // 2024, as the label asserted in the first test shows.
        calendar.setCurrentDate(month);
        // Runs the queued tasks so the list has laid out its sections before cells are searched.
        idle();
        return calendar;
    }

    private static void idle() {
        // Robolectric holds main-looper tasks until idled; this runs everything posted so far,
        // including work queued by the preceding calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(HUIVerticalCalendarView calendar) {
        // The month sections are this RecyclerView's children; only attached children can be
        // reached this way, not every adapter item.
        return calendar.findViewById(R.id.hui_calendar_recyclerview);
    }

    /** The shown cell of {@code day} in its own month's section. */
    private static HUIBaseItemView cell(HUIVerticalCalendarView calendar, CalendarDay day) {
        RecyclerView list = list(calendar);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each section is a ViewGroup whose child 0 is the title TextView and child 1 the
            // month page holding the day cells.
            HUICalendarPagerView page = (HUICalendarPagerView) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
            // Sections are matched by the month of their first view day, and only a matching
            // section is scanned for the date.
            if (page.getFirstViewDay().getMonth() != day.getMonth()) {
                continue;
            }
            // Scans the page's cells and returns the first whose date equals day.
            for (int j = 0; j < page.getChildCount(); j++) {
                HUIBaseItemView item = (HUIBaseItemView) page.getChildAt(j);
                if (item.getDate().equals(day)) {
                    return item;
                }
            }
        }
        // Reached when no attached section holds a cell for the day, failing the test at the
        // lookup.
        throw new AssertionError("no cell for " + day);
    }

    private static void tap(HUIVerticalCalendarView calendar, CalendarDay day) {
        // Clicks the cell as a user tap would, then idles so the selection update and any posted
        // redraw finish.
        cell(calendar, day).performClick();
        idle();
    }

    @Test
    public void pickingARangeBackwardsConfirmsItInOrder() {
        // Inflated with a null parent, yet the calendar sits inside this tree, so show has to
        // detach it.
        View screen = LayoutInflater.from(activity).inflate(
                hik.business.ebg.patrolphone.R.layout.patrolphone_activity_choose_calendar, null);
        HUIVerticalCalendarView calendar = show(
                screen.findViewById(hik.business.ebg.patrolphone.R.id.hui_vertical_calendar_view), CalendarDay.of(2024, 2, 1));
        CalendarDay fifth = CalendarDay.of(2024, 2, 5);
        CalendarDay twentieth = CalendarDay.of(2024, 2, 20);

        // The later day is tapped first, to check that the range is still ordered start before
        // end.
        tap(calendar, twentieth);
        tap(calendar, fifth);

        // Month index 2 shows as 3月: taps on 2024-2-20 then 2024-2-5 give 2024年3月5日 - 2024年3月20日,
        // earlier day first despite the tap order.
        assertEquals("2024年3月5日 - 2024年3月20日",
                ((TextView) calendar.findViewById(R.id.hui_calendar_select_date_show_view)).getText().toString());
        // Both end days of the range are marked selected.
        assertTrue(cell(calendar, fifth).isSelected() && cell(calendar, twentieth).isSelected());
        calendar.findViewById(R.id.hui_calendar_confirm_btn).performClick();
        // Confirm reports the range once, start before end: the fifth, then the twentieth.
        assertEquals("[" + fifth + " " + twentieth + "]", confirmed.toString());
    }

    @Test
    public void aThirdDayStartsOverAndOneDayConfirmsWithoutEnd() {
        HUIVerticalCalendarView calendar = show(new HUIVerticalCalendarView(activity), CalendarDay.of(2024, 2, 1));
        // Confirm with nothing selected must not call the listener at all.
        calendar.findViewById(R.id.hui_calendar_confirm_btn).performClick();
        assertEquals("nothing picked, nothing confirmed", "[]", confirmed.toString());

        tap(calendar, CalendarDay.of(2024, 2, 5));
        tap(calendar, CalendarDay.of(2024, 2, 20));
        // A third tap after a finished range starts a new pick, so the 5th is no longer selected
        // and the 25th stands alone.
        tap(calendar, CalendarDay.of(2024, 2, 25));

        assertFalse(cell(calendar, CalendarDay.of(2024, 2, 5)).isSelected());
        calendar.findViewById(R.id.hui_calendar_confirm_btn).performClick();
        // A single picked day confirms with a null end, so the entry reads the 25th followed by
        // null.
        assertEquals("[" + CalendarDay.of(2024, 2, 25) + " null]", confirmed.toString());
    }

    @Test
    public void aRangeSetAfterATappedDayReplacesIt() {
        HUIVerticalCalendarView calendar = show(new HUIVerticalCalendarView(activity), CalendarDay.of(2024, 2, 1));
        // A tapped single day is pending when the range is set in code.
        tap(calendar, CalendarDay.of(2024, 2, 1));
        calendar.setDateRangeSelected(CalendarDay.of(2024, 2, 2), CalendarDay.of(2024, 2, 4));
        calendar.findViewById(R.id.hui_calendar_confirm_btn).performClick();
        // The confirmed pair is the range set in code, the 2nd to the 4th, not the tapped 1st.
        assertEquals("[" + CalendarDay.of(2024, 2, 2) + " " + CalendarDay.of(2024, 2, 4) + "]", confirmed.toString());
    }

    @Test
    public void sectionsAreMonthsAcrossTheYearWithinTheRange() {
        // With no range set, the first attached section is the current month: month index 0 of
        // 2025 is titled 2025年1月.
        HUIVerticalCalendarView calendar = show(new HUIVerticalCalendarView(activity), CalendarDay.of(2025, 0, 10));
        ViewGroup first = (ViewGroup) list(calendar).getChildAt(0);
        assertEquals("2025年1月", ((TextView) first.getChildAt(0)).getText().toString());

        // The range from 15 Nov 2024 to 10 Feb 2025 covers November, December, January and
        // February, so the adapter has four items across the year boundary.
        calendar.setCalendarRangeDates(CalendarDay.of(2024, 10, 15), CalendarDay.of(2025, 1, 10));
        calendar.setCurrentDate(CalendarDay.of(2024, 11, 1));
        idle();
        assertEquals(4, list(calendar).getAdapter().getItemCount());
        first = (ViewGroup) list(calendar).getChildAt(0);
        // After moving to 1 Dec 2024, December's section is the first attached child.
        assertEquals("2024年12月", ((TextView) first.getChildAt(0)).getText().toString());
    }

    @Test
    public void aMondayFirstLocaleStillShowsTheMonthsLastDay() {
        Locale locale = Locale.getDefault();
        // The default locale is switched so weeks start on Monday, and it is restored in finally
        // so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // August 2025 starts on a Friday: six Sunday-first rows, five Monday-first ones.
            HUIVerticalCalendarView calendar = show(new HUIVerticalCalendarView(activity), CalendarDay.of(2025, 7, 1));
            HUIBaseItemView last = cell(calendar, CalendarDay.of(2025, 7, 31));
            // The 31st must end within its page's height; a page sized for too few week rows would
            // cut it off and fail here.
            assertTrue(last.getBottom() <= ((View) last.getParent()).getHeight());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void futureDisabledAndOutOfRangeDaysCannotBePicked() {
        // Sets hui_calendar_aftertoday_enable to false, read by the calendar when it is built with
        // these attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_calendar_aftertoday_enable, "false").build();
        // March 1 of next year is after today on whatever day the test runs.
        CalendarDay future = CalendarDay.of(CalendarDay.today().getYear() + 1, 2, 1);
        HUIVerticalCalendarView calendar = show(new HUIVerticalCalendarView(activity, attrs), future);
        tap(calendar, future);
        // Tapping the disabled future day selects nothing.
        assertTrue(calendar.getSelectedDates().isEmpty());
        assertFalse(cell(calendar, future).isEnabled());

        calendar = new HUIVerticalCalendarView(activity);
        calendar.setCalendarRangeDates(CalendarDay.of(2024, 2, 10), CalendarDay.of(2024, 2, 20));
        calendar.setDatesEnabled(Collections.singletonList(CalendarDay.of(2024, 2, 12)));
        // The range and the enabled dates are set before show attaches the view.
        show(calendar, CalendarDay.of(2024, 2, 1));
        assertTrue(cell(calendar, CalendarDay.of(2024, 2, 12)).isEnabled());
        // The 9th lies before the range and is hidden, not just disabled; the 11th lies inside it
        // but is missing from the enabled list, so it is disabled.
        assertEquals(View.INVISIBLE, cell(calendar, CalendarDay.of(2024, 2, 9)).getVisibility());
        assertFalse(cell(calendar, CalendarDay.of(2024, 2, 11)).isEnabled());
    }

    @Test
    public void aWeekDayFormatterNamesTheHeaderDay() {
        HUIWeekDayView monday = new HUIWeekDayView(activity, Calendar.MONDAY);
        // With no formatter the Monday header reads 一; setting a formatter relabels the existing
        // view at once, giving Mon for Locale.US.
        assertEquals("一", monday.getText().toString());
        monday.setWeekDayFormatter(new WeekDayNameFormatter(Locale.US));
        assertEquals("Mon", monday.getText().toString());
    }

    @Test
    public void theSeasonCalendarHasOneSectionPerYear() {
        HUIVerticalCalendarView calendar = new HUIVerticalCalendarView(activity);
        // Mode 3 is set before the range and before show; with a range from Jan 2022 to Dec 2024
        // the list then has one section per year.
        calendar.setMode(3);
        calendar.setCalendarRangeDates(CalendarDay.of(2022, 0, 1), CalendarDay.of(2024, 11, 31));
        show(calendar, CalendarDay.of(2023, 4, 1));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(calendar).getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) list(calendar).getChildAt(i)).getChildAt(0)).getText().toString());
        }
        // All three year sections are attached, and their titles read in year order.
        assertEquals("[2022年, 2023年, 2024年]", titles.toString());
    }
}
