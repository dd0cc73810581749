/*
 * Shows a TimePickView in a bare activity, taps a wheel by sending a down and up pair at a
 * computed height, and reads the resulting date back with getDisplayDate. Native graphics mode
 * lets the wheels really draw. settle pumps the main looper with a drawn frame between steps, so
 * the wheel's timed scroll can finish. The mode 2 test uses a future date and expects the tap to
 * move one month. The mode 1 test expects a pick beyond today to come back to the current day.
 */
package hik.common.bbg.picktime.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import hik.common.bbg.picktime.R;
import hik.common.bbg.picktime.wheel.IOSWheelView;

/** The date wheels: tapping the row under the selection moves to the next value and gives that date. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimePickViewTest {

    /**
     * A field initializer, so every test instance gets its own freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private TimePickView showPicker(int mode, Calendar display) {
        TimePickView picker = new TimePickView(activity);
        picker.setType("yyyyMMdd");
        picker.setMode(mode);
        picker.setDisplayDate(display.getTimeInMillis());
        // The fixed 720 px width matches the bitmap that settle draws into.
        activity.setContentView(picker, new ViewGroup.LayoutParams(720, ViewGroup.LayoutParams.WRAP_CONTENT));
        settle(picker);
        return picker;
    }

    /** Lets the wheel's timer steps run, drawing a frame each time as the screen would. */
    private static void settle(View view) {
        Canvas frame = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
        // Sixty rounds of 20 ms of looper time give the wheel about 1.2 s to finish scrolling.
        // Each round also sleeps 15 ms of real time.
        for (int i = 0; i < 60; i++) {
            view.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A short tap on the wheel at the given number of rows below its centre row. */
    private static void tapRowsBelowCentre(IOSWheelView wheel, int rows) {
        // The wheel draws its rows around a half cylinder whose arc, height times π/2, is shared
        // by itemsVisible + 1 rows, so this is one row's arc length. For example, a height of 400
        // with 7 visible rows gives 400 × π/2 / 8 ≈ 78.5.
        float rowHeight = wheel.getHeight() * (float) Math.PI / 2f / (wheel.getItemsVisible() + 1);
        float radius = wheel.getHeight() / 2f;
        // Arc length from the top edge to the centre row, plus the requested number of rows. The
        // integer division counts whole rows, so 7 visible rows gives (7 + 2) / 2 = 4. With
        // rowHeight 78.5 and rows = 1, the arc is 4 × 78.5 + 78.5 = 392.5.
        double arc = (wheel.getItemsVisible() + 2) / 2 * rowHeight + rows * rowHeight;
        // Projects the arc back onto the flat screen: a point at angle arc/radius from the top
        // lies radius × (1 − cos angle) below it. With radius 200 and arc 392.5, the angle is
        // about 1.96 rad, cos is about −0.38, and y is about 276.
        float y = (float) (radius - radius * Math.cos(arc / radius));
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, y, 0));
        settle(wheel);
    }

    private static Calendar calendarOf(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void tappingTheNextMonthGivesThatDate() {
        Calendar june = Calendar.getInstance();
        // 15 June of next year, which always lies in the future.
        june.set(june.get(Calendar.YEAR) + 1, Calendar.JUNE, 15);
        TimePickView picker = showPicker(2, june);

        tapRowsBelowCentre(picker.findViewById(R.id.iwv_month), 1);

        Calendar picked = calendarOf(picker.getDisplayDate());
        assertEquals(june.get(Calendar.YEAR), picked.get(Calendar.YEAR));
        assertEquals(Calendar.JULY, picked.get(Calendar.MONTH));
        assertEquals(15, picked.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void aFutureDateInPastOnlyModeGoesBackToNow() {
        Calendar now = Calendar.getInstance();
        Calendar lastYear = Calendar.getInstance();
        lastYear.set(now.get(Calendar.YEAR) - 1, Calendar.JUNE, 15);
        TimePickView picker = showPicker(1, lastYear);

        // Two rows below the centre of the year wheel is two years after last year, that is next
        // year, which is in the future for this mode.
        tapRowsBelowCentre(picker.findViewById(R.id.iwv_year), 2);

        Calendar picked = calendarOf(picker.getDisplayDate());
        assertEquals(now.get(Calendar.YEAR), picked.get(Calendar.YEAR));
        // Checking the day of the year shows the date goes back to today itself, not just to this
        // year.
        assertEquals(now.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
    }
}
