/*
 * Drives the live preview menu against a local PlatformServer under Robolectric. setUp logs in
 * over plain http, opens the "vmsphone_preview" menu fragment in a bare activity and keeps the
 * adapter of its window group. The tests pick cameras by tapping visible labels, as a user would.
 * They then poll player status, the media library, the fragment manager or the PTZ state the
 * server has recorded. Both helpers that wait alternate idling the main looper with real sleeps,
 * because login and player results come back off the main thread.
 */
package hik.bussiness.isms.vmsphone.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.litepal.LitePal;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroup;
import hik.bussiness.isms.vmsphone.widget.window.WindowGroupAdapter;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.corewrapper.support.HikDataSourceCache;
import hik.common.isms.player.ISMSPlayerLib;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import platform.PlatformServer;

/**
 * Live preview: the menu key opens the multi-window screen; a camera picked from the resource
 * picker plays in the current window through the player stand-in; window count changes keep the
 * playing windows; PTZ opens only on a camera whose privileges grant it.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {

    /**
     * Static, so it is started by the first setUp and reused by every later test in the class;
     * stopServer shuts it down once after all of them.
     */
    private static PlatformServer server;
    private AppCompatActivity activity;
    /**
     * Adapter of the opened screen's window group; the tests reach every window view, the current
     * window and the window mode through it.
     */
    private WindowGroupAdapter windows;

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Only the first setUp starts the server; later tests reuse the same instance and read the
        // port back through port().
        if (server == null) {
            server = PlatformServer.start(0);
        }
        // Every service address below is built from this base, so requests from the preview go to
        // the local server on its real port.
        String base = "http://127.0.0.1:" + server.port();
        // Seeding the cache with these service addresses and the component version means the
        // screen finds its endpoints here, before it opens.
        HikDataSourceCache.getInstance().putServiceAddress("vmsvmsweb", base + "/vms/");
        HikDataSourceCache.getInstance().putServiceAddress("irdsirds", base + "/irds/");
        HikDataSourceCache.getInstance().putComponentVersion("vms", "1.4.0");
        // The database, player library and media manager are set up before any screen exists; the
        // capture test later reads files back through the same media manager.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        ISMSPlayerLib.init(true);
        HiMediaManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Stays null until a callback fires, then holds "ok" or the server's message, so a failed
        // login shows its reason in the assert below.
        AtomicReference<String> login = new AtomicReference<>();
        // the protocol that the server address screen saves for the plain-http stand-in
        RuntimeEnvironment.getApplication().getSharedPreferences("ISUPM_SERVICE_SP_DATA", android.content.Context.MODE_PRIVATE)
                .edit().putString("UPM_NET_PROTOCOL", "http").commit();
        // The callback can run on another thread, which is why the result goes through an
        // AtomicReference and the test polls for it.
        UPMDataSourceInjection.provideDataSourceFactory().login("admin", "Abc12345", null, false,
                "127.0.0.1", String.valueOf(server.port()), new UPMDataSource.LoginCallback() {
                    @Override
                    public void onSuccess(String token, int userType) {
                        login.set("ok");
                    }

                    @Override
                    public void onError(int code, String message, boolean retry, int remain, long wait) {
                        login.set(message);
                    }

                    @Override
                    public void onModifyPassword(int code, String message, String token) {
                        login.set(message);
                    }
                });
        waitFor(() -> login.get() != null);
        assertEquals("ok", login.get());

        // The menus have to be loaded before a fragment can be looked up by its menu key.
        HiMenuManager menus = HiMenuManager.getInstance();
        menus.loadMenus();
        Fragment fragment = menus.getMenuFragment("vmsphone_preview");
        // Checking the type here makes a wrong menu mapping fail in setUp rather than at a later
        // cast.
        assertTrue(fragment instanceof MultiPreviewFragment);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, and the idle that follows runs its posted
        // work, so the window group can be found straight after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        WindowGroup group = activity.findViewById(R.id.window_group);
        windows = group.getWindowGroupAdapter();
    }

    @After
    public void tearDown() {
        // Idling after finish lets the destroy callbacks run before the session is logged out.
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        HiCoreServerClient.getInstance().logout();
    }

    /**
     * Up to 200 rounds of idle plus a 50 ms sleep, about ten seconds. The condition is checked
     * once more at the end, so a timeout fails as an assertion and not as an exception.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The shown text view with this text, or null. */
    private static android.widget.TextView text(View root, String text) {
        // A hidden view hides its whole subtree, so labels in closed panels are never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            // Children are searched from last to first, so where two views carry the same text,
            // the one drawn on top is found first.
            for (int i = ((android.view.ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                android.widget.TextView found = text(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown item with this text, as the user does. */
    private void tap(String label) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        AtomicReference<View> found = new AtomicReference<>();
        // Up to 100 tries, about five seconds. Each try idles first, so a label that appears after
        // a click or a load is still found.
        for (int i = 0; i < 100 && found.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found.set(text(root, label));
            if (found.get() == null) {
                Thread.sleep(50);
            }
        }
        assertTrue("shown: " + label, found.get() != null);
        View view = found.get();
        // The matched text view usually sits inside a clickable row, so the click goes to the
        // nearest ancestor that has a click listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a camera from the region tree of the resource picker. */
    private void pick(String... path) throws InterruptedException {
        // Opens the resource picker, then taps each tree label in order; each tap waits for its
        // label to appear, so the path must go from the top of the tree down.
        tap("资源");
        for (String label : path) {
            tap(label);
        }
    }

    private static int status(WindowItemView window) {
        // Only preview windows are passed in; the tests compare the raw status codes this returns.
        return ((PreviewWindowView) window).getPlayerStatus();
    }

    @Test
    public void pickedCameraPlaysInTheCurrentWindow() throws Exception {
        List<WindowItemView> all = windows.getAllWindowViews();
        // Four windows show by default, out of all the adapter holds.
        assertEquals(4, windows.getShowingWindowViews().size());
        // Selecting window 1 makes it the current window, so the pick plays there while window 0
        // keeps its initial status.
        all.get(1).setCurrentWindowItemSelected();
        pick("工地", "东区", "出入口", "东门入口");
        waitFor(() -> status(all.get(1)) == 3);
        // Index 1 of the window's string data holds the picked camera's code.
        assertEquals("cam-0001", ((PreviewWindowView) all.get(1)).getStringData(1));
        assertEquals(1, status(all.get(0)));

        // a capture of the playing window lands in the media library
        activity.findViewById(R.id.isms_video_preview_capture_view).performClick();
        waitFor(() -> {
            // Reloading on every poll picks up a capture file that is written after the click.
            HiMediaManager.getInstance().loadMediaFiles();
            return !HiMediaManager.getInstance().getMediaFiles().isEmpty();
        });

        // its recordings open from the preview's playback button
        activity.findViewById(R.id.isms_video_preview_goto_playback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("error_fragment_preview")
                instanceof hik.bussiness.isms.vmsphone.playback.PlaybackFragment2);
    }

    @Test
    public void windowCountChangeKeepsThePlayingWindows() throws Exception {
        List<WindowItemView> all = windows.getAllWindowViews();
        // With no selection made, the first pick lands in the first window, which is current at
        // the start.
        WindowItemView first = all.get(0);
        WindowItemView second = all.get(1);
        pick("工地", "东区", "出入口", "东门入口");
        second.setCurrentWindowItemSelected();
        pick("工地", "西区", "西区材料场");
        waitFor(() -> status(first) == 3 && status(second) == 3);

        // one window a page: the current camera stays on screen and plays, the other one stops
        activity.findViewById(R.id.isms_video_preview_model_one_view).performClick();
        assertEquals(1, windows.getWindowMode());
        assertEquals(1, windows.getShowingWindowViews().size());
        assertEquals(second, windows.getShowingWindowViews().get(0));
        assertEquals(3, status(second));
        // The window that is no longer shown moves to status 5 at once, while the shown window
        // keeps playing.
        assertEquals(5, status(first));

        // four a page again: both play
        activity.findViewById(R.id.isms_video_preview_model_four_view).performClick();
        assertEquals(2, windows.getWindowMode());
        assertTrue(windows.getShowingWindowViews().contains(first));
        // Coming back to four windows restarts the hidden camera asynchronously, so this check
        // polls where the one-window checks did not.
        waitFor(() -> status(first) == 3 && status(second) == 3);
    }

    @Test
    public void ptzOpensOnlyOnCamerasThatGrantIt() throws Exception {
        // No window is selected here, so both picks replace the camera in this same current
        // window.
        PreviewWindowView window = (PreviewWindowView) windows.getCurrentWindowView();
        View ptzButton = activity.findViewById(R.id.isms_video_preview_ptz_view);

        pick("工地", "东区", "东区塔吊");
        // its privileges are in (preview), PTZ is not among them
        waitFor(() -> status(window) == 3 && window.hasControl("preview"));
        ptzButton.performClick();
        assertFalse(window.isPtzVisible());

        pick("工地", "东区", "出入口", "东门入口");
        waitFor(() -> status(window) == 3 && window.hasControl("ptzControl"));
        ptzButton.performClick();
        assertTrue(window.isPtzVisible());
        // Opening PTZ also switches the group to one window a page.
        assertEquals(1, windows.getWindowMode());
    }

    /** What the camera was last told, as the stand-in's access service keeps it. */
    private static JsonObject ptz(String camera) {
        // The server keeps its state as JSON; the "ptz" object holds one entry per camera code.
        JsonObject all = server.data("video.json").getAsJsonObject("ptz");
        // A missing object or camera gives an empty object, so checks such as has("moving") read
        // false instead of failing on null.
        return all == null || !all.has(camera) ? new JsonObject() : all.getAsJsonObject(camera);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same moment, and meta state is 0, for every event these
        // tests send.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void ptzPresetCallAndArrowMoveReachTheCamera() throws Exception {
        PreviewWindowView window = (PreviewWindowView) windows.getCurrentWindowView();
        pick("工地", "东区", "出入口", "东门入口");
        waitFor(() -> status(window) == 3 && window.hasControl("ptzControl"));
        activity.findViewById(R.id.isms_video_preview_ptz_view).performClick();
        activity.findViewById(R.id.ptz_preset_point_button).performClick();
        View call = activity.findViewById(R.id.ptz_pop_preset_get);
        // The preset call button only becomes usable after the panel has loaded, so the click
        // waits for it.
        waitFor(call::isEnabled);
        call.performClick();
        waitFor(() -> ptz("cam-0001").has("preset"));
        assertEquals(1, ptz("cam-0001").get("preset").getAsInt());

        // the panel's stick pushed down turns the camera until it is let go
        View stick = activity.findViewById(R.id.isms_video_ptz_handshake_view);
        float x = stick.getWidth() / 2f;
        float y = stick.getHeight() / 2f;
        touch(stick, MotionEvent.ACTION_DOWN, x, y);
        // The move goes straight down from the centre, by 0.4 of the stick's width.
        touch(stick, MotionEvent.ACTION_MOVE, x, y + stick.getWidth() * 0.4f);
        waitFor(() -> ptz("cam-0001").has("moving"));
        // The test expects the server to have stored the value 22 for this push.
        assertEquals(22, ptz("cam-0001").get("moving").getAsInt());
        touch(stick, MotionEvent.ACTION_UP, x, y + stick.getWidth() * 0.4f);
        // the stop goes half a second after the release
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        waitFor(() -> !ptz("cam-0001").has("moving"));
    }

    @Test
    public void cancelledPtzTouchesStopTheCamera() throws Exception {
        PreviewWindowView window = (PreviewWindowView) windows.getCurrentWindowView();
        pick("工地", "东区", "出入口", "东门入口");
        waitFor(() -> status(window) == 3 && window.hasControl("ptzControl"));
        activity.findViewById(R.id.isms_video_preview_ptz_view).performClick();

        // the stick pushed down, then its gesture taken away (a parent intercepts it)
        View stick = activity.findViewById(R.id.isms_video_ptz_handshake_view);
        // The touch points come from the stick's size, so the test waits for layout; at width zero
        // every event would land on the corner.
        waitFor(() -> stick.getWidth() > 0);
        float x = stick.getWidth() / 2f;
        float y = stick.getHeight() / 2f;
        touch(stick, MotionEvent.ACTION_DOWN, x, y);
        touch(stick, MotionEvent.ACTION_MOVE, x, y + stick.getWidth() * 0.4f);
        waitFor(() -> ptz("cam-0001").has("moving"));
        // A cancel ends the gesture without an up event; the camera must still stop, as it does
        // after a release.
        touch(stick, MotionEvent.ACTION_CANCEL, x, y + stick.getWidth() * 0.4f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        waitFor(() -> !ptz("cam-0001").has("moving"));

        // the zoom-in button held, then its gesture cancelled
        activity.findViewById(R.id.ptz_focal_distance_button).performClick();
        View zoomIn = activity.findViewById(R.id.ptz_pop_focal_length_add);
        // A down event inside the button starts the zoom, and a cancel of it has to stop it again.
        touch(zoomIn, MotionEvent.ACTION_DOWN, 1, 1);
        waitFor(() -> ptz("cam-0001").has("moving"));
        touch(zoomIn, MotionEvent.ACTION_CANCEL, 1, 1);
        waitFor(() -> !ptz("cam-0001").has("moving"));
    }

    @Test
    public void landscapePtzHelpLeadsToThePtzBar() throws Exception {
        PreviewWindowView window = (PreviewWindowView) windows.getCurrentWindowView();
        pick("工地", "东区", "出入口", "东门入口");
        waitFor(() -> status(window) == 3 && window.hasControl("ptzControl"));
        // "+land" adds landscape to the current configuration; the idle lets the screen handle the
        // change before PTZ is opened.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(Looper.getMainLooper()).idle();

        // the first PTZ in landscape shows the gesture help; its button opens the PTZ bar
        activity.findViewById(R.id.isms_video_preview_ptz_view).performClick();
        View help = activity.findViewById(R.id.isms_video_land_ptz_help_view);
        assertEquals(View.VISIBLE, help.getVisibility());
        activity.findViewById(R.id.isms_video_ptz_help_know_btn).performClick();
        assertEquals(View.GONE, help.getVisibility());
        assertTrue(((PTZActionBarView) activity.findViewById(R.id.ptz_action_bar_view)).isLandscapePanelVisible());
    }
}
