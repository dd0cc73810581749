// Stand-in for the Flutter navigation system channel
// (io.flutter.embedding.engine.systemchannels.NavigationChannel): keeps the page's initial route.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute = "/";

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }
}
