package hik.bussiness.isms.vmsphone.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cf.androidpickerlibrary.SinglePicker;
import com.haibin.calendarview.CalendarView;

import org.litepal.LitePal;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.widget.timebar.TimeBarView;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.player.ISMSPlayerLib;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import platform.PlatformServer;

/**
 * Playback (menu vmsphone_replay): pick a camera from the region tree, pick yesterday 09:00 in the
 * date picker (its month shows the days with recordings), the time bar shows the day's recordings,
 * switch the storage, seek on the time bar, capture and record. The stand-in records every day
 * 08:00-12:00 and 13:00-18:30.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobTest {
    private static final long HOUR = 3600_000L;
    /** One server for the class: the service addresses the platform gives out stay cached in the process. */
    private static PlatformServer server;
    private ActivityController<AppCompatActivity> host;
    private long yesterday;

    @Before
    public void signIn() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
        }
        // what the launcher does at start
        LitePal.initialize(RuntimeEnvironment.getApplication());
        ISMSPlayerLib.init(true);
        HiMediaManager.getInstance().init(RuntimeEnvironment.getApplication());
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
        yesterday = TimeUtils2.getDayStartTime(System.currentTimeMillis()) - 24 * HOUR;
    }

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        HiCoreServerClient.getInstance().logout();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View root, String label) throws InterruptedException {
        AtomicReference<View> found = new AtomicReference<>();
        waitFor(() -> {
            found.set(withText(root, label));
            return found.get() != null;
        });
        View view = found.get();
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The playback screen as the home screen opens the menu. */
    private AppCompatActivity open() {
        HiMenuManager menus = HiMenuManager.getInstance();
        menus.loadMenus();
        Fragment fragment = menus.getMenuFragment("vmsphone_replay");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host.get();
    }

    /** Drags the time bar so that the given time ends under its centre line. */
    private static void dragTimeBar(TimeBarView bar, long to) {
        float width = bar.getWidth();
        float dx = (bar.getCurrentTime() - to) * width / (2 * HOUR);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width / 2, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, width / 2 + dx, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, width / 2 + dx, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the window plays near the time. The first read waits a second: a read of the play
     * time moves the presenter's locate time, which a seek still on its way uses (the screen's own
     * clock sync pauses while a seek runs).
     */
    private static void playsAt(PlaybackWindowView window, long time) throws InterruptedException {
        Thread.sleep(1000);
        waitFor(() -> Math.abs(window.getSystemTime() - time) < 60_000);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ?> marks(TimePickerDialog picker) throws Exception {
        CalendarView calendar = picker.findViewById(R.id.calendar_view);
        Field schemes = CalendarView.class.getDeclaredField("schemes");
        schemes.setAccessible(true);
        return (Map<String, ?>) schemes.get(calendar);
    }

    /** Camera 东门入口 picked from the region tree, then yesterday 09:00 in the date picker. */
    private PlaybackWindowView playYesterday(AppCompatActivity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        PlaybackControlView control = activity.findViewById(R.id.playback_control_view);
        PlaybackWindowView window = (PlaybackWindowView) ((hik.bussiness.isms.vmsphone.widget.window.WindowGroup)
                activity.findViewById(R.id.window_group)).getWindowGroupAdapter().getCurrentWindowView();
        window.findViewById(R.id.player_add_channel_image).performClick();
        tap(root, "工地");
        tap(root, "东区");
        tap(root, "出入口");
        tap(root, "东门入口");
        // today's query: recordings until now, or none yet early in the day
        waitFor(() -> window.getPlayerStatus() == 3 || window.getPlayerStatus() == 4);
        TextView date = control.findViewById(R.id.date_button);
        waitFor(date::isEnabled);
        date.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        Calendar pick = Calendar.getInstance();
        pick.setTimeInMillis(yesterday + 9 * HOUR);
        picker.setTime(pick);
        ((IsmsCommonTitleBar) picker.findViewById(R.id.time_picker_titler)).getRightView(0).performClick();
        waitFor(() -> window.getPlayerStatus() == 3);
        return window;
    }

    @Test
    public void playbackOfACameraPickedDayStorageSeekCaptureRecord() throws Exception {
        AppCompatActivity activity = open();
        PlaybackControlView control = activity.findViewById(R.id.playback_control_view);
        PlaybackWindowView window = playYesterday(activity);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(yesterday);
        assertEquals(TimeUtils2.formatDate(new java.util.Date(yesterday + 9 * HOUR)),
                ((TextView) control.findViewById(R.id.date_button)).getText().toString());
        // the window plays from the picked time, the bar holds the day's two recordings
        assertEquals(2, window.getRecordInfo().getSegmentList().size());
        playsAt(window, yesterday + 9 * HOUR);

        // the picker's month marks the days with recordings
        control.findViewById(R.id.date_button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> {
            try {
                return marks(picker).containsKey(day);
            } catch (Exception e) {
                return false;
            }
        });
        tap(picker.getWindow().getDecorView(), "取消");

        // storage: device storage instead of the center
        control.findViewById(R.id.storage_text).performClick();
        SinglePicker storage = (SinglePicker) ShadowDialog.getLatestDialog();
        storage.getWheelView().setCurrentItem(1);
        tap(storage.getWindow().getDecorView(), "确定");
        waitFor(() -> window.getPlayerStatus() == 3);
        assertEquals("设备存储", ((TextView) control.findViewById(R.id.storage_text)).getText().toString());
        assertEquals(1, window.getRecordQueryCondition().getRecordPos());

        // a drag on the time bar to 14:00 plays from there
        TimeBarView bar = control.findViewById(R.id.player_time_bar);
        dragTimeBar(bar, yesterday + 14 * HOUR);
        playsAt(window, yesterday + 14 * HOUR);

        // capture and record into the media library
        control.findViewById(R.id.player_action_capture_button).performClick();
        View record = control.findViewById(R.id.player_action_editing_button);
        record.performClick();
        assertTrue(record.isSelected());
        Thread.sleep(1200);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HiMediaManager.getInstance().loadMediaFiles();
        int pictures = 0;
        int videos = 0;
        for (List<HiMediaFile> files : HiMediaManager.getInstance().getMediaFiles().values()) {
            for (HiMediaFile file : files) {
                if (file.getType() == 0) {
                    pictures++;
                } else {
                    videos++;
                }
            }
        }
        assertEquals(1, pictures);
        assertEquals(1, videos);
    }

    @Test
    public void timeBarFollowsPlaybackAgainAfterTheControlsAreTakenOutAndPutBack() throws Exception {
        AppCompatActivity activity = open();
        PlaybackControlView control = activity.findViewById(R.id.playback_control_view);
        PlaybackWindowView window = playYesterday(activity);
        ViewGroup parent = (ViewGroup) control.getParent();
        int index = parent.indexOfChild(control);
        parent.removeViewAt(index);
        parent.addView(control, index);
        shadowOf(Looper.getMainLooper()).idle();

        // a drag on the time bar to 14:00 plays from there, and the bar moves on with the player
        TimeBarView bar = control.findViewById(R.id.player_time_bar);
        dragTimeBar(bar, yesterday + 14 * HOUR);
        playsAt(window, yesterday + 14 * HOUR);
        long shown = bar.getCurrentTime();
        // the bar's clock sync runs every 600 ms of the main looper's time
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            return bar.getCurrentTime() > shown && Math.abs(bar.getCurrentTime() - window.getSystemTime()) < 60_000;
        });
    }

    @Test
    public void seekOnTheTimeBarStaysInsideTheDaysRecordings() throws Exception {
        AppCompatActivity activity = open();
        PlaybackControlView control = activity.findViewById(R.id.playback_control_view);
        PlaybackWindowView window = playYesterday(activity);
        TimeBarView bar = control.findViewById(R.id.player_time_bar);

        // after the last recording (18:30): refused, playback goes on where it was
        dragTimeBar(bar, yesterday + 20 * HOUR);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.getSystemTime() < yesterday + 10 * HOUR);

        // before the first (08:00): plays from the first recording's start
        dragTimeBar(bar, yesterday + 6 * HOUR);
        playsAt(window, yesterday + 8 * HOUR);
    }
}

