/*
 * Runs the app's launch in Robolectric: builds the launcher activity, optionally accepts the
 * agreement dialog, declines a notifications prompt if one is up, then follows started intents
 * through screens that finish straight away until one stays. With no stored server address it
 * expects the server-address screen, and once a host and port are stored, the login screen.
 */
package hik.ebg.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import hik.business.bbg.appportal.login.LoginActivity;
import hik.business.bbg.appportal.login.LoginSettingActivity;
import hik.business.bbg.appportal.login.LoginUtil;
import hik.common.hi.framework.manager.HiFrameworkApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launch: framework Application, launcher, splash, then the server-address or login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Lets the splash's background work (version check) end, then gives the next screen started. */
    private static Intent nextScreen() throws InterruptedException {
        // Up to 100 rounds, each advancing the main looper clock by 200 ms and then sleeping 50 ms
        // of real time for background threads: about 20 s of looper time and at least 5 s of real
        // time before it gives up with null.
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Starts the screen and follows screens that pass straight on, to the first one that stays. */
    private static Class<?> follow(Intent intent) throws Exception {
        while (true) {
            // The intent's component names the class, which must be an Activity subclass or
            // asSubclass throws.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // A screen that has called finish during setup only passes on, so its next started
            // screen is followed instead.
            if (!activity.isFinishing()) {
                return cls;
            }
            intent = nextScreen();
            assertNotNull("no screen after " + cls.getSimpleName(), intent);
        }
    }

    private static android.view.View findText(android.view.View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text also matches on its
        // characters.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Class<?> launch(boolean acceptAgreement) throws Exception {
        // MainActivity is the launcher; setup runs it through create, start and resume.
        Robolectric.buildActivity(MainActivity.class).setup();
        if (acceptAgreement) {
            // The agreement dialog must be the latest dialog and showing; its OK button accepts
            // it.
            Dialog agreement = ShadowDialog.getLatestDialog();
            assertTrue(agreement.isShowing());
            agreement.findViewById(R.id.dialog_ok_btn).performClick();
        }
        Intent next = nextScreen();
        Dialog notify = ShadowDialog.getLatestDialog();
        // No screen started while a dialog is still showing is taken as the splash's notifications
        // prompt.
        if (next == null && notify != null && notify.isShowing()) {
            // First start with push switched off: the splash asks to open notifications; not now.
            findText(notify.getWindow().getDecorView(), "暂不开启").performClick();
            next = nextScreen();
        }
        assertNotNull("the splash started no screen", next);
        return follow(next);
    }

    @Test
    public void firstStartShowsServerAddressThenLoginOnceAnAddressIsStored() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HiFrameworkApplication);

        // Without a stored address the launch settles on LoginSettingActivity.
        assertEquals(LoginSettingActivity.class, launch(true));

        LoginUtil.setLoginHost("127.0.0.1");
        LoginUtil.setLoginPort("8080");
        // The second launch passes false, so no agreement dialog is accepted; with host and port
        // stored the launch settles on LoginActivity.
        assertEquals(LoginActivity.class, launch(false));
    }
}
