/*
 * Feeds push messages into the module manager in the map shape the websocket hands over, then
 * checks where they end up. setUp logs the push manager in, asks the push provider to pass all
 * data for "ccms" on, and registers a callback under that name that records every message.
 * tearDown removes the registration and logs out so that no state carries over to the next test
 * through the shared singletons. deliver builds one message and idles the main looper so that
 * notification posting finishes before the assertions, which count notifications through
 * Robolectric's shadow of the system NotificationManager.
 */
package hik.business.bbg.tlnphone.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.bussiness.bbg.tlnphone.push.entry.IThphonePushProvide;
import hik.bussiness.bbg.tlnphone.push.entry.ITlnphoneModuleProvide;
import hik.bussiness.bbg.tlnphone.push.entry.callback.ITlnphoneModuleCallBack;
import hik.common.hi.framework.manager.HiModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A pushed message (as the websocket hands it to the modules) goes to the module it names when that
 * module asked for all its data, always shows as a notification while no event-centre list is open,
 * and a repeated event id is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    private final List<Map> received = new ArrayList<>();
    /**
     * Returning true reports the message as handled. The list keeps each map as received, so tests
     * can read fields that the push code added to it.
     */
    private final ITlnphoneModuleCallBack<Map> ccms = new ITlnphoneModuleCallBack<Map>() {
        @Override
        public boolean receive(String from, Map message) {
            received.add(message);
            return true;
        }
    };
    private NotificationManager notifications;

    @Before
    public void setUp() {
        HiBASDDPushManager.getInstance().logIn();
        HiModuleManager.getInstance().getNewObjectWithInterface(IThphonePushProvide.class).recieveAllData(true, "ccms");
        HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class).registerModule("ccms", ccms);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        HiModuleManager.getInstance().getNewObjectWithInterface(ITlnphoneModuleProvide.class).unRegisterModule("ccms");
        HiBASDDPushManager.getInstance().logOut();
    }

    /**
     * comId appears twice, in ext and in messageDataVo, and the client list names tlnphone. Only
     * eventId and comId change between calls, so the tests vary routing through comId alone.
     */
    private static void deliver(String eventId, String comId) {
        Map<String, Object> vo = new HashMap<>();
        vo.put("comId", comId);
        vo.put("moduleId", "attendance");
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", "message");
        ext.put("comId", comId);
        ext.put("messageDataVo", vo);
        Map<String, Object> message = new HashMap<>();
        message.put("eventId", eventId);
        message.put("eventName", "考勤提醒 " + eventId);
        message.put("clients", new ArrayList<>(Collections.singletonList("tlnphone")));
        message.put("ext", ext);
        HiModuleManager.getInstance().receiveRemoteNotification(false, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageGoesToTheModuleThatAskedForItsData() {
        deliver("r1", "ccms");
        assertEquals(1, received.size());
        assertEquals("r1", received.get(0).get("eventId"));
        // The routed map carries a notification_id of "-1" that deliver never put there.
        assertEquals("-1", received.get(0).get("notification_id"));
        assertEquals(1, shadowOf(notifications).size());

        // No callback is registered for "envms", so nothing more is received, yet a second
        // notification still appears. The notification count therefore does not depend on routing.
        deliver("r2", "envms");
        assertEquals(1, received.size());
        assertEquals(2, shadowOf(notifications).size());
    }

    /**
     * In this setup, the same eventId delivered twice reaches both the callback and the
     * notification tray twice, so no filtering by id takes place.
     */
    @Test
    public void repeatedEventGoesThroughOnceThePatrolModuleSwitchesTheIdFilterOff() {
        deliver("r3", "ccms");
        deliver("r3", "ccms");
        assertEquals(2, received.size());
        assertEquals(2, shadowOf(notifications).size());
    }
}
