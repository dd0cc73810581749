/*
 * Gives the video fragments a common lifecycle: onCreateView inflates the subclass's layout and
 * initView receives it once the view exists. A fragment used as a panel can be added hidden with
 * addAndHide, shown with show and hidden with hidePanel. Toasts go through the activity saved on
 * attach, so they are skipped until the fragment has first been attached.
 */
package hik.business.ebg.video;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Base of the video fragments and panels: one layout, set up in initView. */
public abstract class BaseVideoFragment extends Fragment {
    /**
     * Read from the runtime class, so each subclass gets its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void initView(View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast expects the host to be an Activity; any other Context would throw
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists, so subclasses can look up their child views in initView.
        initView(view);
    }

    /** Adds this panel to the container, hidden until {@link #show(FragmentManager)}. */
    public void addAndHide(@IdRes int container, FragmentManager fm) {
        // Tagged with the class name, so the panel can be found again by that name; commitNow adds
        // and hides it at once, so show can follow straight away.
        fm.beginTransaction().add(container, this, getClass().getName()).hide(this).commitNow();
    }

    public void show(FragmentManager fm) {
        // Commits asynchronously and must be given the manager the panel was added to.
        fm.beginTransaction().show(this).commit();
    }

    /** Hides this panel if it is added and showing. */
    public void hidePanel() {
        // The checks make repeated calls harmless and keep getParentFragmentManager from throwing
        // when the fragment is not added.
        if (isAdded() && !isHidden()) {
            getParentFragmentManager().beginTransaction().hide(this).commit();
        }
    }

    protected void showToast(@StringRes int resId) {
        // getString needs the fragment to be attached and throws otherwise, even though
        // showToastDirect itself checks for an activity.
        showToastDirect(getString(resId));
    }

    protected void showToastDirect(String message) {
        if (mActivity != null) {
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
