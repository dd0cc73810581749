/* Stand-in for the platform maker's mobile framework (hik.common.hi.framework), which the tree does not hold. */
package hik.common.hi.framework.manager;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;

import hik.common.hi.framework.module.interfaces.IHiApplicationDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: starts the modules (HiModuleManager), passes the Application callbacks
 * to every module delegate and keeps the activity stack and the foreground state.
 */
public class HiFrameworkApplication extends Application {
    private static HiFrameworkApplication instance;

    private final List<Activity> activities = new ArrayList<>();
    private int startedActivities;

    public HiFrameworkApplication() {
        // Set here so that classes loaded before onCreate (static blocks of the launcher) find it.
        instance = this;
    }

    public static HiFrameworkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityTracker());
        HiModuleManager.getInstance().loadModules(this);
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getDelegates()) {
            delegate.onCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getDelegates()) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getDelegates()) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getDelegates()) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getDelegates()) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    /** The activity on top of the stack, or null. */
    public Activity getCurrentActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    List<Activity> getActivities() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    public void killAllActivity() {
        for (Activity activity : getActivities()) {
            activity.finish();
        }
    }

    public void killAllActivityExcept(Class<?>... kept) {
        for (Activity activity : getActivities()) {
            boolean keep = false;
            for (Class<?> cls : kept) {
                keep |= cls == activity.getClass();
            }
            if (!keep) {
                activity.finish();
            }
        }
    }

    /** True while no activity of the app is started (visible). */
    public boolean isAppRunningBackground() {
        return startedActivities == 0;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) {
                for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getDelegates()) {
                    delegate.enterForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                for (IHiApplicationDelegate delegate : HiModuleManager.getInstance().getDelegates()) {
                    delegate.enterBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    }
}
