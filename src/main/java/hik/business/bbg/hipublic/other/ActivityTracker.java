/*
 * Tracks Activities through the application lifecycle callbacks it receives, keeping a list
 * ordered newest-created first and counting started Activities to detect when the app moves
 * between foreground and background. A single instance is shared through a lazily initialised
 * holder class, and it only sees events once registered as an Application's lifecycle callbacks.
 */
package hik.business.bbg.hipublic.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	private final List<Activity> activities    = new LinkedList<>();
	private       int            startedCount = 0;
	private       boolean        started      = false;
	private final List<ForegroundListener> startListeners = new ArrayList<>();
	private final List<BackgroundListener> stopListeners  = new ArrayList<>();
	private WeakReference<Activity> activityRef;

	private ActivityTracker() {
	}

	public static ActivityTracker getInstance() {
		return InstanceHolder.instance;
	}

	public Activity getTopActivity() {
		if (activities.isEmpty())
			return null;
		// Index 0 is the most recently created Activity still alive, not necessarily the resumed
		// one.
		return activities.get(0);
	}

	@Override
	public void onActivityCreated(Activity instance, Bundle savedInstanceState) {
		// Inserted at the head so getTopActivity sees the newest Activity; removed again in
		// onActivityDestroyed.
		activities.add(0, instance);
		this.activityRef = new WeakReference<>(instance);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Foreground listeners fire only on the 0 to 1 transition; the started flag keeps them
		// from firing twice.
		if (startedCount == 0 && !started) {
			started = true;
			for (ForegroundListener listener : startListeners) {
				listener.onForeground();
			}
		}
		startedCount++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Holds the last resumed Activity weakly so the reference does not keep a finished
		// Activity from being collected.
		if (this.activityRef == null || this.activityRef.get() != activity) {
			this.activityRef = new WeakReference<>(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedCount--;
		// Example: moving from Activity A to B starts B before A stops, so the count goes 1, 2, 1
		// and stays above zero; only leaving the app brings it to 0 and fires the background
		// listeners.
		if (startedCount == 0 && started) {
			started = false;
			for (BackgroundListener listener : stopListeners) {
				listener.onBackground();
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	public interface ForegroundListener {
		void onForeground();
	}

	public interface BackgroundListener {
		void onBackground();
	}

	private static final class InstanceHolder {
		private static final ActivityTracker instance = new ActivityTracker();
	}
}
