/*
 * Drives the video settings flow through Robolectric-built activities. The framework's setting row
 * for the module starts VideoSetActivity, and its rows start DecodeSetActivity and
 * StreamQualitySetActivity. Each choice is checked twice: once in the VmsPhoneSettings singleton
 * and once in the label or switch that a settings screen shows. Started activities are never
 * launched for real; each test reads the recorded intent and builds the target activity from it.
 */
package hik.bussiness.isms.vmsphone.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import com.dalsabex.hui.huiwitch.HUISwitch;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.common.hi.framework.manager.HiItemViewManager;

/**
 * Video settings: the module's settings row (found by the framework) opens the settings screen,
 * whose rows open the decode and quality screens and whose switches write the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest {

    @Test
    public void settingsRowOpensScreenAndDecodeChoiceIsSaved() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asks the framework for the setting rows of the module "b-isms-vmsphone" and expects
        // exactly one row back.
        List<View> rows = HiItemViewManager.getInstance().getSettingItemViewsOfModule(host, "b-isms-vmsphone", null);
        assertNotNull(rows);
        assertEquals(1, rows.size());

        rows.get(0).performClick();
        // The shadow records the intent instead of starting the activity, so the next step builds
        // the target screen from that intent.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoSetActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<VideoSetActivity> controller = Robolectric.buildActivity(VideoSetActivity.class, open).setup();
        VideoSetActivity settings = controller.get();
        TextView decodeText = settings.findViewById(R.id.decode_text);
        // Before any choice is made, the screen shows the soft-decode label.
        assertEquals("软解码", decodeText.getText().toString());

        settings.findViewById(R.id.decode_layout).performClick();
        Intent decode = shadowOf(settings).getNextStartedActivity();
        DecodeSetActivity decodeScreen = Robolectric.buildActivity(DecodeSetActivity.class, decode).setup().get();
        decodeScreen.findViewById(R.id.rb_hard_decode).performClick();
        // Picking hard decode must both close the decode screen and set isDecode in the shared
        // settings.
        assertTrue(decodeScreen.isFinishing());
        assertTrue(VmsPhoneSettings.getInstance().isDecode());

        // The settings screen stays open during the choice, so pausing and resuming it is what
        // must refresh decodeText; the same view object is read again afterwards.
        controller.pause().resume();
        assertEquals("硬解码", decodeText.getText().toString());

        HUISwitch flow = settings.findViewById(R.id.flow_switch);
        // Flipping whatever the current value is keeps the check independent of the starting
        // state; setChecked alone, without a click, must write the setting.
        boolean before = VmsPhoneSettings.getInstance().isVideoFlow();
        flow.setChecked(!before);
        assertEquals(!before, VmsPhoneSettings.getInstance().isVideoFlow());
    }

    @Test
    public void directConnectTurnedOnStaysOnWhenTheScreenOpensAgain() {
        VideoSetActivity settings = Robolectric.buildActivity(VideoSetActivity.class).setup().get();
        HUISwitch direct = settings.findViewById(R.id.direct_connection_switch);
        assertFalse(direct.isChecked());
        // The click toggles the switch and saves the setting; a fresh activity built afterwards
        // must read the saved value when it is created.
        direct.performClick();
        settings.finish();

        VideoSetActivity again = Robolectric.buildActivity(VideoSetActivity.class).setup().get();
        assertTrue(((HUISwitch) again.findViewById(R.id.direct_connection_switch)).isChecked());
        assertTrue(VmsPhoneSettings.getInstance().isDeviceDirectlyConnect());
    }

    @Test
    public void qualityChoiceIsSavedAndShown() {
        VideoSetActivity settings = Robolectric.buildActivity(VideoSetActivity.class).setup().get();
        settings.findViewById(R.id.stream_quality_layout).performClick();
        Intent quality = shadowOf(settings).getNextStartedActivity();
        StreamQualitySetActivity screen = Robolectric.buildActivity(StreamQualitySetActivity.class, quality).setup().get();
        screen.findViewById(R.id.rb_quality_high).performClick();
        assertTrue(screen.isFinishing());
        // A new settings screen, not a resumed one, so the quality label must come from the saved
        // value at creation.
        VideoSetActivity again = Robolectric.buildActivity(VideoSetActivity.class).setup().get();
        assertEquals("高清", ((TextView) again.findViewById(R.id.stream_quality_text)).getText().toString());
    }
}
