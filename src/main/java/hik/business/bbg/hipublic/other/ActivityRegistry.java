/*
 * Tracks activities once this singleton is registered with
 * Application.registerActivityLifecycleCallbacks. Creation and destruction keep a newest-first
 * list whose head is the top activity. Start and stop calls move a counter, and the foreground
 * flag flips only where that counter crosses zero, notifying foreground or background listeners
 * once per transition.
 */
package hik.business.bbg.hipublic.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 栈顶及前后台切换
 *
 */

public final class ActivityRegistry implements Application.ActivityLifecycleCallbacks {

    /**
     * The holder class is initialized on the first getInstance call, so the JVM builds the single
     * instance lazily and only once.
     */
    private static final class SingletonHolder {
        private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    }

    public static ActivityRegistry getInstance() {
        return ActivityRegistry.SingletonHolder.INSTANCE;
    }
    /**
     * Ordered newest first, and holds strong references until onActivityDestroyed removes each
     * activity.
     */
    private final List<Activity> startedActivities = new LinkedList<>();

    private WeakReference<Activity> resumedActivity;
    /**
     * Counts activities started but not yet stopped; it is zero exactly when nothing is visible.
     */
    private int startedCount = 0;
    private boolean inForeground = false;

    private ActivityRegistry() {
    }

    public Activity getTopActivity() {
        // Returns null when no created activity remains, otherwise the most recently created one
        // not yet destroyed.
        return startedActivities.isEmpty() ? null : startedActivities.get(0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Inserting at index 0 keeps the head of the list equal to the newest activity.
        startedActivities.add(0, activity);
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When A opens B, B starts before A stops, so the count goes 1, 2, 1 and no extra
        // foreground event fires.
        if (startedCount == 0 && !inForeground) {
            inForeground = true;
            for (ForegroundListener listener : foregroundListeners) {
                listener.onEnterForeground();
            }
        }
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaces the weak reference only when a different activity resumes, so a repeated resume
        // of the same one reuses it.
        if (resumedActivity == null || resumedActivity.get() != activity) {
            resumedActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Only the last stop, taking the count from 1 to 0 while the flag is set, reports the
        // background transition.
        if (startedCount == 0 && inForeground) {
            inForeground = false;
            for (BackgroundListener listener : backgroundListeners) {
                listener.onEnterBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle inState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes by equality; an activity not in the list leaves it unchanged.
        startedActivities.remove(activity);
    }

    // -------------------------- 前后台切换代码 --------------------------

    private final List<ForegroundListener> foregroundListeners = new ArrayList<>();
    private final List<BackgroundListener> backgroundListeners = new ArrayList<>();

    public interface ForegroundListener {

        void onEnterForeground();
    }

    public interface BackgroundListener {

        void onEnterBackground();
    }

}
