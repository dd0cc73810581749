/*
 * Base activity that keeps the font scale at 1, applies status-bar styling in onCreate, closes on
 * the toolbar home button and passes onActivityResult on to registered listeners. Toast and
 * loading calls go through a UIHelper that is created on first use from UIHelper.getFactory().
 * onDestroy clears pending handler work, hides any loading dialog and drops the listener list, so
 * neither listeners nor posted callbacks outlive the activity.
 */
package hik.business.bbg.hipublic.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:基类Activity
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Handler
     */
    protected final Handler baseHandler = new Handler();
    /**
     * 是否固定字体大小
     */
    public static boolean fixedFontSize = true;
    /**
     * 事件监听者
     */
    @Nullable
    private List<BaseEventListener> mBaseEventListeners;
    /**
     * Stays null until requireUIHelper is first called, which is why onDestroy checks it before
     * hiding the loading dialog.
     */
    @Nullable
    private UIHelper mUIHelper;

    /**
     * Reads the static flag shared by every activity, so a subclass can override this to opt out
     * on its own.
     */
    protected boolean isFixedFontSize() {
        return fixedFontSize;
    }


    /**
     * ThreadUtils2 checks that this runs on the main thread. A null listener is ignored and a
     * listener already present is not added twice, so repeated registration still gives one
     * callback per result.
     */
    @MainThread
    public void addBaseEventListener(@Nullable BaseEventListener listener) {
        ThreadUtils2.checkMainThread();
        if (listener != null) {
            if (mBaseEventListeners == null) {
                mBaseEventListeners = new ArrayList<>();
            }
            if (!mBaseEventListeners.contains(listener)) {
                mBaseEventListeners.add(listener);
            }
        }
    }

    @MainThread
    public void removeBaseEventListener(@Nullable BaseEventListener listener) {
        ThreadUtils2.checkMainThread();
        if (mBaseEventListeners != null && listener != null) {
            mBaseEventListeners.remove(listener);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate, because window features must be
        // set before any content is attached to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (isTranslucentSystemBar()) {
            StatusBarUtils.setImmersiveStatusBar(this);
        }
        // A subclass returning true from isDarkStatusBar gets the light-status-bar flag turned
        // off, and every other activity gets light mode applied.
        if (isDarkStatusBar()) {
            StatusBarUtils.setLightStatusBarFlag(getWindow(), false);
        } else {
            StatusBarUtils.setLightStatusBarMode(this);
        }
    }

    /**
     * 是否使用深色状态栏
     */
    protected boolean isDarkStatusBar() {
        return false;
    }

    /**
     * 菜单点击回调，处理返回
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow has the id android.R.id.home. Selecting it finishes the activity
        // and reports the event as consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * 是否启用状态栏透明化
     *
     * @return true 启用  false 禁用
     */
    protected boolean isTranslucentSystemBar() {
        return false;
    }

    /**
     * onDestroy方法
     */
    @Override
    protected void onDestroy() {
        // Removing every callback and message posted to baseHandler keeps delayed work from
        // running after the activity is destroyed.
        baseHandler.removeCallbacksAndMessages(null);
        if (mUIHelper != null) {
            mUIHelper.hideLoading();
        }
        if (mBaseEventListeners != null) {
            mBaseEventListeners.clear();
            mBaseEventListeners = null;
        }
        super.onDestroy();
    }

    /**
     * onActivityResult处理
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterates a copy of the list, so a listener may remove itself inside onResult.
        if (mBaseEventListeners != null) {
            for (BaseEventListener listener : new ArrayList<>(mBaseEventListeners)) {
                listener.onResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // getResources is called here for its side effect of resetting the scale to 1 before the
        // framework handles the change.
        if (isFixedFontSize() && newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // If the user's system font scale is, say, 1.3, the configuration's fontScale is rewritten
        // to 1 and applied with updateConfiguration, so sp-sized text renders at its nominal size.
        // The check skips the update when the scale is already 1.
        Resources resources = super.getResources();
        if (isFixedFontSize() && resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1) {
                configuration.fontScale = 1;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * 基类事件监听者
     */
    public interface BaseEventListener {
        /**
         * The default does nothing, so a listener overrides only what it needs.
         */
        default void onResult(int requestCode, int resultCode, @Nullable Intent data) {}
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
    protected void showToast(@StringRes int resid) {
        requireUIHelper().showToast(resid);
    }

    /**
     * 显示等待
     */
    protected void showWait(@Nullable String msg) {
        requireUIHelper().showLoading(msg);
    }

    /**
     * 隐藏等待
     */
    protected void hideWait() {
        requireUIHelper().hideLoading();
    }

    /**
     * 显示等待
     */
    protected void showWaitHUI(@Nullable String msg) {
        requireUIHelper().showLoadingHud(msg);
    }

    /**
     * 显示等待
     */
    protected void showWaitHUI(@StringRes int stringRes) {
        // Although it takes a string resource, this calls UIHelper.showLoading(int), which shows
        // the same showEbgLoading style as showWaitHUI(String).
        requireUIHelper().showLoading(stringRes);
    }

    @NonNull
    public UIHelper requireUIHelper() {
        // Because the helper is created lazily, the factory in place at the first call decides
        // this activity's helper, and later factory changes do not replace it.
        if (mUIHelper == null) {
            mUIHelper = UIHelper.getFactory().get(this);
        }
        return mUIHelper;
    }


    @ColorInt
    public int getColorInt(@ColorRes int colorRes) {
        // Context.getColor only exists from API 23, so ContextCompat supplies the color on older
        // versions.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return ContextCompat.getColor(this, colorRes);
        } else {
            return getColor(colorRes);
        }
    }
}
