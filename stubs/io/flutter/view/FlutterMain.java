// Stand-in for the Flutter engine's loader (io.flutter.view.FlutterMain). No native engine or Dart
// code is loaded; it only records that the host asked for initialization.
package io.flutter.view;

import android.content.Context;

public final class FlutterMain {
    private static boolean initialized;

    private FlutterMain() {
    }

    public static void startInitialization(Context applicationContext) {
        // No main-thread check here, unlike Flutter's loader.
        initialized = true;
    }

    public static void ensureInitializationComplete(Context applicationContext, String[] args) {
        if (!initialized) {
            throw new IllegalStateException("ensureInitializationComplete must be called after startInitialization");
        }
    }
}
