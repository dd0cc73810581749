/*
 * Connects the host app's menu and navigation framework to Flutter. When the framework calls
 * onCreate, the instance registers itself with Navigator, so Flutter page requests reach
 * onOpenFlutterPage. That method and the menu calls turn a route string into either an intent for
 * FlutterProxyActivity or a FlutterPageFragment. The constructor stores the instance in a static
 * field, which FlutterDelegates and the Flutter screens use to fetch the lifecycle observers set
 * by the host. prepareEngine separately builds one cached engine that runs the default Dart
 * entrypoint, and the other application callbacks do nothing.
 */
package hik.flutter.ebg.assemble;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import hik.business.bbg.hipublic.other.Navigator;
import hik.common.hi.framework.menu.interfaces.IHiMenuAction;
import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;
import hik.common.hi.framework.modulecompiler.annotation.HiApplicationDelegateAnnotation;
import hik.common.hi.framework.modulecompiler.annotation.HiModuleAnnotation;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.view.FlutterMain;

import java.util.Map;

/**
 * @description Capability connector between host app and Flutter
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@HiApplicationDelegateAnnotation
@HiModuleAnnotation(moduleName = "flutter-assemble")
public final class FlutterDelegate implements Navigator.FlutterJumper,
        IHiMenuAction,
        IHiApplicationDelegate {
    /**
     * Overwritten by each constructor call, so it holds the most recently constructed instance and
     * is null until one exists.
     */
    private static FlutterDelegate sDelegate;
    /**
     * Added to each FlutterProxyActivity's lifecycle in its onCreate when non-null, so a new value
     * reaches only activities created afterwards.
     */
    private LifecycleObserver mFlutterActivityLifecycleObserver;
    /**
     * Added to each FlutterPageFragment's lifecycle in its onCreate when non-null, so a new value
     * reaches only fragments created afterwards.
     */
    private LifecycleObserver mFlutterFragmentLifecycleObserver;
    /**
     * Null until the first prepareEngine call; after that, later calls return at once, so the
     * route given to the first call is the one used.
     */
    private FlutterEngine mFlutterEngine;
    public static final String DEFAULT_ENGINE = "default_engine";


    public FlutterDelegate() {
        sDelegate = this;
    }

    static FlutterDelegate getDelegate() {
        return sDelegate;
    }

    LifecycleObserver getFlutterActivityLifecycleObserver() {
        return mFlutterActivityLifecycleObserver;
    }

    public void setFlutterActivityLifecycleObserver(LifecycleObserver mFlutterActivityLifecycleObserver) {
        this.mFlutterActivityLifecycleObserver = mFlutterActivityLifecycleObserver;
    }

    LifecycleObserver getFlutterFragmentLifecycleObserver() {
        return mFlutterFragmentLifecycleObserver;
    }

    public void setFlutterFragmentLifecycleObserver(LifecycleObserver mFlutterFragmentLifecycleObserver) {
        this.mFlutterFragmentLifecycleObserver = mFlutterFragmentLifecycleObserver;
    }

    /**
     * Synchronized together with the null check, so each delegate builds at most one engine, even
     * with concurrent callers, and caches it under DEFAULT_ENGINE.
     */
    @Deprecated
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public synchronized void prepareEngine(@NonNull Context context, @NonNull String initialRoute) {
        if (mFlutterEngine != null) {
            return;
        }

        // The application context keeps the engine from holding on to the activity that was passed
        // in.
        Context appContext = context.getApplicationContext();
        // Flutter's native loader must finish before a FlutterEngine can be built, and
        // ensureInitializationComplete blocks until it has, here with no extra arguments.
        FlutterMain.startInitialization(appContext);
        FlutterMain.ensureInitializationComplete(appContext, new String[0]);
        mFlutterEngine = new FlutterEngine(appContext);
        FlutterEngineCache
                .getInstance()
                .put(DEFAULT_ENGINE, mFlutterEngine);

        // The initial route is read when Dart starts, so it can only be set before the entrypoint
        // runs, and an engine already running Dart is left as is.
        if (mFlutterEngine.getDartExecutor().isExecutingDart()) {
            return;
        }
        mFlutterEngine.getNavigationChannel()
                .setInitialRoute(initialRoute);
        mFlutterEngine
                .getDartExecutor()
                .executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean startMenuActivity(Context context, String url) {
        // A null url returns false and opens nothing, telling the caller that this module did not
        // handle the request.
        if (url != null) {
            context.startActivity(
                    FlutterProxyActivity.createIntent(context, url)
            );
            return true;
        }
        return false;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Fragment getMenuFragment(String url) {
        // Like startMenuActivity: no url, no page, so keys of other modules stay theirs.
        return url == null ? null : FlutterPageFragment.createFragment(url);
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean onOpenFlutterPage(@NonNull Context context, @NonNull Uri uri) {
        // The whole Uri string becomes the Flutter initial route unchanged.
        return startMenuActivity(context, uri.toString());
    }

    /**
     * This and the following application callbacks are empty; onCreate is the only one with an
     * effect.
     */
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void enterBackground() {
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void enterForeground() {
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onLowMemory() {
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onTerminate() {
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onTrimMemory(int level) {
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void receiveRemoteNotification(boolean isFromSystem, Map<String, Object> userInfo) {
    }

    //传递Application生命周期
    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onCreate() {
        // Navigator has no Flutter jumper from this module until this runs.
        Navigator.setFlutterJumper(this);
    }
}
