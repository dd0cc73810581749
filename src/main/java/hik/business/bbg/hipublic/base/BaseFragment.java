/*
 * Base fragment that inflates its layout from getLayoutRes once, caches it, and hands it to
 * initView for subclasses to set up. Toasts and loading dialogs go through a UIHelper created on
 * first use from the host activity. onDestroy hides that helper's loading dialog and clears every
 * callback posted to the shared handler. The add, addAndHide, show and hide helpers commit
 * transactions tagged with the concrete class name, so add and addAndHide put at most one instance
 * per fragment class into a manager. Color and drawable lookups use the activity saved in
 * onAttach.
 */
package hik.business.bbg.hipublic.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hik.business.bbg.hipublic.other.Logger2;

public abstract class BaseFragment extends Fragment {

    /**
     * Name for Logcat
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * parent activity
     */
    protected Activity mActivity;
    /**
     * handler for post message
     */
    protected Handler baseFragmentHandler = new Handler();

    /**
     * Kept for the fragment's whole lifetime, so later onCreateView calls return this same view
     * and initView runs only once.
     */
    private View contentView;

    /**
     * Null until requireUIHelper first runs, which is why onDestroy checks it before hiding the
     * loading dialog.
     */
    private UIHelper mUIHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        //attach activity
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            contentView = inflater.inflate(getLayoutRes(), container, false);
            initView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (mUIHelper != null) {
            mUIHelper.hideLoading();
        }
        // remove all
        baseFragmentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug(TAG, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.debug(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
    }

    @StringRes
    public int getFragmentTitle() {
        // 0 is not a valid resource id and stands for no title; subclasses override this to return
        // one.
        return 0;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void initView(View contentView);


    public void add(int frameResId, FragmentManager fragmentManager) {
        // The tag is the runtime class name, so a second call on the same manager finds the first
        // instance and adds nothing; commit runs asynchronously.
        if (fragmentManager.findFragmentByTag(getClass().getName()) == null) {
            fragmentManager.beginTransaction()
                    .add(frameResId, this, getClass().getName())
                    .commit();
        }
    }

    public void addAndHide(int frameResId, FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(getClass().getName()) == null) {
            fragmentManager.beginTransaction()
                    .add(frameResId, this, getClass().getName())
                    .hide(this)
                    .commit();
        } else {
            // A fragment of this class is already present, so the instance found by tag is hidden,
            // and that instance need not be this object.
            fragmentManager.beginTransaction()
                    .hide(fragmentManager.findFragmentByTag(getClass().getName()))
                    .commit();
        }
    }

    public void show(FragmentManager fragmentManager) {
        // Meant for a fragment already added to this manager, as by add or addAndHide.
        fragmentManager.beginTransaction().show(this).commit();
    }

    public void hide(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().hide(this).commit();
    }

    /**
     * toast
     */
    public void showToast(String text) {
        requireUIHelper().showToast(text);
    }

    /**
     * toast
     */
    public void showToast(@StringRes int resId) {
        requireUIHelper().showToast(resId);
    }

    /**
     * progress wait dialog
     */
    protected void showWait(String msg) {
        requireUIHelper().showLoading(msg);
    }

    /**
     * progress wait dialog
     */
    protected void showWaitHUI(String msg) {
        requireUIHelper().showLoadingHud(msg);
    }

    /**
     * hide progress wait dialog
     */
    protected void hideWait() {
        requireUIHelper().hideLoading();
    }

    @NonNull
    public UIHelper requireUIHelper() {
        if (mUIHelper == null) {
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // this must not run before attachment.
            mUIHelper = UIHelper.getFactory().get(requireActivity());
        }
        return mUIHelper;
    }

    /**
     * ContextCompat.getColor(context, colorId);
     */
    @ColorInt
    public int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(mActivity, colorId);
    }

    /**
     * ContextCompat.getDrawable(context, drawableId);
     */
    public Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(mActivity, drawableId);
    }
}
