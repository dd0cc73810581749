/*
 * Runs the whole push login flow against a local HTTP and websocket server started for each test.
 * setUp registers handlers for the product list, the service-address lookup and the SSO ticket
 * call, points a signed-in account at the server's base address, and switches push on. Each test
 * sends the login event, waits until the server counts one registered websocket client, and then
 * checks notifications, logout or the release-scope setting. until polls a condition while idling
 * the main looper, because push work runs on other threads and posts back to it.
 */
package hik.business.bbg.tlnphone.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hik.business.bbg.tlnphone.push.manager.HiBASDDPushManager;
import hik.business.bbg.tlnphone.push.provide.TlnphonePushProvide;
import hik.business.bbg.tlnphone.push.service.ChannelService;
import hik.business.bbg.tlnphone.push.uitls.SpUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import platform.EventsModule;
import platform.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service: after the login event the push module asks the platform for its products and
 * the message service address and opens the websocket; a message sent there shows as a
 * notification; logout closes the channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private PlatformServer server;
    /**
     * The products handler reads this on every request, so a test can change it before login to
     * alter the reported scope; the default is "domestic".
     */
    private String releaseScope = "domestic";

    @Before
    public void setUp() throws Exception {
        server = PlatformServer.start(0);
        // what the platform's core and SSO services answer for this user
        server.get("/coreService/v1/products", r -> {
            // The answer is a single product carrying the current releaseScope, placed in
            // data.list inside the envelope that answer builds.
            JsonObject product = new JsonObject();
            product.addProperty("productId", "site");
            product.addProperty("releaseScope", releaseScope);
            JsonArray list = new JsonArray();
            list.add(product);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return answer(data);
        });
        server.get("/coreService/v2/service", r -> {
            JsonObject address = new JsonObject();
            address.addProperty("key", "websocketPort");
            address.addProperty("netProtocol", "ws");
            address.addProperty("ip", "127.0.0.1");
            address.addProperty("port", EventsModule.websocketPort(server));
            JsonArray addresses = new JsonArray();
            addresses.add(address);
            JsonObject data = new JsonObject();
            data.addProperty("componentId", r.query.get("componentId"));
            data.addProperty("serviceType", r.query.get("serviceType"));
            data.addProperty("componentVersion", "1.0.0");
            data.add("address", addresses);
            return answer(data);
        });
        server.post("/ssoService/v1/applyCT", r -> {
            JsonObject data = new JsonObject();
            // The ticket is "ST-" plus the posted userCode, so the user "admin" gets "ST-admin".
            data.addProperty("CT", "ST-" + r.json().get("userCode").getAsString());
            return answer(data);
        });
        // One base URL serves as the platform, core and CAS address, so every call the login flow
        // makes lands on this server.
        String base = "http://127.0.0.1:" + server.port() + "/";
        HiAccount account = new HiAccount();
        account.setUserIndexCode("admin");
        account.setPlatformAddress(base);
        account.setCoreAddress(base);
        account.setCasAddress(base);
        account.setCTGT("TGT-admin");
        // Push is switched on before the account is stored; tests wait for the websocket only
        // after they send the login event.
        new TlnphonePushProvide().openPush(true);
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    @After
    public void tearDown() throws Exception {
        HiBASDDPushManager.getInstance().logOut();
        // the channel closes on the push threads; let it finish before the next test opens one
        until(() -> EventsModule.registered(server) == 0);
        HiCoreServerClient.getInstance().setAccountInfo(null);
        server.stop();
    }

    /**
     * Wraps a payload in the envelope every handler returns: code "0", msg "success", and the
     * payload under data.
     */
    private static JsonObject answer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }

    /**
     * Polls up to 1500 times with a looper idle and a 10 ms sleep each, about fifteen seconds in
     * all. The final assert checks the condition once more, so a timeout fails with "timed out"
     * instead of passing silently.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Sends the portal's successful account-login event as a module notification map. The tests
     * rely on this event to start the push module's platform calls and its websocket.
     */
    private void login() {
        Map<String, Object> login = new HashMap<>();
        login.put("module", "b-bbg-appportal");
        login.put("type_id", "1001000");
        login.put("result", "success");
        login.put("login_mode", "account");
        HiModuleManager.getInstance().receiveRemoteNotification(false, login);
    }

    /**
     * Posts raw JSON to /mps/push on the same server, which is expected to forward it to the
     * connected client. Any response code other than 200 fails the test at once.
     */
    private void push(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/mps/push").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void messageSentToThePlatformShowsAsNotification() throws Exception {
        login();
        // Waiting for one registered client makes sure the websocket is open before the message is
        // posted.
        until(() -> EventsModule.registered(server) == 1);
        push("{\"eventId\":\"p1\",\"eventName\":\"新的考勤异常\",\"clients\":[\"tlnphone\"],"
                + "\"ext\":{\"type\":\"message\",\"comId\":\"ccms\",\"msgTitle\":\"新的考勤异常\","
                + "\"messageDataVo\":{\"comId\":\"ccms\",\"moduleId\":\"attendance\",\"msgTitle\":\"新的考勤异常\"}}}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification title is a fixed text, while the body carries the msgTitle from the
        // pushed message.
        assertEquals("您有一条新消息", shadowOf(notification).getContentTitle().toString());
        assertEquals("新的考勤异常", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void logoutClosesTheChannel() throws Exception {
        login();
        until(() -> EventsModule.registered(server) == 1);
        // Logging out through the core client, not the push manager, is still expected to close
        // the websocket, clear the push login state and stop ChannelService.
        HiCoreServerClient.getInstance().logout();
        until(() -> EventsModule.registered(server) == 0);
        assertFalse(HiBASDDPushManager.getInstance().isLoginStatus());
        assertEquals(ChannelService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void releaseScopeChoosesTheVendorChannel() throws Exception {
        // The products answer reports "overseas" before login, which should turn off both the
        // static domestic flag and the stored "domestic_status" preference. The preference is read
        // with a default of true, so a missing entry would also fail the test.
        releaseScope = "overseas";
        login();
        until(() -> EventsModule.registered(server) == 1);
        assertFalse(HiBASDDPushManager.IS_DOMESTIC);
        assertFalse(SpUtils.getBoolean("domestic_status", true));
    }
}
