package hik.business.ebg.patrolphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hik.business.ebg.patrolphone.moduel.V1_5.InspectionActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.BindActivity;
import hik.business.ebg.patrolphone.moduel.bound.activity.InspectObjListActivity;
import hik.business.ebg.patrolphone.moduel.escalation.activity.EscalationDetailsActivity;
import hik.business.ebg.patrolphone.moduel.inspection.activity.InspectionListActivity;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueActivity;
import hik.business.ebg.patrolphone.moduel.judgeagent.activity.LeaveAgentActivity;
import hik.business.ebg.patrolphone.moduel.objrecords.activity.ObjRecordsActivity;
import hik.business.ebg.patrolphone.moduel.statistics.activity.StatisticsActivity;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.menu.entity.HiMenu;

/** Module start: the patrol menus on home, each key through the framework to its screen. */
@RunWith(RobolectricTestRunner.class)
public class PatrolMenuTest {
    private PatrolServerAccess server;

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
    }

    @After
    public void tearDown() {
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    private static Intent open(Activity home, String key) throws InterruptedException {
        assertTrue(HiMenuManager.getInstance().startMenuActivity(home, key));
        Intent[] started = new Intent[1];
        // the inspection key decides its screen on AsyncRunner's job
        PatrolServerAccess.await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertNotNull(key, started[0]);
        assertEquals(key, started[0].getStringExtra("menuKey"));
        return started[0];
    }

    @Test
    public void menuKeysOpenTheirScreens() throws Exception {
        HiMenuManager menus = HiMenuManager.getInstance();
        menus.loadMenus();
        List<String> keys = new ArrayList<>();
        for (HiMenu menu : menus.getMenuArray()) {
            keys.add(menu.getKey());
        }
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("patrolphone_escalation", EscalationDetailsActivity.class);
        screens.put("patrolphone_inspection", InspectionListActivity.class);
        screens.put("patrolphone_review", IssueActivity.class);
        screens.put("patrolphone_rectify", IssueActivity.class);
        screens.put("patrolphone_verify", IssueActivity.class);
        screens.put("patrolphone_agent", LeaveAgentActivity.class);
        screens.put("patrolphone_bound", InspectObjListActivity.class);
        screens.put("patrolphone_record", ObjRecordsActivity.class);
        screens.put("patrolphone_statistic", StatisticsActivity.class);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            assertTrue(screen.getKey(), keys.contains(screen.getKey()));
            Intent started = open(home, screen.getKey());
            assertEquals(screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
        }
        // the issue screens share one list; the key sets the stage it shows
        open(home, "patrolphone_review");
        assertEquals(IssueType.REVIEW, PatrolGlobals.issueType);
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        PatrolServerAccess.await(() -> false);
        return screen;
    }

    @Test
    public void screensOpenFromTheMenu() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (String key : new String[]{"patrolphone_escalation", "patrolphone_inspection", "patrolphone_review",
                "patrolphone_agent", "patrolphone_bound", "patrolphone_record", "patrolphone_statistic"}) {
            assertNotNull(key, launch(open(home, key)));
        }
    }

    @Test
    public void newerEnginesGetTheNewerScreens() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
        assertEquals(InspectionActivity.class.getName(), open(home, "patrolphone_inspection").getComponent().getClassName());
        assertEquals(BindActivity.class.getName(), open(home, "patrolphone_bound").getComponent().getClassName());
    }
}
