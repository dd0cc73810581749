/*
 * Clicks the patrolphone row that HiItemViewManager builds for the settings page, builds the
 * screen it starts, picks the second app id in the spinner and confirms. The choice must then
 * reach both PatrolGlobals.serverAppId and PatrolPreferences, and the screen must finish. setUp
 * starts the local server before any request, and tearDown clears the static serverAppId so it
 * cannot carry into other tests.
 */
package hik.business.ebg.patrolphone.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenResults;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.utils.PatrolPreferences;
import hik.common.hi.framework.manager.HiItemViewManager;

/** Settings row "choose app id": the module's row on the settings page opens its screen, which lists the park's app ids. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAppIdJobTest {
    private PatrolServerAccess server;

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
    }

    @After
    public void tearDown() {
        PatrolGlobals.serverAppId = null;
        server.stop();
    }

    @Test
    public void settingsRowSavesTheChosenAppId() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // With the escalation key as the only menu given, exactly one row is expected back.
        List<View> rows = HiItemViewManager.getInstance().getSettingItemViewsOfModule(settings, "patrolphone",
                Collections.singletonList("patrolphone_escalation"));
        assertEquals(1, rows.size());
        rows.get(0).findViewById(R.id.patrolphone_set_rl).performClick();
        // The row starts its screen through the application, not the settings activity, so the
        // intent is read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        Activity screen = ScreenSteps.start(started);

        Spinner appIds = screen.findViewById(R.id.patrolphoen_set_spinner);
        assertEquals(View.VISIBLE, appIds.getVisibility());
        // Two app ids are listed; position 1 is the second one, which the asserts below expect to
        // be "site".
        assertEquals(2, appIds.getAdapter().getCount());
        appIds.setSelection(1);
        // Runs the main looper so the spinner's selection callback is delivered before confirming.
        PatrolServerAccess.await(() -> false);
        // Confirming is what saves the choice; without this tap neither store changes.
        ScreenResults.tapText(screen, "确定");
        assertEquals("site", PatrolGlobals.serverAppId);
        assertEquals("site", PatrolPreferences.getInstance().getStoredValue());
        assertEquals(true, screen.isFinishing());
    }
}
