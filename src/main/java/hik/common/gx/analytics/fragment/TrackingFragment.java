/*
 * An androidx Fragment with no view of its own that relays its lifecycle to a FragmentTracker,
 * calling super first in each callback. FragmentTrackerRegistry adds it to a host fragment's child
 * manager and sets the tracker. Until then, every relay is skipped. As a child fragment, its
 * callbacks follow the host's lifecycle.
 */
package hik.common.gx.analytics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class TrackingFragment extends Fragment {

    /**
     * This field stays null until setTracker is called. Each relaying callback checks it, so
     * callbacks that run earlier report nothing.
     */
    FragmentTracker tracker;

    public FragmentTracker getTracker() {
        return tracker;
    }

    public void setTracker(FragmentTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tracker != null) {
            tracker.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // No layout is given, so super returns null and this fragment stays view-less. The tracker
        // looks at the host's view instead.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (tracker != null) {
            tracker.onCreateView();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tracker != null) {
            tracker.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (tracker != null) {
            tracker.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (tracker != null) {
            tracker.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tracker != null) {
            tracker.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
