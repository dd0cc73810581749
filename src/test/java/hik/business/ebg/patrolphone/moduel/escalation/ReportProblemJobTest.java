package hik.business.ebg.patrolphone.moduel.escalation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.api.domain.PlanSchemaListResponse;
import hik.business.ebg.patrolphone.moduel.escalation.report.ReportContract;
import hik.business.ebg.patrolphone.moduel.escalation.report.presenter.ReportPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueItemListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueItemListPresenter;

/** Report a problem: the report reaches the chosen rectifier's list for that object. */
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

    @Test
    public void reportReachesTheRectifier() throws Exception {
        ReportPresenter presenter = new ReportPresenter(reportView);
        presenter.onStart();
        // as EscalationDetailsActivity: object, item, pictures, video, remark, copy, rectifier, form
        presenter.commitEscalation("o2", "电梯门", "pic1", null, "电梯门异响", null, "admin", null);
        PatrolServerAccess.await(() -> sent || tips != null);
        assertTrue(tips, sent);

        IssueItemListPresenter list = new IssueItemListPresenter(listView);
        list.onStart();
        list.loadIssueItemList(1, 20, "o2", null, null, null);
        PatrolServerAccess.await(() -> items != null || tips != null);
        assertEquals(1, items.getList().size());

        sent = false;
        presenter.commitEscalation("o9", "电梯门", null, null, "无此对象", null, "admin", null);
        PatrolServerAccess.await(() -> sent || tips != null);
        assertEquals("请选择巡检对象和检查项", tips);
    }
}
