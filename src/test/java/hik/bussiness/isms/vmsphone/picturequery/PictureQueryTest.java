/*
 * Drives the picture query menu end to end against a local PlatformServer. setUp stores the video
 * and resource service addresses and the component version, signs in through the user service over
 * http, and resets the cached remote data source so the next lookup picks it again. The test picks
 * cameras in the region tree and checks that out-of-range start times are refused. It then opens
 * the results, taps the newest picture and recreates the detail screen. waitFor, text, tap and
 * pickStartTime idle the main looper so the results of each step are in place before the next one.
 */
package hik.bussiness.isms.vmsphone.picturequery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureDetailActivity;
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureDetailFragment;
import hik.bussiness.isms.vmsphone.picturequery.picture.PictureQueryShowActivity;
import hik.bussiness.isms.vmsphone.playback.TimePickerDialog;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.support.HikDataSourceCache;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import hik.common.isms.vmslogic.VMSLogicInjection;
import platform.PlatformServer;

/**
 * Picture query: pick cameras from the region tree, pick the start time, query the captured
 * pictures of each camera from the video component and open one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureQueryTest {

    /**
     * A new server per test, stopped in tearDown.
     */
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start(0);
        // The base has no trailing slash; each service path adds its own.
        String base = "http://127.0.0.1:" + server.port();
        // What the platform's service list gives the app: the video component (1.4.0 searches
        // captured pictures) and the resource directory.
        HikDataSourceCache.getInstance().putServiceAddress("vmsvmsweb", base + "/vms/");
        HikDataSourceCache.getInstance().putServiceAddress("irdsirds", base + "/irds/");
        HikDataSourceCache.getInstance().putComponentVersion("vms", "1.4.0");
        // signed in through the user service, as the login screen does
        AtomicReference<String> login = new AtomicReference<>();
        // the protocol that the server address screen saves for the plain-http stand-in
        RuntimeEnvironment.getApplication().getSharedPreferences("ISUPM_SERVICE_SP_DATA", android.content.Context.MODE_PRIVATE)
                .edit().putString("UPM_NET_PROTOCOL", "http").commit();
        // The login uses the server's host and port; the null and false arguments are passed as
        // the call takes them.
        UPMDataSourceInjection.provideDataSourceFactory().login("admin", "Abc12345", null, false,
                "127.0.0.1", String.valueOf(server.port()), new UPMDataSource.LoginCallback() {
                    @Override
                    public void onSuccess(String token, int userType) {
                        login.set("ok");
                    }

                    @Override
                    public void onError(int code, String message, boolean retry, int remain, long wait) {
                        // Failures store their code and message, so the assertion below prints the
                        // cause instead of only timing out.
                        login.set(code + " " + message);
                    }

                    @Override
                    public void onModifyPassword(int code, String message, String token) {
                        login.set(code + " " + message);
                    }
                });
        assertEquals("ok", waitFor(login::get));
        // the data source picks its implementation by version once per process
        Field field = VMSLogicInjection.class.getDeclaredField("sRemoteDataSource");
        field.setAccessible(true);
        // The target is null because the field is static; clearing it makes the next lookup choose
        // again, now with the version stored above.
        field.set(null, null);
    }

    @After
    public void tearDown() {
        HiCoreServerClient.getInstance().logout();
        server.stop();
    }

    /**
     * Up to 100 rounds of idling and a 50 ms sleep, about 5 seconds. null and Boolean.FALSE both
     * count as not yet, so it serves both view lookups and true/false conditions. The first
     * acceptable value is returned; otherwise it throws AssertionError.
     */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = found.get();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The shown text view with this text, or null. */
    private static TextView text(View root, String text) {
        // Invisible subtrees are skipped, and children are searched from last to first, so when
        // the same text is shown in stacked views, the one added last, on top, is found.
        // contentEquals compares the CharSequence directly, spans included.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row (or view) that shows the text. */
    private static void tap(View root, String label) throws InterruptedException {
        // It climbs to the nearest ancestor that has a click listener, which is stricter than
        // isClickable. If none has one, it stops at the topmost View and clicks that.
        View view = waitFor(() -> text(root, label));
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling after the click lets posted work, such as loading the next tree level, run before
        // the next tap looks for its row.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the start time, days from today at 00:00, in the time picker. */
    private static void pickStartTime(AppCompatActivity host, int days) {
        host.findViewById(R.id.vmsphone_query_start_time_select_view).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        // The offset is counted from today; for example, -1 gives yesterday at 00:00, and 1 gives
        // tomorrow at 00:00. Seconds and milliseconds keep the current time's values.
        start.add(Calendar.DAY_OF_MONTH, days);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        picker.setTime(start);
        ((IsmsCommonTitleBar) picker.findViewById(R.id.time_picker_titler)).getRightView(0).performClick();
        // Pressing the title bar's first right view confirms the time; idling applies it to the
        // query screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void camerasAndTimePickedPicturesListedAndOneOpened() throws Exception {
        HiMenuManager menus = HiMenuManager.getInstance();
        // Menus must be loaded before getMenuFragment can find the key.
        menus.loadMenus();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, menus.getMenuFragment("vmsphone_picture_query")).commitNow();
        // The decor view is searched instead of the content view, so views placed outside
        // android.R.id.content are found too.
        View root = host.getWindow().getDecorView();
        View query = host.findViewById(R.id.vmsphone_query_select_complete_view);
        // Query stays disabled until at least one camera has been picked.
        assertFalse(query.isEnabled());

        // the camera picker: region tree 工地 > 西区, then both of its cameras
        host.findViewById(R.id.vmsphone_query_select_camera_view).performClick();
        // Each tap waits for its row, so rows of a tree level that load after expanding are found
        // once they appear.
        tap(root, "工地");
        tap(root, "西区");
        tap(root, "西区材料场");
        tap(root, "西区宿舍");
        IsmsCommonTitleBar pickerBar = host.findViewById(R.id.title_bar);
        // The picker's title counts the cameras picked so far.
        assertNotNull(text(pickerBar, "已选择(2)"));
        host.findViewById(R.id.select_complete_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The summary text reflects the two cameras picked from the tree.
        assertEquals("2/5", ((TextView) host.findViewById(R.id.vmsphone_query_select_cameras)).getText().toString());
        assertTrue(query.isEnabled());

        // a start after the end, or more than 15 days before it, is refused
        pickStartTime(host, 1);
        // A refused query starts no activity, which the null check confirms each time; tomorrow is
        // after the end, and 16 days back is past the 15-day limit.
        query.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
        pickStartTime(host, -16);
        query.performClick();
        assertNull(shadowOf(host).getNextStartedActivity());

        // start time: yesterday 00:00
        pickStartTime(host, -1);
        // Yesterday at 00:00 lies within range, so this query opens the results screen.
        query.performClick();
        Intent show = shadowOf(host).getNextStartedActivity();
        assertEquals(PictureQueryShowActivity.class.getName(), show.getComponent().getClassName());
        PictureQueryShowActivity pictures = Robolectric.buildActivity(PictureQueryShowActivity.class, show).setup().get();
        assertNotNull(text(pictures.getWindow().getDecorView(), "西区材料场"));
        // the first camera's pictures: yesterday's three captures and today's so far, newest first
        RecyclerView grid = waitFor(() -> {
            EasyRecyclerView easy = pictures.findViewById(R.id.picture_recycler_view);
            RecyclerView list = easy == null ? null : easy.getRecyclerView();
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 3 ? list : null;
        });
        // Exact measure specs and a layout create the child rows; getChildAt(0) is then the first
        // laid-out row, which is the newest picture.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        Intent detail = shadowOf(pictures).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The controller is kept so the same detail screen can be recreated below.
        ActivityController<PictureDetailActivity> detailController = Robolectric.buildActivity(PictureDetailActivity.class, detail).setup();
        PictureDetailActivity detailScreen = detailController.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("西区材料场", ((TextView) detailScreen.findViewById(R.id.picture_detail_camera_name)).getText().toString());

        // turned (the detail page follows the sensor): one page, still showing the picture
        detailScreen = detailController.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one PictureDetailFragment after recreate means the restored fragment was not
        // joined by a second one.
        assertEquals(1, detailScreen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PictureDetailFragment).count());
        assertEquals("西区材料场", ((TextView) detailScreen.findViewById(R.id.picture_detail_camera_name)).getText().toString());
    }
}
