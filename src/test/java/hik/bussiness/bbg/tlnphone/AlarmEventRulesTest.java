/*
 * Runs the alarm-details presenter against the event-centre server. Each view callback writes
 * whatever it receives into one shared reference. Each test waits on that reference and casts the
 * value to the kind of answer it expects. One test posts a remark, then reads the same event back
 * to check that the remark and the handled status were kept. The other asks for an event id the
 * server does not know and expects the failure message.
 */
package hik.bussiness.bbg.tlnphone;

import hik.bussiness.bbg.tlnphone.presenter.impl.AlarmDetailsPresenterImpl;
import hik.bussiness.bbg.tlnphone.view.IGetAlarmDetailsView;
import hik.common.bbg.tlnphone_net.domain.EventLogDetailResponse;
import hik.common.bbg.tlnphone_net.domain.HandleRemarkResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static hik.bussiness.bbg.tlnphone.EventCentreServer.await;
import static org.junit.Assert.assertEquals;

/** Alarm events: a remark marks the event handled and stays with it; an event that is gone fails. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEventRulesTest {
    private EventCentreServer server;
    private AlarmDetailsPresenterImpl presenter;
    /**
     * Holds the latest callback result: a response object on success, or a message string on any
     * failure. If the other kind arrives, the casts in the tests throw ClassCastException instead
     * of failing an assertion.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new EventCentreServer();
        presenter = new AlarmDetailsPresenterImpl();
        // Started before the view is attached and paired with onDestroy in tearDown, which runs
        // before the server stops.
        presenter.onStart();
        presenter.setView(new IGetAlarmDetailsView<EventLogDetailResponse>() {
            @Override
            public void getDataSuccess(EventLogDetailResponse info) {
                answer.set(info);
            }

            @Override
            public void getDataFailed(String msg) {
                answer.set(msg);
            }

            @Override
            public void getImageGlideUrlSuccess(String glideUrl) {
                answer.set(glideUrl);
            }

            @Override
            public void getImageGlideUrlFailed(String msg) {
                answer.set(msg);
            }

            @Override
            public void remarkHandleSuccess(HandleRemarkResponse response) {
                answer.set(response);
            }

            @Override
            public void remarkHandleFailed(String msg) {
                answer.set(msg);
            }
        });
    }

    @After
    public void tearDown() {
        presenter.onDestroy();
        server.stop();
    }

    @Test
    public void remarkMarksTheEventHandled() throws Exception {
        presenter.remarkHandle("塔吊旁为施工人员", "1", "2026-12-11T08:15:00.000+08:00", "e1");
        HandleRemarkResponse handled = (HandleRemarkResponse) await(answer);
        assertEquals(1, handled.getHandleStatus());

        // Cleared so that the next await waits for the detail answer and does not return the
        // remark response that is still stored.
        answer.set(null);
        presenter.getAlarmDetails("admin", "2026-12-11T08:15:00.000+08:00", "e1");
        EventLogDetailResponse detail = (EventLogDetailResponse) await(answer);
        assertEquals("塔吊旁为施工人员", detail.getRemark());
        assertEquals(1, detail.getHandleStatus());
        // The detail also carries its three linkage entries as served, so the remark did not
        // replace the rest of the event.
        assertEquals(3, detail.getEventLogLinkageList().size());
    }

    @Test
    public void detailOfAnEventThatIsGoneFails() throws Exception {
        presenter.getAlarmDetails("admin", "2026-12-11T08:15:00.000+08:00", "e404");
        // The unknown event reaches the view through getDataFailed, so the shared reference holds
        // the server's message string.
        assertEquals("事件不存在", await(answer));
    }
}
