package hik.bussiness.isms.vmsphone.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import hik.bussiness.isms.vmsphone.R;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.isms.player.ISMSPlayerLib;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ScratchPlaybackTest {
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void play() throws Exception {
        PlatformServer server = PlatformServer.start(0);
        ISMSPlayerLib.init(true);
        HiMediaManager.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicReference<String> login = new AtomicReference<>();
        UPMDataSourceInjection.provideDataSourceFactory().login("admin", "Abc12345", null, false,
                "127.0.0.1", String.valueOf(server.port()), new UPMDataSource.LoginCallback() {
                    public void onSuccess(String token, int userType) { login.set("ok"); }
                    public void onError(int code, String message, boolean retry, int remain, long wait) { login.set(message); }
                    public void onModifyPassword(int code, String message, String token) { login.set(message); }
                });
        waitFor(() -> login.get() != null);
        assertEquals("ok", login.get());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PlaybackWindowView window = new PlaybackWindowView(activity);
        activity.setContentView(window);
        shadowOf(Looper.getMainLooper()).idle();
        TextureView tv = window.findViewById(R.id.player_play_texture_view);
        SurfaceTexture surface = new SurfaceTexture(0);
        tv.setSurfaceTexture(surface);
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
        ResourceBean bean = new ResourceBean();
        bean.setIndexCode("cam-0001");
        bean.setName("东门入口");
        window.playCamera(bean);
        try {
            waitFor(() -> window.getPlayerStatus() == 3 || window.getPlayerStatus() == 4);
        } finally {
            System.out.println("STATUS " + window.getPlayerStatus() + " err " + window.getErrorCode());
        }
        System.out.println("COND " + window.getRecordQueryCondition());
        long y = hik.common.isms.corewrapper.util.TimeUtils2.getDayStartTime(System.currentTimeMillis()) - 86400000L;
        window.setQueryConditionAndPlay("0", y, y + 86400000L - 1, y + 9 * 3600000L);
        waitFor(() -> window.getPlayerStatus() == 3 || window.getPlayerStatus() == 4);
        System.out.println("STATUS2 " + window.getPlayerStatus() + " err " + window.getErrorCode());
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("TIME2 " + new java.util.Date(window.getSystemTime()));
        System.out.println("SEEK " + window.seek(y + 14 * 3600000L));
        waitFor(() -> window.getPlayerStatus() == 3);
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        System.out.println("TIME3 " + new java.util.Date(window.getSystemTime()) + " cap " + window.capture());
        if (window.getRecordInfo() != null) for (RecordSegment s : window.getRecordInfo().getSegmentList()) System.out.println("SEG " + s.getBeginTime() + " " + s.getEndTime());
        System.out.println("TIME " + new java.util.Date(window.getSystemTime()));
        server.stop();
    }
}
