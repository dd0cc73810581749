/*
 * Builds the period bar in code inside a bare activity and records each callback it fires as a
 * string of action, period type, start and end. Each test can then check how many period changes
 * happened and which action fired for the bar's current type. The arrow test and the picker test
 * both expect exactly one callback. The month wheel test drives MonthType directly, without the
 * layout.
 */
package hik.common.bbg.picktime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hik.common.bbg.picktime.view.MixTypeView;
import hik.common.bbg.picktime.wheel.IOSWheelView;

/** The statistics period bar: its arrows and its picker hand on a period with start and end. */
@RunWith(RobolectricTestRunner.class)
public class MixTypeLayoutTest {

    private Activity activity;
    private MixTypeLayout layout;
    /**
     * Filled by the three actions set in setUp. JUnit 4 makes a new test instance for every test
     * method, so the list starts empty each time.
     */
    private final List<String> periods = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new MixTypeLayout(activity);
        // The layout is created with a constructor rather than inflated, so this is called by hand
        // before the tests look up its child views by id.
        layout.onFinishInflate();
        activity.setContentView(layout);
        // Every action records the type, start and end it receives. The assertions only check each
        // string's prefix against getCurrentPeriodType.
        layout.setSelectAction((type, custom, start, end) -> periods.add("select " + type + " " + start + " " + end));
        layout.setNextAction((type, custom, start, end) -> periods.add("next " + type + " " + start + " " + end));
        layout.setPrevAction((type, custom, start, end) -> periods.add("prev " + type + " " + start + " " + end));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void arrowsStepToTheNeighbouringPeriod() {
        layout.findViewById(R.id.iv_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, periods.size());
        assertTrue(periods.get(0), periods.get(0).startsWith("prev " + layout.getCurrentPeriodType()));
    }

    @Test
    public void confirmingThePickerGivesThePickedPeriod() {
        layout.findViewById(R.id.tv_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pager = layout.findViewById(R.id.mts_switcher);
        // The picker pager gets an explicit 720x800 measure and layout, so its pages have a size
        // before the confirm button inside them is clicked.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 800);
        pager.findViewById(R.id.tv_confirm_pick).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, periods.size());
        assertTrue(periods.get(0), periods.get(0).startsWith("select " + layout.getCurrentPeriodType()));
    }

    @Test
    public void monthWheelFromTheThirtyFirstGivesTheShorterMonth() {
        Calendar now = Calendar.getInstance();
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -10);
        Calendar selected = Calendar.getInstance();
        // Last year's 31 January, a day number that February cannot hold.
        selected.set(now.get(Calendar.YEAR) - 1, Calendar.JANUARY, 31);
        LinearLayout wheels = new LinearLayout(activity);
        MixTypeView.MonthType month = new MixTypeView.MonthType(wheels, selected, min, Calendar.getInstance(), now);
        month.initWheels(activity);

        IOSWheelView monthWheel = (IOSWheelView) wheels.getChildAt(1);
        monthWheel.setCurrentItem(Calendar.FEBRUARY);
        // The change listener is called by hand with January as the old item and February as the
        // new one, as the wheel itself would report it. The month type must then keep the month as
        // February rather than rolling day 31 over into March, so the text reads year/02.
        month.onWheelChanged(monthWheel, Calendar.JANUARY, Calendar.FEBRUARY);

        assertEquals((now.get(Calendar.YEAR) - 1) + "/02", month.getDisplayText());
    }
}
