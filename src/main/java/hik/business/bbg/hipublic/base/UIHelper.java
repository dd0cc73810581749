/*
 * Single entry point for toasts and loading dialogs. Toasts go through ToastUtils, and loading
 * dialogs go through the shared TipDialogManager, bound to the activity given at construction.
 * Instances come from getFactory, which returns the custom factory when one is set and otherwise
 * uses the plain constructor.
 */
package hik.business.bbg.hipublic.base;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.widget.dialog.TipDialogManager;

/**
 * toast/loading 的统一入口类
 */
public class UIHelper {

    @Nullable
    private static UIHelperFactory customFactory;
    @NonNull
    private static final UIHelperFactory defaultFactory = UIHelper::new;

    @NonNull
    public static UIHelperFactory getFactory() {
        return (customFactory != null) ? customFactory : defaultFactory;
    }

    @NonNull
    private final Activity activity;

    public UIHelper(@NonNull Activity activity) {
        this.activity=activity;
    }

    public void showToast(@Nullable String msg) {
        ToastUtils.showShort(msg);
    }

    public void showToast(@StringRes int resid) {
        ToastUtils.showShort(resid);
    }

    /**
     * A null or empty message falls back to the module's default loading text.
     */
    public void showLoading(@Nullable String msg) {
        TipDialogManager.getInstance().showLoading(activity,
                TextUtils.isEmpty(msg) ? activity.getString(R.string.bbg_public_loading_dot) : msg);
    }

    public void hideLoading() {
        // Dismisses TipDialogManager's current dialog rather than a dialog tracked by this helper.
        TipDialogManager.getInstance().dismissCurrent();
    }

    public void showLoadingHud(@Nullable String msg) {
        TipDialogManager.getInstance().showEbgLoading(activity,
                TextUtils.isEmpty(msg) ? activity.getString(R.string.bbg_public_loading_dot) : msg);
    }

    /**
     * Unlike showLoading(String), this uses the showEbgLoading style, the same as showLoadingHud,
     * and has no fallback for empty text.
     */
    public void showLoading(@StringRes int stringRes) {
        TipDialogManager.getInstance().showEbgLoading(activity, activity.getString(stringRes));
    }

    public interface UIHelperFactory {
        UIHelper get(@NonNull Activity activity);
    }
}
