// Stand-in for the Flutter splash contract (io.flutter.embedding.android.SplashScreen): a view shown
// over the page until its first frame, then faded out by the app.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);

    void transitionToFlutter(Runnable onTransitionComplete);

    default Bundle saveSplashScreenState() {
        return null;
    }
}
