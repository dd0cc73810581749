/*
 * Base fragment that inflates its layout once and returns that same view from every later
 * onCreateView call. Subclasses supply getLayoutRes and initView, and initView runs only with the
 * first inflation. Helper methods add, show and hide the fragment under a tag equal to its class
 * name. Toasts and loading dialogs go through a UIHelper bound to the host activity and created on
 * first use, and onDestroy hides any loading dialog and clears handler callbacks.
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

public abstract class BaseFragment2 extends Fragment {
    /**
     * The simple class name tags the visibility debug logs.
     */
    protected String TAG = getClass().getSimpleName();

    protected Handler baseFragmentHandler = new Handler();
    /**
     * Set in onAttach. getColor and getDrawable read it, so they require the fragment to have been
     * attached.
     */
    protected Activity mActivity;
    @Nullable
    private View contentView;
    @StringRes
    public int getFragmentTitle() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }
    @Nullable
    private UIHelper mUIHelper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls, for example after the view was destroyed while the fragment remained,
        // return the cached view. initView therefore does not run again, and view state set
        // earlier is kept.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutRes(), container, false);
            initView(contentView);
        }
        return contentView;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    public void onDestroy() {
        if (mUIHelper != null) {
            mUIHelper.hideLoading();
        }
        baseFragmentHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    protected abstract void initView(View contentView);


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


    /**
     * Adding is skipped when the manager already holds a fragment under this class's name, so
     * calling this twice does not put a second instance into the container.
     */
    public void add(int layoutid, FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(getClass().getName());
        if (fragment == null) {
            manager.beginTransaction().add(layoutid, this, getClass().getName()).commit();
        }
    }

    /**
     * Either adds this instance already hidden under its class-name tag or, when that tag is
     * already present, hides this instance.
     */
    public void addAndHide(int id, FragmentManager manager) {
        Fragment fragment = manager.findFragmentByTag(getClass().getName());
        if (fragment == null) {
            manager.beginTransaction().add(id, this, getClass().getName()).hide(this).commit();
        } else {
            manager.beginTransaction().hide(this).commit();
        }
    }

    public void show(FragmentManager manager) {
        manager.beginTransaction().show(this).commit();
    }

    public void hide(FragmentManager manager) {
        manager.beginTransaction().hide(this).commit();
    }

    /**************************UIHelper相关*************************/

    /**
     * 显示toast
     */
    public void showToast(String msg) {
        requireUIHelper().showToast(msg);
    }

    /**
     * 显示toast
     */
    public void showToast(@StringRes int resid) {
        requireUIHelper().showToast(resid);
    }

    /**
     * 显示等待
     */
    protected void showWait(String msg) {
        requireUIHelper().showLoading(msg);
    }

    /**
     * 显示等待
     */
    protected void showWaitHUI(String msg) {
        requireUIHelper().showLoadingHud(msg);
    }

    /**
     * 隐藏等待
     */
    protected void hideWait() {
        requireUIHelper().hideLoading();
    }

    @NonNull
    public UIHelper requireUIHelper() {
        if (mUIHelper == null) {
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // the toast and loading helpers must be called while it is attached.
            mUIHelper = UIHelper.getFactory().get(requireActivity());
        }
        return mUIHelper;
    }

    @ColorInt
    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(mActivity, colorRes);
    }


    /**
     * 获得 drawable资源
     *
     * @param id drawable 资源ID
     * @return drawable
     */
    public Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(mActivity, id);
    }

}
