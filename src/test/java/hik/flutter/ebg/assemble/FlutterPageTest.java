package hik.flutter.ebg.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import hik.business.bbg.hipublic.other.Navigator;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.ebg.c_ebg_framework.FrameworkPlugin;
import io.flutter.embedding.android.FlutterView;

/** Flutter pages: a flutter:// uri opens the page activity with its route; a menu fragment too. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageTest {

    /**
     * Depth-first search for the first FlutterView; that view's first child is read as the route
     * label. Recursion only enters ViewGroup children, so the ViewGroup cast below holds for every
     * nested call. Null comes back when no branch holds a FlutterView.
     */
    private static TextView routeText(View root) {
        if (root instanceof FlutterView) {
            // The label must be the FlutterView's first child; any other view there fails the cast
            // instead of returning null.
            return (TextView) ((FlutterView) root).getChildAt(0);
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                TextView text = routeText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Test
    public void flutterUriOpensThePageWithItsRouteUnderTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        String route = "flutter://seqmaphone/elevator/home?from=test";

        // Navigator is started from the Application, not from an activity. This is why the
        // new-task flag checked below is needed.
        Navigator.forUri(app, Uri.parse(route)).start();

        // Robolectric records the intent rather than launching it, so the test builds the activity
        // itself from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterProxyActivity.class.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context; the test checks that the navigator sets it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only create() runs at first, so the state checked next is the page before it becomes
        // visible, with the splash still in place.
        ActivityController<FlutterProxyActivity> controller = Robolectric.buildActivity(FlutterProxyActivity.class, started).create();
        FlutterProxyActivity page = controller.get();
        ViewGroup content = page.findViewById(android.R.id.content);
        // The page root is the first child of android.R.id.content; the splash is expected as a
        // sibling of the route's view inside it.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals(route, routeText(root).getText().toString());
        assertEquals("splash over the page", 2, root.getChildCount());
        assertNotNull(page.getFlutterEngine().getPlugins().get(FrameworkPlugin.class));

        // The activity must reach visible before idling. Idling the main looper for one second
        // then runs the delayed work that is expected to remove the splash, taking the child count
        // from 2 to 1.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("splash gone after the fade", 1, root.getChildCount());
    }

    @Test
    public void menuFragmentShowsItsRouteAndOtherKeysGetNone() {
        FlutterDelegate delegate = FlutterDelegates.getDelegate();
        Fragment fragment = delegate.getMenuFragment("flutter://seqmaphone/tower/home");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is not null in the checks that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(fragment instanceof FlutterPageFragment);
        assertEquals("flutter://seqmaphone/tower/home", routeText((ViewGroup) fragment.getView()).getText().toString());
        // With a lookup that answers null for every key, a plain menu key must give no fragment
        // rather than a Flutter page.
        assertNull(FlutterDelegates.createMenuAction(key -> null).getMenuFragment("ccmphone_statistics"));
        // A key no menu knows is expected to give null from the framework's manager, not an
        // exception.
        assertNull(HiMenuManager.getInstance().getMenuFragment("no_such_menu"));
    }
}
