package hik.business.ebg.patrolphone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.List;

import hik.business.bbg.appportal.event.EventManager;
import hik.business.ebg.patrolphone.moduel.api.PatrolphoneSource;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;

/** Test helper: screens as the user goes through them (menu key, next screen, taps, texts). */
public final class ScreenSteps {
    private ScreenSteps() {
    }

    /** Opens the menu key from a home screen and starts the screen it names. */
    public static Activity menu(String key) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(key, HiMenuManager.getInstance().startMenuActivity(home, key));
        return next(home);
    }

    /** Starts the screen the given one opened last (waiting for it), with its answers loaded. */
    public static Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // Waits up to about 3 s for the start, then fails, naming the screen.
        PatrolServerAccess.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", started[0]);
        return start(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the full lifecycle, then drains the looper for the whole wait so the first requests
        // are answered.
        PatrolServerAccess.await(() -> false);
        return screen;
    }

    /** Measures and lays out the screen as a 1080x1920 phone shows it. */
    public static View layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The texts of the views the screen shows (visible, with a size). */
    public static List<String> shown(Activity screen) {
        List<String> out = new ArrayList<>();
        texts(layout(screen), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        // Views of size zero are skipped, so the screen must be laid out first, as shown() does.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until the screen shows the text; true if it does. */
    public static boolean waitFor(Activity screen, String text) throws InterruptedException {
        // a screen may chain requests (accept, then details): give it a few rounds
        for (int round = 0; round < 3 && !shown(screen).contains(text); round++) {
            // Each round waits up to about 3 s, so up to about 9 s in all.
            PatrolServerAccess.await(() -> shown(screen).contains(text));
        }
        return shown(screen).contains(text);
    }

    /** Taps the drawn row of the list with the given id. */
    public static void tapRow(Activity screen, int listId, int position) throws InterruptedException {
        // Only rows drawn within the 1920-pixel height are found; a position below that gives null
        // and fails.
        layout(screen);
        RecyclerView list = screen.findViewById(listId);
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("row " + position + " not drawn", row);
        row.performClick();
        PatrolServerAccess.await(() -> false);
    }

    /** Taps the view with the given id. */
    public static void tap(Activity screen, int id) throws InterruptedException {
        View view = screen.findViewById(id);
        assertNotNull(screen.getResources().getResourceEntryName(id), view);
        view.performClick();
        PatrolServerAccess.await(() -> false);
    }

    /** Adds a photo through the picture cell at the position: "take a photo", the camera writes it. */
    public static void takePhoto(Activity screen, int pickViewId) throws Exception {
        ViewGroup pick = screen.findViewById(pickViewId);
        layout(screen);
        // The add cell is the last adapter position, e.g. two photos plus the add cell gives
        // position 2.
        View cell = ((RecyclerView) pick.getChildAt(0)).getLayoutManager().findViewByPosition(
                ((RecyclerView) pick.getChildAt(0)).getAdapter().getItemCount() - 1);
        assertNotNull("add cell not drawn", cell);
        cell.findViewById(hik.ebg.site.R.id.iv_pick_image).performClick();
        // Item 0 of the chooser dialog is taken as "take a photo".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent capture = shadowOf(screen).getNextStartedActivity();
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs under Robolectric, so an 8x8 JPEG at quality 90 is written to the path
        // the screen asked the camera to fill.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // When EXTRA_OUTPUT is given, the capture result carries no data; the screen reads the
        // file instead.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        PatrolServerAccess.await(() -> false);
    }

    /** Hands the result the finished screen set back to the screen that opened it. */
    public static void returnTo(Activity parent, Activity child) throws InterruptedException {
        // A child that has not finished has no final result to hand back.
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        PatrolServerAccess.await(() -> false);
    }

    /** Taps the view with the given text in the dialog shown last. */
    public static void tapInDialog(String text) throws InterruptedException {
        List<View> found = new ArrayList<>();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, found);
        assertTrue("no " + text + " in the dialog", !found.isEmpty());
        found.get(0).performClick();
        PatrolServerAccess.await(() -> false);
    }

    private static void withText(View view, String text, List<View> out) {
        // contentEquals compares the characters, so styled text matches too; here no visibility
        // filter is applied and the first match is tapped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    /** Logs the user in as the portal does: the account, then the login event every module hears. */
    public static void loginAs(String userId) {
        HiAccount account = new HiAccount();
        account.setUserIndexCode(userId);
        // The account is set before the event so a module reading it while handling the login sees
        // the new user.
        HiCoreServerClient.getInstance().setAccountInfo(account);
        EventManager.sendLoginRemoteNotification("success", "account");
        // the module's requests go out on the client the event built
        PatrolphoneSource.getInstance().reset();
    }

    /** Taps the first shown view with the given text. */
    public static void tapText(Activity screen, String text) throws InterruptedException {
        List<View> found = new ArrayList<>();
        withText(layout(screen), text, found);
        // isShown needs the view and all its ancestors visible, so matches in hidden parts are
        // dropped.
        found.removeIf(view -> !view.isShown());
        assertTrue("no " + text + " on " + screen.getClass().getSimpleName(), !found.isEmpty());
        found.get(0).performClick();
        PatrolServerAccess.await(() -> false);
    }
}
