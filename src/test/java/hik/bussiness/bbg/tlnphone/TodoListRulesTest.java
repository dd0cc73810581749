/*
 * Runs the to-do list presenter against the event-centre server, and sets the cached component
 * version first to choose whether the status is sent. The list view set in setUp and the group
 * view passed on each call both write into one shared reference. Helpers clear that reference,
 * make a presenter call, wait, and unpack the answer into module names or message titles. tearDown
 * clears the cached version so the next test starts without one.
 */
package hik.bussiness.bbg.tlnphone;

import hik.bussiness.bbg.tlnphone.presenter.TodoListPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.TodoListPresenterImpl;
import hik.bussiness.bbg.tlnphone.view.IGetListView;
import hik.bussiness.bbg.tlnphone.view.IGetTodoGroupListView;
import hik.common.bbg.tlnphone_net.domain.TodoGroupResponse;
import hik.common.bbg.tlnphone_net.domain.TodoListResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static hik.bussiness.bbg.tlnphone.EventCentreServer.await;
import static org.junit.Assert.assertEquals;

/**
 * To-dos: the status (to do / done) is sent only to servers from 1.6.0 on, the list filters by
 * module and time span, and a group deletion takes only that group.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoListRulesTest {
    private EventCentreServer server;
    private TodoListPresenterImpl presenter;
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new EventCentreServer();
        presenter = new TodoListPresenterImpl();
        presenter.onStart();
        presenter.setView(new IGetListView<TodoListResponse>() {
            @Override
            public void getListSuccess(TodoListResponse response) {
                answer.set(response);
            }

            @Override
            public void getListFailed(String msg) {
                answer.set(msg);
            }
        });
    }

    @After
    public void tearDown() {
        presenter.onDestroy();
        server.stop();
        // TlnphoneCache is a process-wide singleton that outlives the test. Without this reset, a
        // version set in one test would carry into the next.
        TlnphoneCache.getInstance().setComponentVersion(null);
    }

    /**
     * Asks for the to-do groups with the given status and returns their module names in the order
     * the server sent them. If the answer is a failure string, the cast throws.
     */
    private List<String> groups(String status) throws Exception {
        // Cleared first so that await waits for this call's answer and does not return an earlier
        // one.
        answer.set(null);
        presenter.getTodoGroupList("admin", status, new IGetTodoGroupListView() {
            @Override
            public void getTodoGroupListSuccess(TodoGroupResponse response) {
                answer.set(response);
            }

            @Override
            public void getTodoGroupListFailed(String msg) {
                answer.set(msg);
            }
        });
        List<String> names = new ArrayList<>();
        for (TodoGroupResponse.DataBean group : ((TodoGroupResponse) await(answer)).getData()) {
            names.add(group.getModuleName());
        }
        return names;
    }

    /**
     * Fetches the to-do list with fixed paging and user arguments, plus the given time interval
     * and module ids, and returns the titles in order. As the tests below show, an empty interval
     * with no module ids leaves the list unfiltered.
     */
    private List<String> titles(List<String> timeInterval, String... moduleIds) throws Exception {
        answer.set(null);
        presenter.getTodoList("", "1", "20", "admin", "zh_CN", "1", timeInterval, moduleIds);
        List<String> titles = new ArrayList<>();
        for (TodoListResponse.ListBean item : ((TodoListResponse) await(answer)).getList()) {
            titles.add(item.getMsgTitle());
        }
        return titles;
    }

    @Test
    public void statusIsSentOnlyToServersFrom160() throws Exception {
        TlnphoneCache.getInstance().setComponentVersion("1.5.0");
        // At version 1.5.0 the status is left out of the request, so status 1 still returns all
        // three groups. At 1.6.0, status 1 and status 2 split them two and one.
        assertEquals(Arrays.asList("问题处理", "巡检", "人员审批"), groups("1"));
        TlnphoneCache.getInstance().setComponentVersion("1.6.0");
        assertEquals(Arrays.asList("问题处理", "巡检"), groups("1"));
        assertEquals(Collections.singletonList("人员审批"), groups("2"));
    }

    @Test
    public void listFiltersByModuleAndTimeSpan() throws Exception {
        TlnphoneCache.getInstance().setComponentVersion("1.6.0");
        assertEquals(Collections.singletonList("消防栓外观破损待整改"), titles(new ArrayList<String>(), "problem"));
        // Timestamp.valueOf reads the text in the JVM's default time zone. The two bounds are
        // therefore that zone's first and last second of the day, in epoch milliseconds, and they
        // are sent as strings.
        long dec10 = java.sql.Timestamp.valueOf("2026-12-10 00:00:00").getTime();
        long dec10End = java.sql.Timestamp.valueOf("2026-12-10 23:59:59").getTime();
        assertEquals(Collections.singletonList("一号楼巡检任务"),
                titles(Arrays.asList(String.valueOf(dec10), String.valueOf(dec10End))));
    }

    @Test
    public void groupDeletionTakesOnlyThatGroup() throws Exception {
        TlnphoneCache.getInstance().setComponentVersion("1.6.0");
        // Deletes the problem group. The success callback's flag is stored, so await returns true
        // when the server removed the group.
        presenter.deleteGroup("patrolengine", "problem", "1", new TodoListPresenter.DeleteTodoCallBack() {
            @Override
            public void deleteTodoSuccess(boolean group) {
                answer.set(group);
            }

            @Override
            public void deleteTodoFailed(String message) {
                answer.set(message);
            }
        });
        assertEquals(true, await(answer));
        // After the delete, the unfiltered list keeps only the patrol task, so the other group was
        // left alone.
        assertEquals(Collections.singletonList("一号楼巡检任务"), titles(new ArrayList<String>()));
    }
}
