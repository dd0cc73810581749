/*
 * Starts a FlutterEngine with all generated plugins and sends method calls on the "c_ebg_common"
 * channel straight into the engine, writing each answer as "success <result>", "error <code>
 * <message>" or "notImplemented". The tests cover storing, reading and removing a value, opening a
 * Flutter page by URI, and error answers for a missing login or unknown method.
 */
package hik.ebg.c_ebg_common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import hik.flutter.ebg.assemble.FlutterProxyActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

/** The "c_ebg_common" channel: stored values, pages and account answers for the Flutter pages. */
@RunWith(RobolectricTestRunner.class)
public class EbgCommonPluginTest {
    private FlutterEngine engine;

    @Before
    public void setUp() {
        // A fresh engine per test, with every plugin in GeneratedPluginRegistrant registered on
        // it.
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
    }

    /**
     * The answer may be posted to the main looper, so the looper is idled before the collected
     * text is read; without it the string could still be empty.
     */
    private String call(String method, Object arguments) {
        StringBuilder answer = new StringBuilder();
        engine.getDartExecutor().handleMessageFromDart("c_ebg_common", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.append("success ").append(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.append("error ").append(code).append(' ').append(message);
            }

            @Override
            public void notImplemented() {
                answer.append("notImplemented");
            }
        });
        ShadowLooper.idleMainLooper();
        return answer.toString();
    }

    /**
     * Reads arguments as key, value pairs; an odd count throws on the last key.
     */
    private static Map<String, Object> args(String... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void pageStoresReadsAndRemovesAValue() {
        // The stored value has spaces around it; the read answers "success 3号塔吊", so the value
        // comes back trimmed.
        assertEquals("success null", call("setStoredValue", args("key", "towerFilter", "value", " 3号塔吊 ")));
        assertEquals("success 3号塔吊", call("getStoredValue", args("key", "towerFilter")));
        assertEquals("success null", call("removeStoredValue", args("key", "towerFilter")));
        // After removal the answer is "success " with nothing after it: an empty string, since a
        // null result would print as "null".
        assertEquals("success ", call("getStoredValue", args("key", "towerFilter")));
        // A map without "key" is refused with code -1 before anything is stored.
        assertEquals("error -1 key is null or empty", call("setStoredValue", args("value", "x")));
    }

    @Test
    public void openPageStartsTheFlutterPageOfTheUri() {
        Application app = RuntimeEnvironment.getApplication();
        // Here the argument is the URI string itself, not a map; the page is started through
        // FlutterProxyActivity with the URI in its "route" extra.
        assertEquals("success true", call("openPage", "flutter://seqmaphone/tower/home"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterProxyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("flutter://seqmaphone/tower/home", started.getStringExtra("route"));
        // An empty URI gets code 500 and no page is started.
        assertEquals("error 500 uri is null, check your code", call("openPage", ""));
    }

    @Test
    public void accountAnswersNeedALogin() {
        // With no user logged in, account questions answer code -2.
        assertEquals("error -2 please login first", call("userIndexCode", null));
        assertEquals("notImplemented", call("noSuchMethod", null));
    }
}
