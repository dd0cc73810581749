/*
 * Starts a FlutterEngine with all generated plugins and sends method calls on the
 * "c_ebg_framework" channel into it, writing each answer as "success <result>", "error <code>" or
 * "notImplemented". The tests cover the background check, toast argument checks, and
 * callComponentAPI's need for a known "key".
 */
package hik.ebg.c_ebg_framework;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

/** The "c_ebg_framework" channel: calls from a page reach the framework and are answered. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkPluginTest {
    private FlutterEngine engine;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
    }

    /**
     * Unlike the c_ebg_common test, no looper idling happens here, so only answers given before
     * handleMessageFromDart returns are seen. The error text holds the code alone, not the
     * message.
     */
    private String call(String method, Object arguments) {
        StringBuilder answer = new StringBuilder();
        engine.getDartExecutor().handleMessageFromDart("c_ebg_framework", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.append("success ").append(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.append("error ").append(code);
            }

            @Override
            public void notImplemented() {
                answer.append("notImplemented");
            }
        });
        return answer.toString();
    }

    @Test
    public void pageAsksWhetherTheAppRunsInTheBackground() {
        // no activity of the app is started
        assertEquals("success true", call("isAppRunningBackground", null));
    }

    @Test
    public void toastNeedsAString() {
        assertEquals("success true", call("systemToast", "已保存"));
        // Robolectric keeps the text of the latest toast, so the argument is checked as shown.
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // A non-string argument is refused with the argument's class name as the error code.
        assertEquals("error java.lang.Integer", call("systemToast", 3));
        assertEquals("error argument can not be null", call("systemToast", null));
    }

    @Test
    public void componentApiNeedsAKeyAndAnAnswer() {
        Map<String, String> noKey = new HashMap<>();
        noKey.put("arg0", "x");
        // A map lacking "key" is refused with an error code naming the map's class.
        assertEquals("error inappropriate argument, require Map<String, String> but found java.util.HashMap", call("callComponentAPI", noKey));
        Map<String, String> unknown = new HashMap<>();
        unknown.put("key", "no.such.api");
        // A key that maps to no component API gets its own error code, not notImplemented.
        assertEquals("error no implementation found for method: callComponentAPI()", call("callComponentAPI", unknown));
        assertEquals("notImplemented", call("noSuchMethod", null));
    }
}
