/*
 * Measures a SliderPaginationView built with a counts attribute of 5 under an unspecified width
 * and a 100 px AT_MOST height. It expects a width of five times 16 dp and a height of exactly 6
 * dp.
 */
package com.dalsabex.hui.paginationview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The slider is 16 dp wide per page and as tall as its 6 dp indicator where the parent lets it be. */
@RunWith(RobolectricTestRunner.class)
public class SliderPaginationViewTest {

    @Test
    public void anAtMostHeightIsMeasuredAsTheIndicatorsHeight() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SliderPaginationView slider = new SliderPaginationView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.counts, "5").build());

        slider.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));

        assertEquals(SliderPaginationView.dpToPx(activity, 16) * 5, slider.getMeasuredWidth());
        // getMeasuredHeightAndState includes the state bits, so this also requires that
        // MEASURED_STATE_TOO_SMALL is not set.
        assertEquals(SliderPaginationView.dpToPx(activity, 6), slider.getMeasuredHeightAndState());
    }
}
