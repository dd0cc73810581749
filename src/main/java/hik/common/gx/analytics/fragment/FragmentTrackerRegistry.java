/*
 * A singleton that gives a host androidx Fragment one FragmentTracker. It adds a view-less
 * TrackingFragment under a fixed tag to the host's child FragmentManager. track is the entry
 * point: it looks up or adds that child, then gives it a tracker only if it has none.
 */
package hik.common.gx.analytics.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentTrackerRegistry {

    private static final FragmentTrackerRegistry instance = new FragmentTrackerRegistry();

    // Headless fragment added to the host's child manager to observe its lifecycle
    private TrackingFragment findOrAddFragment(FragmentManager manager) {
        // Any other fragment type stored under FRAGMENT_TAG would make this cast throw
        // ClassCastException.
        TrackingFragment fragment = (TrackingFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new TrackingFragment();
            manager.beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        return fragment;
    }

    public static FragmentTrackerRegistry getInstance() {
        return instance;
    }

    private static final String FRAGMENT_TAG = "hik.common.gx.analytics.fragment";

    private void attachTracker(Fragment fragment, FragmentManager manager, String tag) {
        TrackingFragment trackingFragment = findOrAddFragment(manager);
        if (trackingFragment.getTracker() == null) {
            // A second track call on the same host keeps the first tracker, so a different tag
            // passed later has no effect.
            trackingFragment.setTracker(new FragmentTracker(tag, fragment));
        }
    }

    public void track(Fragment fragment, String tag) {
        attachTracker(fragment, fragment.getChildFragmentManager(), tag);
    }
}
