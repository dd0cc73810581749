/*
 * A fragment that hosts one Flutter page on its own new engine, started at the given route. It
 * shows LoadingSplashScreen until Flutter draws, and attaches the host's fragment lifecycle
 * observer when it is created.
 */
package hik.flutter.ebg.assemble;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * @description flutter内部page的载体
 */
public class FlutterPageFragment extends FlutterFragment {

    /**
     * Texture rendering lets the Flutter view sit among, and animate with, other views in the host
     * layout. The url becomes the page's initial route.
     */
    public static Fragment createFragment(String url) {
        return new FlutterFragment.NewEngineFragmentBuilder(FlutterPageFragment.class)
                .renderMode(RenderMode.texture)
                .initialRoute(url)
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is read at creation time, after super.onCreate, and the same object is
        // added to every fragment created while it is set.
        LifecycleObserver observer = FlutterDelegates.getDelegate()
                .getFlutterFragmentLifecycleObserver();
        if (observer != null) {
            getLifecycle().addObserver(observer);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine engine) {
        super.configureFlutterEngine(engine);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        return new LoadingSplashScreen();
    }
}
