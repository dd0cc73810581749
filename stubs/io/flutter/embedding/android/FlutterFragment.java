// Stand-in for the Flutter page fragment (io.flutter.embedding.android.FlutterFragment). Like the
// stand-in FlutterActivity: a new engine per fragment, set to the route in its arguments, with the
// app's plugins added and attached to the hosting activity; the page is the stand-in FlutterView.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;

public class FlutterFragment extends Fragment {
    static final String ARG_INITIAL_ROUTE = "initial_route";
    static final String ARG_FLUTTERVIEW_RENDER_MODE = "flutterview_render_mode";

    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        flutterEngine = new FlutterEngine(context);
        configureFlutterEngine(flutterEngine);
        flutterEngine.attachToActivity(requireActivity());
        flutterEngine.getNavigationChannel().setInitialRoute(getInitialRoute());
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FlutterView.createContent(requireContext(), flutterEngine, getRenderMode(),
                provideSplashScreen(), savedInstanceState);
    }

    public String getInitialRoute() {
        String route = getArguments() == null ? null : getArguments().getString(ARG_INITIAL_ROUTE);
        return route != null ? route : FlutterActivityLaunchConfigs.DEFAULT_INITIAL_ROUTE;
    }

    public RenderMode getRenderMode() {
        String mode = getArguments() == null ? null : getArguments().getString(ARG_FLUTTERVIEW_RENDER_MODE);
        return mode != null ? RenderMode.valueOf(mode) : RenderMode.surface;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);
    }

    /**
     * Always null here; the library's FlutterFragment asks its hosting activity for a splash
     * screen when that activity provides one.
     */
    public SplashScreen provideSplashScreen() {
        return null;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flutterEngine != null) {
            flutterEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
    }

    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private String initialRoute = FlutterActivityLaunchConfigs.DEFAULT_INITIAL_ROUTE;
        private RenderMode renderMode = RenderMode.surface;

        public NewEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            this.initialRoute = initialRoute;
            return this;
        }

        public NewEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_INITIAL_ROUTE, initialRoute);
                args.putString(ARG_FLUTTERVIEW_RENDER_MODE, renderMode.name());
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }
}
