/*
 * Takes lifecycle calls from BlankAndroidAppFragment, logs each one under the tag
 * FLifecycleManager, and reports page timing to PageTracker as recorder, tag, className. onCreate
 * calls startPage, onResume calls stopPage and onPause calls finishPage. onCreateView attaches
 * click tracking through AutoTracker to the fragment's root view, and start, stop and destroy only
 * log.
 */
package hik.common.gx.analytics.fragment;

import android.app.Fragment;
import android.util.Log;
import android.view.View;

import hik.common.gx.analytics.hook.listener.AutoTracker;
import hik.common.gx.analytics.hook.listener.ClickBinder;
import hik.common.gx.analytics.listener.ListenerSet;
import hik.common.gx.analytics.hook.tracker.PageTracker;
import hik.common.gx.analytics.model.PageEvent;

public class FragmentLifecycleManager {

    private String className;
    private String tag;
    private Fragment fragment;
    /**
     * startPage, stopPage and finishPage share this object, so all three act on one PageEvent.
     */
    private PageEvent recorder;

    public void onCreate() {
        Log.v("FLifecycleManager", className + " onCreate");
        PageTracker.startPage(recorder, tag, className);
    }

    public void onCreateView() {
        // An unset fragment or a null view skips attaching click tracking.
        if (fragment == null) {
            return;
        }
        View contentView = fragment.getView();
        if (contentView == null) {
            return;
        }
        // If createBinder returns null, buildOrNull gives null, and attach receives that null as
        // it is.
        AutoTracker.getInstance().attach(contentView, ListenerSet.buildOrNull(ClickBinder.createBinder()));
    }


    public void onResume() {
        Log.v("FLifecycleManager", className + " onResume");
        PageTracker.stopPage(recorder, tag, className);
    }

    public void onPause() {
        PageTracker.finishPage(recorder, tag, className);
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
