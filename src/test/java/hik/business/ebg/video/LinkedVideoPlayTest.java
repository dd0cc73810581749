/*
 * Tests the shared video screen, TlnPlayActivity, by opening it as other modules do and checking
 * live play with a snapshot and playback from an event time. A PlatformServer is started once and
 * kept for the whole class. setUp initialises the player library and media manager, then logs in
 * through the UPM data source on loopback and waits for the login callback. Each test builds a
 * caller activity, takes the intent that a static starter records on it, and launches the screen
 * from that intent. `waitFor` drives the main looper until a view reports that it is ready.
 */
package hik.business.ebg.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.business.ebg.video.realplay.BuiRealplayWindow;
import hik.bussiness.bbg.tlnphone.eventcenter.TlnPlayActivity;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import hik.common.isms.player.ISMSPlayerLib;
import platform.PlatformServer;

/**
 * The video window other modules open (the event centre's linked cameras): the first camera of the
 * list plays live through the player stand-in and a capture lands in the media library; a linked
 * recording plays back from the event time.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkedVideoPlayTest {

    /** One server for the class: the service addresses the platform gives out stay cached in the process. */
    private static PlatformServer server;
    /**
     * The Robolectric application, used to initialise the media manager.
     */
    private Application app;

    /**
     * Runs once after all tests, stopping the server that the first setUp started.
     */
    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Started only on the first setUp, so every test talks to the same server and port.
        if (server == null) {
            server = PlatformServer.start(0);
        }
        app = RuntimeEnvironment.getApplication();
        // The player library and media manager are initialised before any screen is opened.
        ISMSPlayerLib.init(true);
        HiMediaManager.getInstance().init(app);
        // signed in as the portal signs in: stream keys need a client token
        AtomicReference<String> login = new AtomicReference<>();
        // the protocol that the server address screen saves for the plain-http stand-in
        RuntimeEnvironment.getApplication().getSharedPreferences("ISUPM_SERVICE_SP_DATA", android.content.Context.MODE_PRIVATE)
                .edit().putString("UPM_NET_PROTOCOL", "http").commit();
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
    }

    @After
    public void tearDown() {
        // Signs out after each test so that the next setUp performs a fresh login.
        HiCoreServerClient.getInstance().logout();
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms each time, so it waits
     * about 200 × 50 = 10 000 ms before the final assertion fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the screen the way the event detail page does, from an activity. */
    private TlnPlayActivity open(java.util.function.Consumer<Activity> start) {
        // A plain activity that is set up first, so the starter has a live context to start the
        // screen from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(caller);
        // Robolectric records the started intent instead of launching it; building the screen from
        // that intent applies the extras the starter put in.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        TlnPlayActivity activity = Robolectric.buildActivity(TlnPlayActivity.class, intent).setup().get();
        // Runs the work that the screen queued during setup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void linkedCameraPlaysLiveAndCaptures() throws Exception {
        // A single camera with an index code, name, decode tag and transfer type, which the
        // starter passes to the screen.
        CameraInfo camera = new CameraInfo();
        camera.setIndexCode("cam-0001");
        camera.setCameraName("东门入口");
        camera.setDecodeTag("hikvision");
        camera.setTransType(1);
        ArrayList<CameraInfo> cameras = new ArrayList<>();
        cameras.add(camera);
        TlnPlayActivity activity = open(caller -> TlnPlayActivity.startRealplay(caller, cameras));

        BuiRealplayWindow window = activity.findViewById(R.id.window);
        // Waits for the capture control to be enabled, and the test treats that as the window
        // being ready to capture.
        waitFor(() -> activity.findViewById(R.id.tv_capture_realplay).isEnabled());

        // The title shows the name of the first camera in the list.
        assertEquals("东门入口", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The snapshot has to produce a non-empty file on disk.
        HiMediaFile capture = window.captureSnapshot();
        assertTrue(new File(capture.getMediaFilePath()).length() > 0);
        // Reloads the media library and looks the capture up under its own date key, which shows
        // the file was added to the library.
        HiMediaManager.getInstance().loadMediaFiles();
        assertNotNull(HiMediaManager.getInstance().getMediaFiles().get(capture.getDate()));
    }

    @Test
    public void linkedRecordingPlaysBackFromEventTime() throws Exception {
        // The event time is yesterday at hour 9, with minutes and seconds taken from the current
        // time.
        Calendar eventTime = Calendar.getInstance();
        eventTime.add(Calendar.DAY_OF_MONTH, -1);
        eventTime.set(Calendar.HOUR_OF_DAY, 9);
        PlaybackCameraInfo camera = new PlaybackCameraInfo();
        camera.setIndexCode("cam-0001");
        camera.setCameraName("东门入口");
        camera.setPlaybackUrl("0");
        // The playback start time is given in epoch milliseconds.
        camera.setPlayTime(eventTime.getTimeInMillis());
        ArrayList<PlaybackCameraInfo> cameras = new ArrayList<>();
        cameras.add(camera);
        TlnPlayActivity activity = open(caller -> TlnPlayActivity.startPlayback(caller, cameras));

        View state = activity.findViewById(R.id.tv_playback_state);
        View capture = activity.findViewById(R.id.tvCapture);
        // Once capture is enabled, the playback state label must be hidden, so no status or error
        // message is shown over the video.
        waitFor(capture::isEnabled);
        assertEquals(View.GONE, state.getVisibility());
    }
}
