/*
 * Drives the leave-substitute feature two ways against a fresh PatrolServerAccess for each test:
 * the list, add and detail presenters are called directly with recording views, and the same
 * create-then-delete path is then run through the screens from the menu. Each view callback stores
 * what it receives in a shared field, and each step clears the fields it depends on before polling
 * them with PatrolServerAccess.await. The order within a test matters, because each step relies on
 * the server state the previous one left behind.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import hik.business.ebg.patrolphone.PatrolServerAccess;
import hik.business.ebg.patrolphone.R;
import hik.business.ebg.patrolphone.ScreenSteps;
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
import hik.common.hui.calendar.vedrtical.HUIVerticalCalendarView;

/** Leave substitutes: list, create, date-range rules, withdraw and delete, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAgentJobTest {
    /**
     * Start and end times are sent as local wall-clock strings in this pattern, such as
     * "yyyy-MM-dd HH:mm:ss" filled from the current clock.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private PatrolServerAccess server;
    /**
     * Each field is written only by a view callback and read by an await condition, so a value
     * left over from an earlier step can end a later wait early.
     */
    private ListResponse<AgentDetailBean> list;
    private JudgeAgentInfoBean info;
    private String error;
    private boolean done;

    /**
     * The list, info and error callbacks fill fields; user info is ignored.
     */
    private final AgentListContract.View2 listView = new AgentListContract.View2() {
        @Override public void showAgentList(ListResponse<AgentDetailBean> justices) { list = justices; }
        @Override public void showAgentListError(String errorMsg) { error = errorMsg; }
        @Override public void showJudgeAgentInfo(JudgeAgentInfoBean judgeAgentInfo) { info = judgeAgentInfo; }
        @Override public void showJudgeAgentInfoError(String errorMsg) { error = errorMsg; }
        @Override public void showUserInfo(GetUserInfoResponse userInfoResponse) { }
        @Override public void showUserInfoError(String errorMsg) { error = errorMsg; }
    };

    /**
     * Success is only a flag; a refusal arrives as the server's message text in error.
     */
    private final AddAgentContract.View2 addView = new AddAgentContract.View2() {
        @Override public void onAddAgentSuccess() { done = true; }
        @Override public void showAddAgentError(String errorMsg) { error = errorMsg; }
    };

    /**
     * Withdraw and delete share the done flag, so a test must reset it between the two.
     */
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
        // Switches back to admin because leaveFromTheMenuThenDeleteIt logs in as another user, and
        // later tests expect admin.
        ScreenSteps.loginAs("admin");
        server.stop();
    }

    private static String inDays(int days) {
        // The long literal widens the product to long: 30 days is 2,592,000,000 ms, which would
        // overflow an int. Days are counted as fixed 24-hour spans from now.
        return FORMAT.format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    /**
     * Holds the three fields addAgent sends: the chosen user and the two formatted times.
     */
    private Map<String, Object> agent(String userId, String start, String end) {
        Map<String, Object> params = new HashMap<>();
        params.put("agentUserId", userId);
        params.put("startTime", start);
        params.put("endTime", end);
        return params;
    }

    private void reloadList(AgentListPresenter presenter) throws InterruptedException {
        // Clearing list makes the wait depend on a new response. error is not cleared here, so a
        // stale error would end the wait at once.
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
        // Status 1 is the seeded substitute, which is already running.
        assertEquals(1, list.getList().get(0).getStatus());

        AddAgentPresenter addPresenter = new AddAgentPresenter(addView);
        addPresenter.onStart();
        // Starts two days ahead, so it has not started yet.
        addPresenter.addAgent(agent("u1001", inDays(2), inDays(5)));
        PatrolServerAccess.await(() -> done || error != null);
        assertNull(error);

        reloadList(listPresenter);
        assertEquals(2, list.getList().size());
        // The new entry comes after the seeded one; status 0 marks one that has not started.
        AgentDetailBean created = list.getList().get(1);
        assertEquals(0, created.getStatus());
        assertEquals("张伟", created.getAgentUser());

        listPresenter.getJudgeAgentInfo();
        PatrolServerAccess.await(() -> info != null);
        // Once an entry exists, the info reports that this user has submitted a substitute.
        assertEquals(1, info.getHasSubmitAgent());

        // a substitute that has not started can be deleted, but not withdrawn
        AgentDetailPresenter detailPresenter = new AgentDetailPresenter(detailView);
        detailPresenter.onStart();
        Map<String, Object> id = new HashMap<>();
        id.put("agentPersonId", created.getAgentPersonId());
        detailPresenter.takeBackAgent(id);
        // Only error is awaited, because withdrawing one that has not started is expected to fail.
        PatrolServerAccess.await(() -> error != null);
        assertNotNull(error);
        error = null;
        // done is still true from the add, so without this reset the delete wait would pass at
        // once.
        done = false;
        detailPresenter.delAgent(id);
        PatrolServerAccess.await(() -> done || error != null);
        assertNull(error);
        reloadList(listPresenter);
        // Back to the seeded entry alone.
        assertEquals(1, list.getList().size());
    }

    @Test
    public void dateRangeAndOverlapAreRefused() throws Exception {
        AddAgentPresenter addPresenter = new AddAgentPresenter(addView);
        addPresenter.onStart();
        // End before start: the server refuses it.
        addPresenter.addAgent(agent("u1001", inDays(5), inDays(2)));
        PatrolServerAccess.await(() -> done || error != null);
        assertEquals("结束时间须晚于开始时间", error);

        error = null;
        addPresenter.addAgent(agent("u1001", inDays(1), inDays(3)));
        PatrolServerAccess.await(() -> done || error != null);
        assertNull(error);
        // Cleared so that the next wait depends on the third request alone.
        done = false;
        // Days 2 to 4 overlap the accepted days 1 to 3. It is refused even though the user
        // differs, so the overlap is judged by time alone.
        addPresenter.addAgent(agent("u1002", inDays(2), inDays(4)));
        PatrolServerAccess.await(() -> done || error != null);
        assertEquals("该时间段已有代理", error);
    }

    private static Calendar day(int fromToday) {
        // Keeps the current time of day and moves only the date, rolling over month ends.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    @Test
    public void leaveFromTheMenuThenDeleteIt() throws Exception {
        // the admin stands in for 李娜 now, so cannot ask for a substitute
        Activity list = ScreenSteps.menu("patrolphone_agent");
        ScreenSteps.tap(list, R.id.fab_add);
        assertEquals("李娜已委托您处理巡检", ShadowToast.getTextOfLatestToast());
        // The refusal shows only the toast; no create screen is started.
        assertNull(shadowOf(list).getNextStartedActivity());

        ScreenSteps.loginAs("u1003");
        list = ScreenSteps.menu("patrolphone_agent");
        ScreenSteps.tap(list, R.id.fab_add);
        Activity create = ScreenSteps.next(list);
        ScreenSteps.tap(create, R.id.ll_agent_person);
        Activity person = ScreenSteps.next(create);
        assertTrue(ScreenSteps.waitFor(person, "张伟"));
        // Row 1 is the second person in the list.
        ScreenSteps.tapRow(person, R.id.recyclerview, 1);
        ScreenSteps.returnTo(create, person);
        ScreenSteps.tap(create, R.id.ll_period_time);
        Activity dates = ScreenSteps.next(create);
        HUIVerticalCalendarView calendar = dates.findViewById(R.id.hui_vertical_calendar_view);
        // A range two to four days ahead, so the entry has not started yet and lists as "未到".
        calendar.setDateRangeSelected(day(2), day(4));
        ScreenSteps.tap(dates, R.id.hui_calendar_confirm_btn);
        ScreenSteps.returnTo(create, dates);
        ScreenSteps.tap(create, R.id.tv_confirm);
        ScreenSteps.tapInDialog("确定");
        // The screen finishes only after the server accepts the add.
        PatrolServerAccess.await(create::isFinishing);
        assertTrue(create.isFinishing());

        // The screen is reopened so that the list is loaded again with the new entry.
        list = ScreenSteps.menu("patrolphone_agent");
        assertTrue(ScreenSteps.waitFor(list, "代理人：张伟"));
        assertTrue(ScreenSteps.shown(list).contains("未到"));
        ScreenSteps.tapRow(list, R.id.recyclerview, 0);
        Activity detail = ScreenSteps.next(list);
        // not started yet: the bottom button deletes it
        ScreenSteps.tap(detail, R.id.tv_confirm);
        ScreenSteps.tapInDialog("确定");
        PatrolServerAccess.await(detail::isFinishing);
        list = ScreenSteps.menu("patrolphone_agent");
        // This user had no other entries, so deleting the one leaves the empty-list message.
        assertTrue(ScreenSteps.waitFor(list, "数据为空"));
    }
}
