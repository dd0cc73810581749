/*
 * Holds the LiveData that drive a screen's loading HUD, refresh indicator and empty-view status.
 * Its bind and observe methods attach observers under a lifecycle owner. Screen code or a
 * ViewModel sets values, and those observers turn them into UIHelper, listener or EmptyView calls.
 * The helper also owns one LifecycleTransformer, shared across all element types through an
 * unchecked cast, whose streams end when release is called.
 */
package hik.business.bbg.publicbiz.loading;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.BaseFragment2;
import hik.business.bbg.hipublic.base.UIHelper;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.BBGResponse;

public class LoadingHelper {

    private final SchedulerTransformers.LifecycleTransformer<?> lifecycleTransformer = new SchedulerTransformers.LifecycleTransformer<>();

    /**
     * true shows the HUD with no text and false hides it. This feeds the same HUD as
     * pairedLoadingData, so the latest value set on either one wins.
     */
    private final MutableLiveData<Boolean> sharedLoadingData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshingData = new MutableLiveData<>();
    /**
     * first chooses show or hide, and second is the HUD text, which may be null.
     */
    private final MutableLiveData<Pair<Boolean, String>> pairedLoadingData = new MutableLiveData<>();
    /**
     * first is the mode passed to EmptyView.setMode, and second is an optional error text that is
     * used only with mode 1.
     */
    private final MutableLiveData<Pair<Integer, String>> statusData = new MutableLiveData<>();

    void bindActivityLoading(BaseActivity activity) {
        observeLoadingState(activity.requireUIHelper(), activity);
    }

    void bindFragmentLoading(BaseFragment2 activity) {
        observeLoadingState(activity.requireUIHelper(), activity);
    }

    void observeRefresh(LifecycleOwner lifecycle, RefreshListener2 listener) {
        // LiveData delivers the latest value to a newly registered active observer and stops
        // delivering once the owner is destroyed.
        getRefreshingData().observe(lifecycle, listener::onRefresh);
    }

    void observeStatus(LifecycleOwner lifecycle, EmptyViewProvider listener) {
        getStatusData().observe(lifecycle, (pair) -> showStatus(listener, pair));
    }

    private static void showStatus(EmptyViewProvider listener, Pair<Integer, String> pair) {
        EmptyView emptyView = listener.getEmptyView();
        // Without an EmptyView the status is ignored.
        if (emptyView != null) {
            // For example, (1, "timeout") sets the text and then mode 1, while (1, null) only sets
            // mode 1 and leaves the text untouched.
            if (pair.first == 1 && !TextUtils.isEmpty(pair.second)) {
                emptyView.setErrorText(pair.second);
            }
            emptyView.setMode(pair.first);

        }
    }

    void setActivityListStatus(BaseActivity uiHelper, BBGResponse<?> response, int mode) {
        applyListStatus(response, mode, uiHelper.requireUIHelper());
    }

    void setFragmentListStatus(BaseFragment2 uiHelper, BBGResponse<?> response, int mode) {
        applyListStatus(response, mode, uiHelper.requireUIHelper());
    }

    MutableLiveData<Boolean> getSharedLoadingData() {
        return sharedLoadingData;
    }

    MutableLiveData<Pair<Boolean, String>> getPairedLoadingData() {
        return pairedLoadingData;
    }

    MutableLiveData<Boolean> getRefreshingData() {
        return refreshingData;
    }

    MutableLiveData<Pair<Integer, String>> getStatusData() {
        return statusData;
    }

    /**
     * One transformer instance serves every requested type, because it only uses doOnSubscribe and
     * takeUntil and never reads element values.
     */
    @SuppressWarnings("unchecked")
    <T> SchedulerTransformers.LifecycleTransformer<T> getLifecycleTransformer() {
        return (SchedulerTransformers.LifecycleTransformer<T>) lifecycleTransformer;
    }

    /**
     * Disposes the collected subscriptions and stops the Flowables that were composed through
     * getLifecycleTransformer.
     */
    void release() {
        lifecycleTransformer.dispose();
    }

    /**
     * With mode 0, success sets status (2, null) and failure sets (1, message), so the empty view
     * shows the message. Any other mode sets (3, null) and reports a failure as a toast instead;
     * for example, a failed response with mode 1 gives (3, null) plus a toast.
     */
    private void applyListStatus(BBGResponse<?> response, int mode, UIHelper uiHelper) {
        boolean success = response.isSuccess();
        if (mode == 0) {
            if (success) { // 请求成功
                getStatusData().setValue(Pair.create(2, null));

            } else { // 请求失败
                getStatusData().setValue(Pair.create(1, response.getMsg()));
            }
        } else {
            getStatusData().setValue(Pair.create(3, null));
            if (!success) {
                uiHelper.showToast(response.getMsg());
            }
        }
    }

    /**
     * Each call adds a new pair of observers, so binding the same screen twice doubles every HUD
     * call. Both LiveData drive one HUD.
     */
    private void observeLoadingState(UIHelper uiHelper, LifecycleOwner lifecycle) {
        getPairedLoadingData().observe(lifecycle, (pair) -> applyPairedLoading(uiHelper, pair));
        getSharedLoadingData().observe(lifecycle, (show) -> applyRefreshing(uiHelper, show));
    }

    private static void applyPairedLoading(UIHelper uiHelper, Pair<Boolean, String> pair) {
        // pair.first is unboxed, so it must be non-null, while the text may be null.
        if (pair.first) {
            uiHelper.showLoadingHud(pair.second);
        } else {
            uiHelper.hideLoading();
        }
    }

    private static void applyRefreshing(UIHelper uiHelper, Boolean show) {
        if (show) {
            uiHelper.showLoadingHud(null);
        } else {
            uiHelper.hideLoading();
        }
    }

    /**
     * Receives each value set on refreshingData.
     */
    public interface RefreshListener2 {
        void onRefresh(boolean refreshing);
    }

    public interface EmptyViewProvider {
        EmptyView getEmptyView();
    }

}
