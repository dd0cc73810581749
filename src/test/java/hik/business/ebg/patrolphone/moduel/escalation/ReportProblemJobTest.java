package hik.business.ebg.patrolphone.moduel.escalation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.util.List;

import hik.business.ebg.patrolphone.IssueType;
import hik.business.ebg.patrolphone.PATROLENGINR_V;
import hik.business.ebg.patrolphone.PatrolGlobals;
import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenResults;
import hik.business.ebg.patrolphone.ScreenSteps;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.escalation.report.ReportContract;
import hik.business.ebg.patrolphone.moduel.escalation.report.presenter.ReportPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueItemListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueItemListPresenter;

/** Report a problem: from the menu, the report reaches the chosen rectifier's list for that object. */
@RunWith(RobolectricTestRunner.class)
public class ReportProblemJobTest {
    private PatrolServerAccess server;
    private boolean sent;
    private String tips;
    private IssueItemListResponse items;

    private final ReportContract.ReportView reportView = new ReportContract.ReportView() {
        @Override public void showPlanSchemas(PlanSchemaListResponse response) { }
        @Override public void showPageJson(List<PageJsonBean> beans) { }
        @Override public void showPageJsonError(String msg) { }
        @Override public void showPlanSchemasError(String msg) { }
        @Override public void showContent() { sent = true; }
        @Override public void showTips(String message) { tips = message; }
    };

    private final IssueItemListContract.IssueItemListView listView = new IssueItemListContract.IssueItemListView() {
        @Override public void showIssueItemList(IssueItemListResponse response) { items = response; }
        @Override public void showIssueItemListError(String message) { tips = message; }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        PatrolGlobals.engineVersion = PATROLENGINR_V.V1_5_0;
        PatrolGlobals.issueType = IssueType.RECTIFY;
        IssueType.RECTIFY.setType(3);
    }

    @After
    public void tearDown() {
        IssueType.RECTIFY.setType(2);
        PatrolGlobals.engineVersion = PATROLENGINR_V.V0;
        server.stop();
    }

    /** From the menu: object and item picked, rectifier chosen, submit. */
    @Test
    public void reportFromTheMenuReachesTheRectifier() throws Exception {
        Activity report = ScreenSteps.menu("patrolphone_escalation");
        ((View) report.findViewById(R.id.patrolphone_escalation_related_tv).getParent()).performClick();
        ScreenResults.Opened objects = ScreenResults.forResult(report);
        ScreenResults.tapText(objects.screen, "一号楼电梯");
        ScreenResults.Opened itemTree = ScreenResults.forResult(objects.screen);
        ScreenResults.tapText(itemTree.screen, "电梯门");
        itemTree.answer(objects.screen);
        objects.answer(report);
        assertEquals("电梯门", ((TextView) report.findViewById(R.id.patrolphone_escalation_related_name_tv)).getText().toString());

        shadowOf(report).clearNextStartedActivities();
        report.findViewById(R.id.patrolphone_escalation_rectify_ll).performClick();
        Activity people = ScreenSteps.next(report);
        ScreenResults.tapText(people, "管理员");
        ScreenResults.tapText(people, "确定(1/20)");
        report.findViewById(R.id.patrolphone_escalation_commit).performClick();
        PatrolServerAccess.await(report::isFinishing);
        assertTrue(report.isFinishing());

        IssueItemListPresenter list = new IssueItemListPresenter(listView);
        list.onStart();
        list.loadIssueItemList(1, 20, "o2", null, null, null);
        PatrolServerAccess.await(() -> items != null || tips != null);
        assertEquals(1, items.getList().size());
    }

    /** Submitting without an object the engine knows is refused with its message. */
    @Test
    public void unknownObjectIsRefused() throws Exception {
        ReportPresenter presenter = new ReportPresenter(reportView);
        presenter.onStart();
        presenter.commitEscalation("o9", "i4", null, null, "无此对象", null, "admin", null);
        PatrolServerAccess.await(() -> sent || tips != null);
        assertEquals("请选择巡检对象和检查项", tips);
    }
}
