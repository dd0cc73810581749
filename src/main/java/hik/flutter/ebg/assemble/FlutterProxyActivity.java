/*
 * An activity that opens one Flutter page on its own new engine, with an opaque background and the
 * given initial route. It attaches the host's activity lifecycle observer, shows
 * LoadingSplashScreen, and runs queued channel calls each time it starts.
 */
package hik.flutter.ebg.assemble;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.android.SplashScreen;

public class FlutterProxyActivity extends FlutterActivity {

    /**
     * Builds an intent whose route is the url. A context that is not an Activity, such as the
     * application context, needs FLAG_ACTIVITY_NEW_TASK before Android will start an activity from
     * it.
     */
    static Intent createIntent(Context context, String url) {
        Intent intent = new NewEngineIntentBuilder(FlutterProxyActivity.class)
                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .initialRoute(url)
                .build(context);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per activity at creation, so an observer set later does not reach activities
        // already created.
        LifecycleObserver observer = FlutterDelegates.getDelegate()
                .getFlutterActivityLifecycleObserver();
        if (observer != null) {
            getLifecycle().addObserver(observer);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart on every start, including returns from the background, so
        // queued calls are sent whenever one of these activities becomes visible.
        MethodChannelRegistry
                .getInstance()
                .flushPendingInvocations();
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        return new LoadingSplashScreen();
    }
}
