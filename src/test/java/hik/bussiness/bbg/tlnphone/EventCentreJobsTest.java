/*
 * Tests that open the event centre's menus through the framework's menu manager, the same way the
 * home screen does, and run them against a local PlatformServer. signIn starts the server on a
 * free port, points the signed-in account's addresses at it and announces a login, and stop undoes
 * all three after each test. Each test places a menu fragment in a fresh host activity and polls
 * with until while idling the main looper. It finds views by their text, climbs to a clickable
 * ancestor, clicks it and then checks the intents that were started, the notifications or the
 * badge text.
 */
package hik.bussiness.bbg.tlnphone;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import hik.business.bbg.appportal.home.adapter.MenuItem;
import hik.business.bbg.appportal.home.adapter.more.MoreMenuAdapter;
import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.business.ebg.patrolphone.moduel.issue.activity.IssueRectifyDetailsActivity;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.bean.PlaybackCameraInfo;
import hik.bussiness.bbg.tlnphone.eventcenter.AlarmMessageDetailsActivity;
import hik.bussiness.bbg.tlnphone.eventcenter.DefaultMessageDetailsActivity;
import hik.bussiness.bbg.tlnphone.eventcenter.TlnPlayActivity;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.hi.framework.menu.entity.HiMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event centre's menus, opened through the framework as the home screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class EventCentreJobsTest {
    /**
     * A new server is started for every test; its port feeds all the account addresses and the
     * push URL used in pushedToDoRaisesTheMenuBadge.
     */
    private PlatformServer server;
    /**
     * Set by open() to the activity holding the fragment under test; stop() destroys whichever one
     * is current at teardown.
     */
    private ActivityController<AppCompatActivity> host;

    @Before
    public void signIn() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through server.port().
        server = PlatformServer.start(0);
        PlatformCore.serve(server);
        // The base ends with a slash and is shared by all four addresses, so platform, core and
        // CAS requests all reach the same local server.
        String base = "http://127.0.0.1:" + server.port() + "/";
        HiAccount account = new HiAccount();
        account.setUserIndexCode("admin");
        account.setPlatformAddress(base);
        account.setCoreAddress(base);
        account.setCasAddress(base);
        account.setCTGT("TGT-events");
        HiCoreServerClient.getInstance().setAccountInfo(account);
        Map<String, Object> login = new HashMap<>();
        login.put("module", "b-bbg-appportal");
        login.put("type_id", "1001000");
        login.put("result", "success");
        // Delivers a successful app portal login to the module manager in the same map shape a
        // remote notification has, after the account above is already in place.
        HiModuleManager.getInstance().receiveRemoteNotification(false, login);
    }

    @After
    public void stop() {
        // host is still null in tests that never call open(), such as the badge test, so only the
        // logout and the server stop run then.
        if (host != null) {
            host.pause().stop().destroy();
        }
        HiCoreServerClient.getInstance().logout();
        server.stop();
    }

    /**
     * Polls up to 1500 times, idling the main looper so callbacks posted to it run, and sleeping
     * 10 ms between tries, which is roughly 15 seconds at most. The condition is checked once more
     * after the loop, so a timeout fails with "timed out" rather than returning quietly.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * The fragment is taken from the menu manager, and commitNow attaches it synchronously, so its
     * views exist when the content container is returned for searching. Each call replaces host.
     */
    private View open(String menuKey) {
        Fragment fragment = HiMenuManager.getInstance().getMenuFragment(menuKey);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.get().findViewById(android.R.id.content);
    }

    /**
     * Walks the tree depth first, parent before children, and collects the text of every TextView,
     * subclasses included. A view that is not VISIBLE hides its whole subtree, so hidden tabs or
     * badges add nothing, and an invisible root gives an empty list.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first TextView in parent-before-children order whose text matches exactly, or
     * null. Unlike texts, it does not check visibility.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void messageCentreListsTheServersMessagesAndOpensOne() throws Exception {
        View root = open("tlnphone_message_center");
        // Both tab labels must be shown before a tab can be switched.
        until(() -> texts(root).contains("告警消息") && texts(root).contains("普通消息"));
        View tab = withText(root, "普通消息");
        // The label is usually a child of the clickable tab, so the loop climbs parents until it
        // reaches one that takes clicks.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // The normal message row only appears once the second tab's list has loaded after the
        // click.
        until(() -> withText(root, "巡检计划已下发") != null);
        View row = withText(root, "巡检计划已下发");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The details screen may start only after work posted to the looper, so the test waits for
        // it before taking the intent.
        until(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent details = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(DefaultMessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The extra carries the tapped message as JSON, so finding msgId m1 ties the opened
        // details to the row that was clicked.
        assertTrue(details.getStringExtra("normal_message_item").contains("\"msgId\":\"m1\""));
    }

    @Test
    public void todoListShowsToDoAndDoneTabs() throws Exception {
        View root = open("tlnphone_todo_list");
        // The to-do tab is shown first, so its item is waited for without any click.
        until(() -> texts(root).contains("消防栓外观破损待整改"));
        assertTrue(texts(root).contains("已办"));
        View done = withText(root, "已办");
        while (!done.isClickable()) {
            done = (View) done.getParent();
        }
        done.performClick();
        // The done item only appears after the 已办 tab has been clicked.
        until(() -> texts(root).contains("新进场人员审批"));
    }

    @Test
    public void problemToDoOpensItsPatrolDetails() throws Exception {
        View root = open("tlnphone_todo_list");
        // Waiting for the total text 共2条 makes sure the list has finished loading before a row is
        // looked up.
        until(() -> texts(root).contains("共2条"));
        View row = withText(root, "消防栓外观破损待整改");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // This start is read from the application's shadow, not the host's; the last assertion
        // checks that the host itself started nothing.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IssueRectifyDetailsActivity.class.getName(), details.getComponent().getClassName());
        // tr1 is the transaction id of the to-do item that was tapped.
        assertEquals("tr1", details.getStringExtra("transactionId"));
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
    }

    /** Opens the message centre and taps the alarm 塔吊区域入侵. */
    private void tapAlarm() throws Exception {
        // The alarm row is in the default tab, so no tab switch is needed.
        // alarmHandledWhileTheListWasRecreatedReturnsToTheList reads the start that this click
        // makes as a start for result.
        View root = open("tlnphone_message_center");
        until(() -> withText(root, "塔吊区域入侵") != null);
        View row = withText(root, "塔吊区域入侵");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static String badge(MoreMenuAdapter adapter) {
        // A throwaway FrameLayout acts as parent, and view type 0 with position 0 binds the single
        // item. Binding again on each call picks up the adapter's current count.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // texts skips an invisible badge, so a hidden badge gives an empty list and the method
        // returns null.
        List<String> shown = texts(holder.itemView.findViewById(R.id.menu_badge));
        return shown.isEmpty() ? null : shown.get(0);
    }

    @Test
    public void pushedToDoRaisesTheMenuBadge() throws Exception {
        MoreMenuAdapter adapter = new MoreMenuAdapter(RuntimeEnvironment.getApplication());
        MenuItem item = new MenuItem(1);
        // Menus must be loaded before getMenuArray is read; if several menus match the key, the
        // last one wins, and if none matches, hiMenu stays unset.
        HiMenuManager.getInstance().loadMenus();
        for (HiMenu menu : HiMenuManager.getInstance().getMenuArray()) {
            if ("tlnphone_todo_list".equals(menu.getKey())) {
                item.hiMenu = menu;
            }
        }
        adapter.updateView(Collections.singletonList(item));
        // The badge starts at 2, one for each of the server's to-do items.
        until(() -> "2".equals(badge(adapter)));

        String push = "{\"eventId\":\"p9\",\"eventName\":\"二号楼消防巡检任务\",\"clients\":[\"tlnphone\"],"
                + "\"ext\":{\"type\":\"todo\",\"comId\":\"patrolengine\",\"todoListVo\":{\"comId\":\"patrolengine\","
                + "\"moduleId\":\"inspection\",\"msgTitle\":\"二号楼消防巡检任务\"}}}";
        // The to-do event is posted to the local server's push endpoint, and a 200 response means
        // the server took it before the app is told.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mps/push").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(push.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        // as the push websocket hands the message to the modules
        Map<String, Object> message = new HashMap<>();
        message.put("eventId", "p9");
        message.put("clients", new ArrayList<>(Collections.singletonList("tlnphone")));
        // Only eventId and clients are delivered here; the to-do content reaches the server only
        // through the POST above. Waiting for 3 means one more than the starting 2.
        HiModuleManager.getInstance().receiveRemoteNotification(false, message);
        until(() -> "3".equals(badge(adapter)));
    }

    @Test
    public void messagePushedWhileTheToDoListIsOpenIsNotifiedAfterTheMessageCentreClosed() throws Exception {
        View messages = open("tlnphone_message_center");
        until(() -> withText(messages, "塔吊区域入侵") != null);
        // The message centre is opened and then destroyed before the to-do list opens, so the push
        // comes in after the message centre has closed.
        host.pause().stop().destroy();
        View root = open("tlnphone_todo_list");
        until(() -> texts(root).contains("消防栓外观破损待整改"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count before the push is kept, so the wait below looks for a new notification and
        // not for any notification at all.
        int shown = shadowOf(notifications).size();

        // The nested maps follow the JSON shape of a pushed event: ext has type message, and its
        // messageDataVo holds the title.
        Map<String, Object> vo = new HashMap<>();
        vo.put("comId", "ccms");
        vo.put("moduleId", "attendance");
        vo.put("msgTitle", "新的考勤异常");
        Map<String, Object> ext = new HashMap<>();
        ext.put("type", "message");
        ext.put("comId", "ccms");
        ext.put("messageDataVo", vo);
        Map<String, Object> message = new HashMap<>();
        message.put("eventId", "n1");
        message.put("eventName", "新的考勤异常");
        message.put("clients", new ArrayList<>(Collections.singletonList("tlnphone")));
        message.put("ext", ext);
        // The push manager is logged in just for this delivery, and the finally block logs it out
        // even when the wait times out, so later tests start logged out.
        HiBASDDPushManager.getInstance().logIn();
        try {
            HiModuleManager.getInstance().receiveRemoteNotification(false, message);
            until(() -> shadowOf(notifications).size() > shown);
        } finally {
            HiBASDDPushManager.getInstance().logOut();
        }
    }

    @Test
    public void alarmHandledWhileTheListWasRecreatedReturnsToTheList() throws Exception {
        tapAlarm();
        // The for-result intent is taken before recreate, because recreate replaces the activity
        // whose shadow records it.
        ShadowActivity.IntentForResult details = shadowOf(host.get()).getNextStartedActivityForResult();
        host.recreate();
        // After recreate, the content view and the list in it belong to the new activity.
        View again = host.get().findViewById(android.R.id.content);
        until(() -> withText(again, "塔吊区域入侵") != null);
        // The result is delivered to the recreated activity, and the list must still show the
        // alarm afterwards.
        shadowOf(host.get()).receiveResult(details.intent, Activity.RESULT_OK, null);
        assertTrue(texts(again).contains("塔吊区域入侵"));
    }

    @Test
    public void alarmsLinkedCameraOpensThePlayer() throws Exception {
        tapAlarm();
        until(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(AlarmMessageDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details activity is built from the exact intent that was started, so it gets the
        // same extras.
        ActivityController<AlarmMessageDetailsActivity> details = Robolectric.buildActivity(AlarmMessageDetailsActivity.class, open).setup();
        try {
            RecyclerView live = details.get().findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_linkonline_recyclerview);
            RecyclerView records = details.get().findViewById(R.id.bbg_tlnphone_event_center_alarmmessage_details_video_recyclerview);
            // Each list is expected to hold one entry: a live camera and a recording.
            until(() -> live.getAdapter().getItemCount() == 1 && records.getAdapter().getItemCount() == 1);
            live.measure(0, 0);
            // The view is not laid out on its own here; measuring and laying it out creates the
            // row, so findViewHolderForAdapterPosition does not return null.
            live.layout(0, 0, 1080, 400);
            live.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent player = shadowOf(details.get()).getNextStartedActivity();
            assertEquals(TlnPlayActivity.class.getName(), player.getComponent().getClassName());
            // The live row gives play mode 1, and the recording row below gives 2; 0 is only the
            // default used when the extra is missing.
            assertEquals(1, player.getIntExtra(TlnPlayActivity.KEY_PLAY_MODE, 0));
            ArrayList<CameraInfo> cameras = player.getParcelableArrayListExtra(TlnPlayActivity.KEY_CAMERA_LIST);
            assertEquals("cam-0002", cameras.get(0).getIndexCode());

            records.measure(0, 0);
            records.layout(0, 0, 1080, 400);
            records.findViewHolderForAdapterPosition(0).itemView.performClick();
            player = shadowOf(details.get()).getNextStartedActivity();
            assertEquals(2, player.getIntExtra(TlnPlayActivity.KEY_PLAY_MODE, 0));
            ArrayList<PlaybackCameraInfo> recorded = player.getParcelableArrayListExtra(TlnPlayActivity.KEY_CAMERA_LIST);
            assertEquals("cam-0002", recorded.get(0).getIndexCode());

            // A player that is not finishing right after setup has accepted the camera list and
            // the mode it was given.
            TlnPlayActivity screen = Robolectric.buildActivity(TlnPlayActivity.class, player).setup().get();
            assertFalse(screen.isFinishing());
        } finally {
            // The details activity is torn down even when an assertion fails; host is left for
            // stop().
            details.pause().stop().destroy();
        }
    }
}
