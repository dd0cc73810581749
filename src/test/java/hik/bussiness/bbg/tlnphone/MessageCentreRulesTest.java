/*
 * Tests for the normal message presenter against an EventCentreServer, covering unread counts,
 * marking as read, a missing message, deleting, clearing and the address wait. The list view and
 * every callback write into the same answer slot, and the static await from EventCentreServer
 * waits until that slot is filled. The slot is cleared before each call, so await does not pick up
 * the previous call's value.
 */
package hik.bussiness.bbg.tlnphone;

import hik.bussiness.bbg.tlnphone.presenter.NormalMessageListPresenter;
import hik.bussiness.bbg.tlnphone.presenter.impl.NormalMessageListPresenterImpl;
import hik.bussiness.bbg.tlnphone.view.IGetListView;
import hik.common.bbg.tlnphone_net.domain.HiNewSystem;
import hik.common.bbg.tlnphone_net.domain.NormalMsgListResponse;
import hik.common.bbg.tlnphone_net.utils.CountDownLatchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static hik.bussiness.bbg.tlnphone.EventCentreServer.await;
import static org.junit.Assert.assertEquals;

/** Normal messages: unread counts follow mark-read, unknown ids fail, delete and clear empty the list. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreRulesTest {
    /**
     * A new server is created for each test and stopped in tearDown.
     */
    private EventCentreServer server;
    private NormalMessageListPresenterImpl presenter;
    /**
     * One slot is shared by the list view and all callbacks. It holds a response, a position, a
     * boolean or a failure text, so a failure shows up as a mismatch or as a cast error in page().
     * JUnit makes a new instance for each test, so it starts out null.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new EventCentreServer();
        presenter = new NormalMessageListPresenterImpl();
        presenter.onStart();
        // The view is set after onStart; getListFailed stores the failure text in place of a
        // response.
        presenter.setView(new IGetListView<NormalMsgListResponse>() {
            @Override
            public void getListSuccess(NormalMsgListResponse response) {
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
    }

    /**
     * Asks for page 1 with 20 rows for admin in zh_CN. The cast means a failure text throws
     * ClassCastException here instead of passing on.
     */
    private NormalMsgListResponse page() throws Exception {
        answer.set(null);
        presenter.getNormalMessageList("", "1", "20", "admin", "zh_CN");
        return (NormalMsgListResponse) await(answer);
    }

    private final NormalMessageListPresenter.UpdateMessageReadCallBack readCallBack = new NormalMessageListPresenter.UpdateMessageReadCallBack() {
        @Override
        public void updateSuccess(HiNewSystem data, NormalMsgListResponse.ListBean listBean, int position) {
            // The position is echoed back, so a test can check that it is the one it passed in.
            answer.set(position);
        }

        @Override
        public void updateFailed(String message) {
            answer.set(message);
        }
    };

    private final NormalMessageListPresenter.DeleteMessageCallBack deleteCallBack = new NormalMessageListPresenter.DeleteMessageCallBack() {
        @Override
        public void deleteMessageSuccess(boolean clearAll) {
            // The flag tells a delete of chosen messages (false) apart from a clear (true).
            answer.set(clearAll);
        }

        @Override
        public void deleteMessageFailed(String message) {
            answer.set(message);
        }
    };

    @Test
    public void markReadLowersTheUnreadCount() throws Exception {
        NormalMsgListResponse first = page();
        // The server starts with two unread messages, and the first row is one of them, with read
        // flag 0.
        assertEquals(2, first.getNotReadCount());
        NormalMsgListResponse.ListBean unread = first.getList().get(0);
        assertEquals(0, unread.getReadFlag());

        answer.set(null);
        presenter.updateMessageReadFlag(unread, 0, "admin", readCallBack);
        assertEquals(0, await(answer));
        // Marking one message as read lowers the count from 2 to 1, and marking all as read then
        // brings it to 0.
        assertEquals(1, page().getNotReadCount());

        answer.set(null);
        presenter.updataAllMessageReadFlag("admin", new NormalMessageListPresenter.UpdateAllMessageReadCallBack() {
            @Override
            public void updateAllSuccess(HiNewSystem data) {
                answer.set("all read");
            }

            @Override
            public void updateAllFailed(String message) {
                answer.set(message);
            }
        });
        assertEquals("all read", await(answer));
        assertEquals(0, page().getNotReadCount());
    }

    @Test
    public void markReadOfAMessageThatIsGoneFails() throws Exception {
        NormalMsgListResponse.ListBean gone = new NormalMsgListResponse.ListBean();
        gone.setMsgId("m404");
        // The bean holds only a msgId that the server does not know; the failure text comes back
        // through updateFailed, and position 3 is never echoed.
        presenter.updateMessageReadFlag(gone, 3, "admin", readCallBack);
        assertEquals("消息不存在", await(answer));
    }

    @Test
    public void deleteTakesTheChosenMessagesAndClearTakesAll() throws Exception {
        // Ids are joined with commas; removing m1 and m3 leaves only m2, so the total is 1.
        presenter.deleteMessage("m1,m3", deleteCallBack);
        assertEquals(false, await(answer));
        NormalMsgListResponse left = page();
        assertEquals(1, left.getTotal());
        assertEquals("m2", left.getList().get(0).getMsgId());

        answer.set(null);
        presenter.clearMessage(deleteCallBack);
        assertEquals(true, await(answer));
        assertEquals(0, page().getTotal());
    }

    @Test
    public void addressFoundAtOnceLetsTheRequestGoOnOnce() {
        // A one-element array lets the anonymous callback increase a counter the test can read
        // afterwards.
        int[] goOn = {0};
        // The callback hands back an address straight away. doCountinue must have run exactly once
        // by the time awiat returns, as the assertion follows with no waiting.
        CountDownLatchUtils.awiat(10, new CountDownLatchUtils.AwiatCallBack() {
            @Override
            public String getAwiatData(CountDownLatch latch) {
                return "http://127.0.0.1:8080/tlnc/";
            }

            @Override
            public void doCountinue() {
                goOn[0]++;
            }
        });
        assertEquals(1, goOn[0]);
    }
}
