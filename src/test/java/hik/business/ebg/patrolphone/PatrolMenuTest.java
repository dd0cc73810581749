/*
 * Checks that each patrol menu key, started through HiMenuManager from a bare home activity, leads
 * to its expected screen class and carries the key as the "menuKey" extra, and that the screens it
 * starts build and list the served data. The private open helper is the shared path: it starts a
 * key and runs the main looper until the home's shadow reports the started intent, and launch then
 * builds that intent's activity and gives its requests time to answer. Each test gets a fresh
 * PatrolServerAccess in setUp. tearDown stops it and puts the static engineVersion back to V0,
 * because one test raises it and the inspection and bound keys pick their screen by it.
 */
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
    /**
     * Created per test; its constructor points RetrofitManager at the local server, so it has to
     * exist before any screen makes a request.
     */
    private PatrolServerAccess server;

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
    }

    @After
    public void tearDown() {
        // engineVersion is a static that outlives the test; left at V1_5_0, it would send the next
        // test's inspection and bound keys to the newer screens.
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    /**
     * Fails if startMenuActivity returns false, if nothing is started within the wait, or if the
     * started intent does not carry the key as "menuKey".
     */
    private static Intent open(Activity home, String key) throws InterruptedException {
        assertTrue(HiMenuManager.getInstance().startMenuActivity(home, key));
        // A one-element array, because the lambda may only capture effectively final locals, and
        // getNextStartedActivity removes the intent it returns, so the polled value has to be
        // kept.
        Intent[] started = new Intent[1];
        // the inspection key decides its screen on AsyncRunner's job
        PatrolServerAccess.await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        // await gives up silently after 300 rounds, so this assert is what fails the test when no
        // screen was started.
        assertNotNull(key, started[0]);
        assertEquals(key, started[0].getStringExtra("menuKey"));
        return started[0];
    }

    @Test
    public void menuKeysOpenTheirScreens() throws Exception {
        HiMenuManager menus = HiMenuManager.getInstance();
        // Fills the menu array read below, so the loop can check that each expected key is really
        // configured.
        menus.loadMenus();
        List<String> keys = new ArrayList<>();
        for (HiMenu menu : menus.getMenuArray()) {
            keys.add(menu.getKey());
        }
        // Insertion order fixes the order the keys are opened in; the three issue keys all lead to
        // IssueActivity.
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
        // A plain activity taken through its lifecycle acts as the home screen; its shadow records
        // every intent it starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // A key missing from the loaded menus fails here with its name instead of at
            // startMenuActivity.
            assertTrue(screen.getKey(), keys.contains(screen.getKey()));
            Intent started = open(home, screen.getKey());
            assertEquals(screen.getKey(), screen.getValue().getName(), started.getComponent().getClassName());
        }
        // the issue screens share one list; the key sets the stage it shows
        open(home, "patrolphone_review");
        // The loop ended on verify, so REVIEW here shows that the stage follows the key just
        // opened.
        assertEquals(IssueType.REVIEW, PatrolGlobals.issueType);
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        // The condition never holds, so this always runs all 300 rounds of idle plus a 10 ms
        // sleep: at least 300 × 10 ms = 3 s for pending answers to arrive.
        PatrolServerAccess.await(() -> false);
        return screen;
    }

    @Test
    public void screensOpenFromTheMenu() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Rectify and verify are left out; they open the same IssueActivity as review.
        for (String key : new String[]{"patrolphone_escalation", "patrolphone_inspection", "patrolphone_review",
                "patrolphone_agent", "patrolphone_bound", "patrolphone_record", "patrolphone_statistic"}) {
            assertNotNull(key, launch(open(home, key)));
        }
    }

    /** Rows the first non-empty list of the screen draws. */
    private static int rows(android.view.View view) {
        // Depth-first, a RecyclerView counts only the row views it has laid out, not its adapter's
        // items. An empty list returns 0 and the search goes on to later siblings.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return ((androidx.recyclerview.widget.RecyclerView) view).getChildCount();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                int n = rows(((android.view.ViewGroup) view).getChildAt(i));
                if (n > 0) {
                    return n;
                }
            }
        }
        return 0;
    }

    /** The texts the screen shows. */
    private static void texts(android.view.View view, List<String> out) {
        // Visibility is not checked here, so hidden texts are collected too.
        if (view instanceof android.widget.TextView) {
            out.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> shown(Activity screen) {
        android.view.View root = screen.getWindow().getDecorView();
        // A RecyclerView adds its row views only during layout, so the decor view is measured and
        // laid out at a phone size before the texts are read.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void listScreensShowTheEnginesData() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> expected = new LinkedHashMap<>();
        // the task list draws the admin's tasks
        expected.put("patrolphone_inspection", "一号楼日常巡检");
        // Each text must match a name in the server's patrol data for that screen.
        expected.put("patrolphone_bound", "二号楼灭火器");
        expected.put("patrolphone_record", "一号楼电梯");
        for (Map.Entry<String, String> e : expected.entrySet()) {
            Activity screen = launch(open(home, e.getKey()));
            // Waits for both the text and at least one drawn row, so the list's data has arrived,
            // not just a label. The assert message lists every shown text to help diagnose a
            // failure.
            PatrolServerAccess.await(() -> shown(screen).contains(e.getValue()) && rows(screen.getWindow().getDecorView()) > 0);
            assertTrue(e.getKey() + " " + shown(screen), shown(screen).contains(e.getValue()));
        }
    }

    @Test
    public void newerEnginesGetTheNewerScreens() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before open, since the key's screen is chosen when it is opened; tearDown restores
        // V0.
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
        assertEquals(InspectionActivity.class.getName(), open(home, "patrolphone_inspection").getComponent().getClassName());
        assertEquals(BindActivity.class.getName(), open(home, "patrolphone_bound").getComponent().getClassName());
    }
}
