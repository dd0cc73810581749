// Stand-in for the Flutter activity launch settings
// (io.flutter.embedding.android.FlutterActivityLaunchConfigs).
package io.flutter.embedding.android;

public final class FlutterActivityLaunchConfigs {
    static final String EXTRA_INITIAL_ROUTE = "route";
    static final String EXTRA_BACKGROUND_MODE = "background_mode";
    static final String DEFAULT_INITIAL_ROUTE = "/";

    private FlutterActivityLaunchConfigs() {
    }

    public enum BackgroundMode {
        opaque, transparent
    }
}
