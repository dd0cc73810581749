// Stand-in for the Flutter page view (io.flutter.embedding.android.FlutterView). No Dart renders:
// it is a plain view that shows the page's route. The host puts the splash view over it and lets
// the splash fade out once the view has been laid out (the stand-in's "first frame").
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {
    private final TextView routeView;
    private final RenderMode renderMode;

    public FlutterView(Context context, RenderMode renderMode) {
        super(context);
        this.renderMode = renderMode;
        setBackgroundColor(Color.WHITE);
        routeView = new TextView(context);
        routeView.setTextColor(Color.BLACK);
        routeView.setGravity(Gravity.CENTER);
        addView(routeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        routeView.setText(engine.getNavigationChannel().getInitialRoute());
    }

    /** The page content: this view with the splash view over it until the first layout. */
    static View createContent(Context context, FlutterEngine engine, RenderMode renderMode,
                              SplashScreen splashScreen, Bundle savedInstanceState) {
        FlutterView flutterView = new FlutterView(context, renderMode);
        flutterView.attachToFlutterEngine(engine);
        if (splashScreen == null) {
            return flutterView;
        }
        final FrameLayout root = new FrameLayout(context);
        root.addView(flutterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final View splashView = splashScreen.createSplashView(context, savedInstanceState);
        if (splashView != null) {
            root.addView(splashView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Runs once the view is attached and laid out; the real splash waits for the engine's
            // first rendered frame.
            flutterView.post(() -> splashScreen.transitionToFlutter(() -> root.removeView(splashView)));
        }
        return root;
    }
}
