/*
 * Launches the swipe hint screen twice. The first time the boolean direction extra is set to true,
 * so it shows the swipe-right hint for going back a level, and a tap on the layout finishes it.
 * The second time there is no extra, so it falls back to the swipe-left hint for entering the next
 * level.
 */
package hik.bussiness.isms.vmsphone.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hik.bussiness.isms.vmsphone.R;

/**
 * The swipe hint over the region cards: the direction extra picks the hint, a tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeHelpTest {

    @Test
    public void hintFollowsDirectionAndTapCloses() {
        Intent back = new Intent(RuntimeEnvironment.getApplication(), SwipeHelperActivity.class)
                .putExtra("swipe_direction", true);
        SwipeHelperActivity activity = Robolectric.buildActivity(SwipeHelperActivity.class, back).setup().get();
        assertEquals("向右滑动返回上一级", ((TextView) activity.findViewById(R.id.swipe_name_view)).getText().toString());
        activity.findViewById(R.id.swipe_help_layout).performClick();
        assertTrue(activity.isFinishing());

        // No intent is given here, so the activity takes its default direction, which the
        // assertion shows is the swipe-left hint.
        SwipeHelperActivity next = Robolectric.buildActivity(SwipeHelperActivity.class).setup().get();
        assertEquals("向左滑动进入下一级", ((TextView) next.findViewById(R.id.swipe_name_view)).getText().toString());
    }
}
