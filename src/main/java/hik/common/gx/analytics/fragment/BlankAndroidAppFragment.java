/*
 * A platform android.app.Fragment that passes its create, create-view, start, resume, pause, stop
 * and destroy callbacks to an optional FragmentLifecycleManager, calling super first in each. When
 * lifecycleManager is null, every callback keeps only the platform behaviour. The manager gets no
 * arguments, so it must already hold whatever page state it uses.
 */
package hik.common.gx.analytics.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class BlankAndroidAppFragment extends Fragment {
    /**
     * This field is package-private and null by default. Each forwarding callback checks it first,
     * so leaving it unset is allowed.
     */
    FragmentLifecycleManager lifecycleManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleManager != null) {
            lifecycleManager.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view from super is returned unchanged, and the manager is told only after super has
        // run.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (lifecycleManager != null) {
            lifecycleManager.onCreateView();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This callback is not forwarded, and neither are onDestroyView and onDetach. The manager
        // has no matching hooks.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleManager != null) {
            lifecycleManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleManager != null) {
            lifecycleManager.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleManager != null) {
            lifecycleManager.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleManager != null) {
            lifecycleManager.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleManager != null) {
            lifecycleManager.onDestroy();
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
