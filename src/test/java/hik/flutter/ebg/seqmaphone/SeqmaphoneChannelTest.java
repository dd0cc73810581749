/*
 * Exercises the seqmaphone method channel of the Flutter page opened from the seqmaphone_tdtz
 * menu, and the native camera page it launches. Calls go straight to the engine's DartExecutor
 * with a Result that writes into a StringBuilder, so an answer sent later, such as the one given
 * when the camera page returns, still shows up in the builder the caller holds. The camera-list
 * test starts a local PlatformServer, logs in to it and waits by polling; tearDown clears the
 * organization set on CcmPhoneExtraManager and, if a server was started, logs out and stops it.
 */
package hik.flutter.ebg.seqmaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import hik.flutter.ebg.assemble.FlutterProxyActivity;
import hik.flutter.ebg.seqmaphone.ui.video.VideoPlayActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import platform.PlatformServer;

/**
 * The "seqmaphone" channel of the tower-crane / elevator pages: the current organization, and the
 * camera page of a piece of equipment (its cameras from the platform, the first one live).
 */
@RunWith(RobolectricTestRunner.class)
public class SeqmaphoneChannelTest {
    /**
     * Set only by the test that needs a platform backend; tearDown uses null to skip the logout
     * and stop.
     */
    private PlatformServer server;

    @After
    public void tearDown() {
        // The organization title lives in a shared singleton; resetting it keeps the empty {}
        // answer of currentOrganization for the next test.
        CcmPhoneExtraManager.getInstance().resetExtraTitleBean();
        if (server != null) {
            // Logout comes before stop, while the server is still running.
            HiCoreServerClient.getInstance().logout();
            server.stop();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times with 20 ms sleeps, about six seconds, idling the main looper each
        // round so callbacks posted from background work get delivered.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more so a timeout fails the test instead of letting it go on.
        assertTrue(condition.getAsBoolean());
    }

    private static StringBuilder call(FlutterEngine engine, String method, Object arguments) {
        StringBuilder answer = new StringBuilder();
        // Feeds a MethodCall into the channel as if it came from Dart; the Result appends
        // "success" and the value, "error" and the code, or "notImplemented".
        engine.getDartExecutor().handleMessageFromDart("seqmaphone", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.append("success ").append(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.append("error ").append(code);
            }

            @Override
            public void notImplemented() {
                answer.append("notImplemented");
            }
        });
        // Idles once so handlers on the main thread answer; a handler that defers its answer
        // leaves the builder empty for now.
        shadowOf(Looper.getMainLooper()).idle();
        // The builder itself is returned, not its text, so a reply that comes later is still
        // visible to the caller.
        return answer;
    }

    private static TextView withText(View view, String text) {
        // Depth-first search for a TextView whose text matches exactly; the first match in child
        // order wins, and null means none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void towerPageOpensTheCameraPageAndGetsItsAnswerOnReturn() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the started activity instead of running it; its intent is replayed
        // below to build the Flutter proxy page.
        assertTrue(HiMenuManager.getInstance().startMenuActivity(home, "seqmaphone_tdtz"));
        FlutterProxyActivity page = Robolectric.buildActivity(FlutterProxyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        FlutterEngine engine = page.getFlutterEngine();

        // Before any organization is set, the channel answers with an empty map.
        assertEquals("success {}", call(engine, "currentOrganization", null).toString());
        CcmPhoneExtraManager.getInstance().setExtraTitleBean("site-1", "一号工地");
        String organization = call(engine, "currentOrganization", null).toString();
        // After site-1 is set, the answer holds both an id and a name entry; substring checks make
        // the entry order irrelevant.
        assertTrue(organization, organization.contains("id=site-1") && organization.contains("name=一号工地"));

        StringBuilder answer = call(engine, "gotoVideoPlayPage", "tower-01");
        // gotoVideoPlayPage does not answer right away: the builder stays empty while the camera
        // page is open.
        assertEquals("", answer.toString());
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(VideoPlayActivity.class.getName(), started.intent.getComponent().getClassName());
        // The camera page is started for a result, and the call's argument is passed as the
        // equipmentUuid extra.
        assertEquals("tower-01", started.intent.getStringExtra("equipmentUuid"));
        // Returning with RESULT_CANCELED and no data completes the pending call with a null
        // success.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("success null", answer.toString());
        // Method names the channel does not handle are answered with notImplemented.
        assertEquals("notImplemented", call(engine, "noSuchMethod", null).toString());
    }

    @Test
    public void organizationAskedWhileTheCameraPageIsOpenLeavesItsAnswerForTheReturn() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(HiMenuManager.getInstance().startMenuActivity(home, "seqmaphone_tdtz"));
        FlutterProxyActivity page = Robolectric.buildActivity(FlutterProxyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        FlutterEngine engine = page.getFlutterEngine();

        StringBuilder answer = call(engine, "gotoVideoPlayPage", "tower-01");
        // A call made while gotoVideoPlayPage is pending is answered at once and leaves the
        // pending reply in place.
        assertEquals("success {}", call(engine, "currentOrganization", null).toString());
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // The first call's answer still arrives when the camera page returns.
        assertEquals("success null", answer.toString());
    }

    @Test
    public void cameraPageListsTheEquipmentsCamerasAndPlaysTheChosenOne() throws Exception {
        // Port 0 lets the server take a free port, read back through server.port() for the login.
        server = PlatformServer.start(0);
        AtomicReference<String> login = new AtomicReference<>();
        // the protocol that the server address screen saves for the plain-http stand-in
        RuntimeEnvironment.getApplication().getSharedPreferences("ISUPM_SERVICE_SP_DATA", android.content.Context.MODE_PRIVATE)
                .edit().putString("UPM_NET_PROTOCOL", "http").commit();
        // Logs in to the local server through the UPM data source; every callback stores a value,
        // the message on failure, so the wait ends either way and the assert shows why it failed.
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

        Intent intent = new Intent().putExtra("equipmentUuid", "tower-01");
        intent.setClassName("hik.ebg.site", VideoPlayActivity.class.getName());
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        TextView name = controller.get().findViewById(R.id.video_camera_name);
        // Waits until the camera list has loaded from the server, showing 东门入口, and the name view
        // shows the first camera, 东区塔吊.
        waitFor(() -> withText(root, "东门入口") != null && "东区塔吊".equals(name.getText().toString()));

        View other = withText(root, "东门入口");
        // The matched text sits inside a list row; the loop climbs the parents to the clickable
        // view that handles the choice.
        while (!other.isClickable()) {
            other = (View) other.getParent();
        }
        other.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the row switches the shown camera name to that camera.
        assertEquals("东门入口", name.getText().toString());
        // Takes the activity through pause, stop and destroy before tearDown stops the server.
        controller.pause().stop().destroy();
    }
}
