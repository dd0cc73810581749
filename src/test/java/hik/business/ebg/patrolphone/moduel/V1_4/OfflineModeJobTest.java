package hik.business.ebg.patrolphone.moduel.V1_4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenResults;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.dao.GetAllCheckPointResponse;
import hik.business.ebg.patrolphone.dao.PatrolphoneDataBase;

/** Offline mode: from the task screen the task's data is downloaded into the phone's store and Room database. */
@RunWith(RobolectricTestRunner.class)
public class OfflineModeJobTest {
    private PatrolServerAccess server;

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
    }

    @After
    public void tearDown() {
        OfflineDataManager.getInstance().clearDatabase();
        OfflineDataManager.getInstance().removeOfflineTask("task1");
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    /** Room refuses queries on the main thread, as in the app. */
    private static <T> T inBackground(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    @Test
    public void downloadFromTheTaskScreen() throws Exception {
        Activity tabs = ScreenSteps.menu("patrolphone_inspection");
        ((ViewPager) tabs.findViewById(R.id.patrolphone_inspection_viewpager)).setCurrentItem(0);
        PatrolServerAccess.await(() -> false);
        ScreenResults.tapText(tabs, "日常巡检");
        InspectionDetailsActivity details = (InspectionDetailsActivity) ScreenResults.forResult(tabs).screen;
        assertTrue(ScreenSteps.waitFor(details, "一号楼电梯"));

        // the screen's menu: download -> confirm
        details.downloadButton.performClick();
        ScreenSteps.tapInDialog("开始下载");
        PatrolServerAccess.await(() -> OfflineDataManager.getInstance().hasCache("task1"));
        assertTrue(OfflineDataManager.getInstance().hasCache("task1"));
        assertEquals("一号楼日常巡检", OfflineDataManager.getInstance().loadInspectionDetails("task1").getPatrolTaskName());

        // the task's check point is in the Room database, for punching in offline
        GetAllCheckPointResponse[] point = new GetAllCheckPointResponse[1];
        PatrolServerAccess.await(() -> {
            try {
                point[0] = inBackground(() -> PatrolphoneDataBase.getInstance().checkPointDao().findByRegionId("r1"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return point[0] != null;
        });
        assertNotNull(point[0]);
    }
}
