/*
 * Checks under Robolectric that tapping the switch twice reports two changes, each naming the
 * switch itself as the source, first checked and then unchecked.
 */
package com.dalsabex.hui.huiwitch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The switch reports each change with itself as the source, as the settings screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class HUISwitchTest {

    @Test
    public void tappingReportsTheSwitchAndItsState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HUISwitch huiSwitch = new HUISwitch(activity);
        List<String> changes = new ArrayList<>();
        // The cast picks the switch's own listener type for the lambda; each change is recorded as
        // whether the source is this switch, then the new state.
        huiSwitch.setOnCheckedChangeListener((HUISwitch.OnCheckedChangeListener) (source, checked) -> changes.add((source == huiSwitch) + ":" + checked));

        huiSwitch.performClick();
        huiSwitch.performClick();

        assertEquals("[true:true, true:false]", changes.toString());
    }
}
