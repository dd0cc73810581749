/*
 * Robolectric tests for the single-date HuiHorizontalCalendarView. The view is used both when
 * inflated from ceqmphone's popup layout and when built in code. show() makes the view the
 * activity's content, records every listener call into picked as "day selected", and idles the
 * main looper. cell() finds a day cell on its month's page, and title() reads the header. The
 * tests tap cells, set dates and ranges and turn pages, then compare the selection, the header,
 * the pager and the recorded calls.
 */
package hik.hui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.hui.calendar.data.CalendarDay;

/** The single-date calendar of the environment-monitor screens (ceqmphone's calendar popup layout). */
@RunWith(RobolectricTestRunner.class)
public class HuiHorizontalCalendarViewTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * picked list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Compared through toString, so one call for a day shows as "[<day> true]" and no call shows
     * as "[]".
     */
    private final List<String> picked = new ArrayList<>();

    /**
     * The listener is set after the view is attached, and idling afterwards runs posted layout and
     * paging work before any cell is looked up. The same calendar is returned so a test can build
     * and show it in one line.
     */
    private HuiHorizontalCalendarView show(HuiHorizontalCalendarView calendar) {
        activity.setContentView(calendar);
        calendar.setOnDateSelectedListener((day, selected) -> picked.add(day + " " + selected));
        shadowOf(Looper.getMainLooper()).idle();
        return calendar;
    }

    /** The day cell of {@code day} on its own month's page. */
    private static CalendarDayView cell(HuiHorizontalCalendarView calendar, CalendarDay day) {
        // Only the pager's live pages are children. Pages are matched by month alone, not by year,
        // and every child of a matching page is cast to CalendarDayView. A day whose page is not
        // live ends in the AssertionError.
        HuiCalendarViewPager pager = calendar.findViewById(R.id.hui_calendar_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            HuiMonthPagerView page = (HuiMonthPagerView) pager.getChildAt(i);
            if (page.getCurrentDay().getMonth() != day.getMonth()) {
                continue;
            }
            for (int j = 0; j < page.getChildCount(); j++) {
                CalendarDayView cell = (CalendarDayView) page.getChildAt(j);
                if (cell.getDate().equals(day)) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    private static String title(HuiHorizontalCalendarView calendar) {
        return ((TextView) calendar.findViewById(R.id.hui_calendar_date_textview)).getText().toString();
    }

    @Test
    public void pickingADayHandsItToTheListener() {
        // The layout is inflated with no parent. The calendar must then leave the popup's tree,
        // because a view that already has a parent cannot be set as the activity's content.
        View popup = LayoutInflater.from(activity).inflate(hik.business.ebg.ceqmphone.R.layout.ebg_cepmphone_dialog_calendar, null);
        HuiHorizontalCalendarView calendar = popup.findViewById(hik.business.ebg.ceqmphone.R.id.hui_horizontal_calendarView);
        ((android.view.ViewGroup) popup).removeView(calendar);
        show(calendar);
        CalendarDay today = CalendarDay.today();
        // The default selection is today. The header joins year and month without padding, e.g.
        // 2024 and 3 give "2024年3月".
        assertEquals(today, calendar.getSelectedDate());
        assertEquals(today.getYear() + "年" + today.getMonth() + "月", title(calendar));

        // Day 1 of this month, or day 2 when today is the 1st, so the other day always differs
        // from today and stays on the same page.
        CalendarDay other = CalendarDay.from(today.getYear(), today.getMonth(), today.getDay() == 1 ? 2 : 1);
        cell(calendar, other).performClick();

        // Exactly one listener call is expected, with selected true. Afterwards only the tapped
        // cell stays selected.
        assertEquals("[" + other + " true]", picked.toString());
        assertEquals(other, calendar.getSelectedDate());
        assertTrue(cell(calendar, other).isSelected());
        assertFalse(cell(calendar, today).isSelected());
    }

    @Test
    public void settingADateKeepsOnlyThatDay() {
        HuiHorizontalCalendarView calendar = show(new HuiHorizontalCalendarView(activity));
        CalendarDay today = CalendarDay.today();
        CalendarDay other = CalendarDay.from(today.getYear(), today.getMonth(), today.getDay() == 1 ? 2 : 1);
        // setSelectedDate replaces the whole selection with that one day and is expected not to
        // call the date listener.
        calendar.setSelectedDate(other);
        assertEquals(Collections.singletonList(other), calendar.getSelectedDates());
        assertEquals("[]", picked.toString());
    }

    @Test
    public void forwardAndBackPageByMonthAcrossTheYear() {
        HuiHorizontalCalendarView calendar = show(new HuiHorizontalCalendarView(activity));
        List<CalendarDay> months = new ArrayList<>();
        calendar.setOnMonthChangedListener(months::add);
        // Starting from 15 December 2024, one step forward must land on 1 January 2025. The
        // current date becomes the first of the new month and the header reads "2025年1月".
        calendar.setCurrentDate(CalendarDay.from(2024, 12, 15));
        shadowOf(Looper.getMainLooper()).idle();

        calendar.findViewById(R.id.hui_calendar_go_forward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalendarDay.from(2025, 1, 1), calendar.getCurrentDate());
        assertEquals("2025年1月", title(calendar));

        // Two back clicks are made before a single idle, and both must count: from 1 January 2025
        // to 1 November 2024. The month listener's last call carries that same date.
        calendar.findViewById(R.id.hui_calendar_go_back).performClick();
        calendar.findViewById(R.id.hui_calendar_go_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CalendarDay.from(2024, 11, 1), calendar.getCurrentDate());
        assertEquals(CalendarDay.from(2024, 11, 1), months.get(months.size() - 1));

        // A range of 1 November to 31 December 2024 gives one page per month, so the adapter count
        // is 2. On the first page the back button is disabled.
        calendar.setCalendarRangeDates(CalendarDay.from(2024, 11, 1), CalendarDay.from(2024, 12, 31));
        calendar.setCurrentDate(CalendarDay.from(2024, 11, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calendar.findViewById(R.id.hui_calendar_go_back).isEnabled());
        assertEquals(2, ((HuiCalendarViewPager) calendar.findViewById(R.id.hui_calendar_viewpager)).getAdapter().getCount());
    }

    @Test
    public void futureOutOfRangeAndDisabledDaysCannotBePicked() {
        // With the after-today attribute false, a day in March 2030 (after today) must produce no
        // listener call when tapped.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hui_calendar_aftertoday_enable, "false").build();
        HuiHorizontalCalendarView calendar = show(new HuiHorizontalCalendarView(activity, attrs));
        CalendarDay first = CalendarDay.from(2030, 3, 1);
        calendar.setCurrentDate(first);
        shadowOf(Looper.getMainLooper()).idle();
        cell(calendar, first).performClick();
        assertEquals("[]", picked.toString());

        // show replaces the content view and adds a listener to the new calendar. picked is shared
        // with the first calendar and is still empty here.
        calendar = show(new HuiHorizontalCalendarView(activity));
        // The range is 10 to 20 March 2024. As this test uses it, the days passed to
        // setDatesEnabled are the ones refused: 9 March (before the range) and 12 March give no
        // call, while 11 March does.
        calendar.setCalendarRangeDates(CalendarDay.from(2024, 3, 10), CalendarDay.from(2024, 3, 20));
        calendar.setDatesEnabled(Collections.singletonList(CalendarDay.from(2024, 3, 12)));
        calendar.setCurrentDate(CalendarDay.from(2024, 3, 15));
        shadowOf(Looper.getMainLooper()).idle();
        cell(calendar, CalendarDay.from(2024, 3, 9)).performClick();
        cell(calendar, CalendarDay.from(2024, 3, 12)).performClick();
        assertEquals("[]", picked.toString());
        cell(calendar, CalendarDay.from(2024, 3, 11)).performClick();
        assertEquals("[" + CalendarDay.from(2024, 3, 11) + " true]", picked.toString());
    }

    @Test
    public void aShownMonthTakesANewRangeAndClearedDisabledDays() {
        HuiHorizontalCalendarView calendar = show(new HuiHorizontalCalendarView(activity));
        calendar.setCurrentDate(CalendarDay.from(2024, 3, 15));
        shadowOf(Looper.getMainLooper()).idle();
        calendar.setDatesEnabled(Collections.singletonList(CalendarDay.from(2024, 3, 12)));
        calendar.setDatesEnabled(Collections.emptyList());
        calendar.setCalendarRangeDates(CalendarDay.from(2024, 3, 10), CalendarDay.from(2024, 3, 20));
        shadowOf(Looper.getMainLooper()).idle();
        cell(calendar, CalendarDay.from(2024, 3, 9)).performClick();
        assertEquals("[]", picked.toString());
        cell(calendar, CalendarDay.from(2024, 3, 12)).performClick();
        assertEquals("[" + CalendarDay.from(2024, 3, 12) + " true]", picked.toString());
    }
}
