// Stand-in for the Flutter plugin auto-registration
// (io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister): adds the app's plugins to an
// engine through the app's io.flutter.plugins.GeneratedPluginRegistrant, when the app has one.
package io.flutter.embedding.engine.plugins.util;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegister {
    private GeneratedPluginRegister() {
    }

    public static void registerGeneratedPlugins(FlutterEngine engine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, engine);
        } catch (ClassNotFoundException e) {
            Log.w("GeneratedPluginRegister", "no GeneratedPluginRegistrant: plugins are not added");
        } catch (ReflectiveOperationException e) {
            // Throws here, while Flutter only logs a failed registration.
            throw new IllegalStateException("plugin registration failed", e);
        }
    }
}
