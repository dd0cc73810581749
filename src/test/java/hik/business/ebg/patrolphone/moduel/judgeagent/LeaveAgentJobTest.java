package hik.business.ebg.patrolphone.moduel.judgeagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.JudgeAgentInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AddAgentContract;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AgentListContract;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.JudgeAgentContract;
import hik.business.ebg.patrolphone.moduel.judgeagent.presenter.AddAgentPresenter;
import hik.business.ebg.patrolphone.moduel.judgeagent.presenter.AgentDetailPresenter;
import hik.business.ebg.patrolphone.moduel.judgeagent.presenter.AgentListPresenter;

/** Leave substitutes: list, create, date-range rules, withdraw and delete, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAgentJobTest {
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private PatrolServerAccess server;
    private ListResponse<AgentDetailBean> list;
    private JudgeAgentInfoBean info;
    private String error;
    private boolean done;

    private final AgentListContract.View2 listView = new AgentListContract.View2() {
        @Override public void showAgentList(ListResponse<AgentDetailBean> justices) { list = justices; }
        @Override public void showAgentListError(String errorMsg) { error = errorMsg; }
        @Override public void showJudgeAgentInfo(JudgeAgentInfoBean judgeAgentInfo) { info = judgeAgentInfo; }
        @Override public void showJudgeAgentInfoError(String errorMsg) { error = errorMsg; }
        @Override public void showUserInfo(GetUserInfoResponse userInfoResponse) { }
        @Override public void showUserInfoError(String errorMsg) { error = errorMsg; }
    };

    private final AddAgentContract.View2 addView = new AddAgentContract.View2() {
        @Override public void onAddAgentSuccess() { done = true; }
        @Override public void showAddAgentError(String errorMsg) { error = errorMsg; }
    };

    private final JudgeAgentContract.View2 detailView = new JudgeAgentContract.View2() {
        @Override public void onDelAgentSuccess() { done = true; }
        @Override public void showDelAgentError(String errorMsg) { error = errorMsg; }
        @Override public void onTakeBackSuccess() { done = true; }
        @Override public void showTakeBackError(String errorMsg) { error = errorMsg; }
        @Override public void showAgentDetail(AgentDetailBean agentDetail) { }
        @Override public void showAgentDetailError(String errorMsg) { error = errorMsg; }
        @Override public void showUserInfo(GetUserInfoResponse userInfoResponse) { }
        @Override public void showUserInfoError(String errorMsg) { error = errorMsg; }
    };

    @Before
    public void setUp() throws Exception {
        server = new PatrolServerAccess();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String inDays(int days) {
        return FORMAT.format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    private Map<String, Object> agent(String userId, String start, String end) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentUserId", userId);
        params.put("startTime", start);
        params.put("endTime", end);
        return params;
    }

    private void reloadList(AgentListPresenter presenter) throws InterruptedException {
        list = null;
        presenter.getAgentList();
        PatrolServerAccess.await(() -> list != null || error != null);
    }

    @Test
    public void createListWithdrawAndDelete() throws Exception {
        AgentListPresenter listPresenter = new AgentListPresenter(listView);
        listPresenter.onStart();
        reloadList(listPresenter);
        // the data file's agent: someone chose me while they are away
        assertEquals(1, list.getList().size());
        assertEquals(1, list.getList().get(0).getStatus());

        AddAgentPresenter addPresenter = new AddAgentPresenter(addView);
        addPresenter.onStart();
        addPresenter.addAgent(agent("u1001", inDays(2), inDays(5)));
        PatrolServerAccess.await(() -> done || error != null);
        assertNull(error);

        reloadList(listPresenter);
        assertEquals(2, list.getList().size());
        AgentDetailBean created = list.getList().get(1);
        assertEquals(0, created.getStatus());
        assertEquals("张伟", created.getAgentUser());

        listPresenter.getJudgeAgentInfo();
        PatrolServerAccess.await(() -> info != null);
        assertEquals(1, info.getHasSubmitAgent());

        // a substitute that has not started can be deleted, but not withdrawn
        AgentDetailPresenter detailPresenter = new AgentDetailPresenter(detailView);
        detailPresenter.onStart();
        Map<String, Object> id = new HashMap<>();
        id.put("agentPersonId", created.getAgentPersonId());
        detailPresenter.takeBackAgent(id);
        PatrolServerAccess.await(() -> error != null);
        assertNotNull(error);
        error = null;
        done = false;
        detailPresenter.delAgent(id);
        PatrolServerAccess.await(() -> done || error != null);
        assertNull(error);
        reloadList(listPresenter);
        assertEquals(1, list.getList().size());
    }

    @Test
    public void dateRangeAndOverlapAreRefused() throws Exception {
        AddAgentPresenter addPresenter = new AddAgentPresenter(addView);
        addPresenter.onStart();
        addPresenter.addAgent(agent("u1001", inDays(5), inDays(2)));
        PatrolServerAccess.await(() -> done || error != null);
        assertEquals("结束时间须晚于开始时间", error);

        error = null;
        addPresenter.addAgent(agent("u1001", inDays(1), inDays(3)));
        PatrolServerAccess.await(() -> done || error != null);
        assertNull(error);
        done = false;
        addPresenter.addAgent(agent("u1002", inDays(2), inDays(4)));
        PatrolServerAccess.await(() -> done || error != null);
        assertEquals("该时间段已有代理", error);
    }
}
