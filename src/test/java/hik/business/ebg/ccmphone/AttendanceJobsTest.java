package hik.business.ebg.ccmphone;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.ccmphone.activity.attendance.AttendanceActivity;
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = texts(list, R.id.tv_name);
        assertTrue(names.toString(), names.contains("张三"));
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

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
