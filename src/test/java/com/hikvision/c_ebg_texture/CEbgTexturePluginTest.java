/*
 * Drives the platform side of a Flutter method channel with no Dart code running. It builds a
 * FlutterEngine, registers the generated plugins on it, and injects a "render" call as if Dart had
 * sent it. The reply arrives asynchronously, so the test pumps the main looper until the Result
 * callback records an answer.
 */
package com.hikvision.c_ebg_texture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

/** The "c_ebg_texture" channel: a render call on an engine reaches the plugin and is answered. */
@RunWith(RobolectricTestRunner.class)
public class CEbgTexturePluginTest {

    @Test
    public void renderOfAnImageThatCannotLoadAnswersLoadFailed() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        GeneratedPluginRegistrant.registerWith(engine);
        Map<String, Object> args = new HashMap<>();
        args.put("requestId", 7);
        args.put("url", "file:///no/such/image.png");
        args.put("width", 20.0);
        args.put("height", 10.0);
        AtomicReference<Object> answer = new AtomicReference<>();
        // Every Result branch writes to the same reference, so the loop below stops on any kind of
        // answer. An error stores only its code and notImplemented stores a marker string, so
        // either one makes the map cast at the end fail.
        engine.getDartExecutor().handleMessageFromDart("c_ebg_texture", new MethodCall("render", args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.set(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.set(code);
            }

            @Override
            public void notImplemented() {
                answer.set("notImplemented");
            }
        });
        // Up to 100 rounds of a 20 ms sleep plus main-looper idling, about two seconds in all,
        // give the image load time to post its reply.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The file URL points at a missing image, so the answer is expected to be a map whose
        // loadResult is -1.
        assertEquals(-1, ((Map<?, ?>) answer.get()).get("loadResult"));
    }
}
