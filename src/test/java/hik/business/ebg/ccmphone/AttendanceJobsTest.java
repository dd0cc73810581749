package hik.business.ebg.ccmphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.ccmphone.activity.attendance.AttendanceActivity;
import hik.business.ebg.ccmphone.gather.list.UserListActivity;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.framework.manager.HiMenuManager;
import platform.PlatformServer;

/** Attendance and worker gathering, from the menu keys the module gives the home page. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start(0);
        HiAccount account = new HiAccount();
        account.setUserIndexCode("admin");
        HiCoreServerClient.getInstance().setAccountInfo(account);
        ServiceUrlManager.getInstance().cacheServiceUrl(CcmMenuConstant.COMPONENT_ID + CcmMenuConstant.SERVER_TYPE,
                "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        ServiceUrlManager.getInstance().cacheServiceUrl(CcmMenuConstant.COMPONENT_ID + CcmMenuConstant.SERVER_TYPE, "");
        server.stop();
    }

    @Test
    public void statisticsMenuShowsTheFirstSitesWorkers() throws Exception {
        Intent started = openMenu("ccmphone_statistics");
        assertEquals(AttendanceActivity.class.getName(), started.getComponent().getClassName());

        Activity attendance = Robolectric.buildActivity(AttendanceActivity.class, started).setup().get();
        RecyclerView list = attendance.findViewById(R.id.rv_statistics);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        List<String> names = texts(list, R.id.tv_name);
        assertTrue(names.toString(), names.contains("张三"));
    }

    @Test
    public void homeSiteCarriesIntoGatheringAndAStoredFaceIsUploaded() throws Exception {
        // the home title block shows the user's site once home loads; the gathering menu opens with it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        View title = HiMenuManager.getInstance().getMenuExtraView(home, "hmphone_extra_title");
        CcmManage.getInstance().SyncLoadData();
        TextView titleText = title.findViewById(R.id.tv_extra_title);
        await(() -> "城南一号工地".contentEquals(titleText.getText()));
        assertEquals("城南一号工地", titleText.getText().toString());
        Intent started = openMenu("ccmphone_face");
        assertEquals(UserListActivity.class.getName(), started.getComponent().getClassName());

        // a face taken earlier for 李四 (p-002) waits on the phone
        File face = File.createTempFile("face", ".jpg");
        Files.write(face.toPath(), new byte[]{1, 2, 3, 4});
        SPUtils.getInstance("gather").put("p-002", face.getAbsolutePath());

        Activity gathering = Robolectric.buildActivity(UserListActivity.class, started).setup().get();
        RecyclerView list = gathering.findViewById(R.id.user_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        layout(list);
        assertTrue(texts(list, R.id.item_name).containsAll(Arrays.asList("张三", "李四", "赵六")));

        gathering.findViewById(R.id.btn_upload).performClick();
        layout(list);
        row(list, R.id.item_name, "李四").performClick();
        gathering.findViewById(R.id.btn_start_upload).performClick();
        await(() -> !face.exists());
        // once the server holds the photo, the local copy and its entry are gone
        assertFalse(face.exists());
        assertEquals("", SPUtils.getInstance("gather").getString("p-002"));
    }

    private static void layout(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    private static View row(ViewGroup group, int id, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView t = group.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Intent openMenu(String key) {
        HiMenuManager menus = HiMenuManager.getInstance();
        menus.loadMenus();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(menus.startMenuActivity(home, key));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<String> texts(ViewGroup group, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView text = group.getChildAt(i).findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Runs the main looper (its clock too: screens post delayed work) until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
