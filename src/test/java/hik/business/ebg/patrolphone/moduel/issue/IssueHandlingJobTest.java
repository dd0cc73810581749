package hik.business.ebg.patrolphone.moduel.issue;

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
import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetAllCameraResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemListResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueDetailContract;
import hik.business.ebg.patrolphone.moduel.issue.community.IssueItemListContract;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueDetailPresenter;
import hik.business.ebg.patrolphone.moduel.issue.community.presenter.IssueItemListPresenter;

/** Problem handling: my rectify list for an object, accept, rectify, and the problem leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class IssueHandlingJobTest {
    private PatrolServerAccess server;
    private IssueItemListResponse items;
    private String tips;
    private boolean content;

    private final IssueItemListContract.IssueItemListView listView = new IssueItemListContract.IssueItemListView() {
        @Override public void showIssueItemList(IssueItemListResponse response) { items = response; }
        @Override public void showIssueItemListError(String message) { tips = message; }
    };

    private final StatusView status = new StatusView() {
        @Override public void showContent() { content = true; }
        @Override public void showTips(String message) { tips = message; }
    };

    private final IssueDetailContract.IssueDetailView detailView = new IssueDetailContract.IssueDetailView() {
        @Override public void showIssueItemDetails(IssueItemDetailsResponse response) { }
        @Override public void showIssueItemDetailsError(String message) { }
        @Override public void showAllCameras(GetAllCameraResponse response) { }
        @Override public void showAllCamerasError(String message) { }
        @Override public void showQuestionTrans(List<GetQuestionTransResponse> transResponse) { }
        @Override public void showQuestionTransError(String message) { }
        @Override public void showPageJson(List<PageJsonBean> response) { }
        @Override public void showPageJsonError(String message) { }
        @Override public void showContent() { content = true; }
        @Override public void showTips(String message) { tips = message; }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
        // as IssueActivity.start does for the rectify menu on an engine from V1_4_1 on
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

    private void loadList(IssueItemListPresenter presenter) throws InterruptedException {
        items = null;
        // page, size, then the object, acceptance, order and time filters
        presenter.loadIssueItemList(1, 20, "o1", null, null, null);
        PatrolServerAccess.await(() -> items != null || tips != null);
    }

    private void commit(IssueDetailPresenter presenter, String transactionId) throws InterruptedException {
        content = false;
        tips = null;
        presenter.commitIssue(3, transactionId, "u1002", null, null, null, "已更换玻璃", null, null, "已整改");
        PatrolServerAccess.await(() -> content || tips != null);
    }

    @Test
    public void acceptThenRectify() throws Exception {
        IssueItemListPresenter listPresenter = new IssueItemListPresenter(listView);
        listPresenter.onStart();
        loadList(listPresenter);
        assertEquals(1, items.getList().size());
        String id = items.getList().get(0).getTransactionId();

        IssueDetailPresenter detailPresenter = new IssueDetailPresenter(detailView);
        detailPresenter.onStart();
        commit(detailPresenter, id);
        assertEquals("请先受理", tips);

        content = false;
        listPresenter.receiveIssue(id, status);
        PatrolServerAccess.await(() -> content);
        commit(detailPresenter, id);
        assertTrue(content);

        loadList(listPresenter);
        assertEquals(0, items.getList().size());
    }
}
