/*
 * Drives a SwipeRefreshLayout built in code with synthetic finger drags and counts the listener
 * calls. The tests cover the refresh gate: one call per drag past the threshold, and none for a
 * second drag until refreshComplete. A short drag gives none, and so does any drag while refresh
 * is switched off or the view is disabled. Two startRefresh calls in a row give one call.
 */
package hik.common.bbg.refresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Pull to refresh: a pull past the refresh height calls the listener once per refresh. */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {

    private SwipeRefreshLayout layout;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipeRefreshLayout(activity);
        // A plain child is added before onFinishInflate, so the layout has a content child, as an
        // inflated layout would at that point.
        layout.addView(new View(activity));
        layout.onFinishInflate();
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        // Measure and layout are run by hand, so the layout has its 480x800 size before any touch
        // arrives.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setRefreshListener(view -> refreshes++);
    }

    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The drag is split into ten equal moves. A distance of 600 gives steps of 60 px and ends
        // at y = 610, where the up event is sent.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + distance * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingFarEnoughRefreshesUntilComplete() {
        pull(600);
        assertEquals(1, refreshes);

        pull(600);
        assertEquals("no second refresh while one runs", 1, refreshes);

        // Ends the running refresh. Idling the looper lets any posted finishing work run before
        // the next pull.
        layout.refreshComplete(true);
        shadowOf(Looper.getMainLooper()).idle();
        pull(600);
        assertEquals(2, refreshes);
    }

    @Test
    public void shortOrDisabledPullDoesNotRefresh() {
        // A 60 px pull stays under the refresh height, so the listener is not called.
        pull(60);
        assertEquals(0, refreshes);

        layout.setRefreshEnable(false);
        pull(600);
        assertEquals(0, refreshes);

        layout.setRefreshEnable(true);
        // Refresh is switched back on but the view itself is disabled, which must also block the
        // pull.
        layout.setEnabled(false);
        pull(600);
        assertEquals(0, refreshes);
    }

    @Test
    public void startRefreshCallsTheListener() {
        layout.startRefresh();
        // The second call arrives while the first refresh is still running, so the listener is not
        // called again.
        layout.startRefresh();
        assertEquals(1, refreshes);
    }
}
