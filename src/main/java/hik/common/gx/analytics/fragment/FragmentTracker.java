/*
 * Tracks one androidx fragment: TrackingFragment drives it and FragmentTrackerRegistry creates it.
 * It takes className from the host fragment's class and owns one PageEvent. On create, resume and
 * pause it passes that PageEvent to PageTracker startPage, stopPage and finishPage, with className
 * before tag. onCreateView attaches click tracking to the host's root view, and the other
 * callbacks only log.
 */
package hik.common.gx.analytics.fragment;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import hik.common.gx.analytics.hook.listener.AutoTracker;
import hik.common.gx.analytics.hook.listener.ClickBinder;
import hik.common.gx.analytics.listener.ListenerSet;
import hik.common.gx.analytics.hook.tracker.PageTracker;
import hik.common.gx.analytics.model.PageEvent;

public class FragmentTracker {

    private String className;
    private String tag;
    private Fragment fragment;
    private PageEvent recorder;

    /**
     * A null fragment is accepted here. It leaves className null, which then prints as "null" in
     * the log lines, and each tracker gets a fresh PageEvent.
     */
    public FragmentTracker(String tag, Fragment fragment) {
        this.tag = tag;
        this.fragment = fragment;
        if (fragment != null) {
            className = fragment.getClass().getName();
        }
        recorder = new PageEvent();
    }

    public void onCreate() {
        Log.v("FLifecycleManager", className + " onCreate");
        PageTracker.startPage(recorder, className, tag);
    }

    public void onCreateView() {
        // This reads the host fragment's view, not the view of the TrackingFragment calling it.
        // Nothing is attached until that view exists.
        View contentView = fragment.getView();
        if (contentView == null) {
            return;
        }
        AutoTracker.getInstance().attach(contentView, ListenerSet.buildOrNull(ClickBinder.createBinder()));
    }


    public void onResume() {
        PageTracker.stopPage(recorder, className, tag);
        Log.v("FLifecycleManager", className + " onResume");
    }

    public void onPause() {
        PageTracker.finishPage(recorder, className, tag);
        Log.v("FLifecycleManager", className + " onPause");
    }

    public void onStart() {
        Log.v("FLifecycleManager", className + " onStart");
    }


    public void onStop() {
        Log.v("FLifecycleManager", className + " onStop");
    }


    public void onDestroy() {
        Log.v("FLifecycleManager", className + " onDestroy");
    }
}
