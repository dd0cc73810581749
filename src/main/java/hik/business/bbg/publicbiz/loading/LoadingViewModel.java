/*
 * ViewModel wrapper that keeps one LoadingHelper for the screen's lifetime and exposes its
 * LiveData and registration methods. Screens register observers, and request code sets values on
 * the exposed LiveData. When the ViewModel is cleared, the helper is released, which cancels
 * streams composed with autoCancel.
 */
package hik.business.bbg.publicbiz.loading;

import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.BaseFragment2;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.BBGResponse;

public class LoadingViewModel extends ViewModel {

    /**
     * Lives as long as the ViewModel, so its values outlast a recreated activity or fragment, but
     * each new instance must register its observers again.
     */
    private final LoadingHelper mExtension = new LoadingHelper();

    public void registerLoadingObservers(BaseActivity activity) {
        mExtension.bindActivityLoading(activity);
    }

    public void registerLoadingObservers(BaseFragment2 fragment) {
        mExtension.bindFragmentLoading(fragment);
    }

    public void registerRefreshObserver(LifecycleOwner lifecycle, LoadingHelper.RefreshListener2 listener) {
        mExtension.observeRefresh(lifecycle, listener);
    }

    public void registerStatusObserver(LifecycleOwner lifecycle, LoadingHelper.EmptyViewProvider listener) {
        mExtension.observeStatus(lifecycle, listener);
    }

    /**
     * 加载状态 广播
     */
    public MutableLiveData<Boolean> getRefreshingData() {
        return mExtension.getRefreshingData();
    }

    /**
     * 加载状态 广播
     */
    public MutableLiveData<Boolean> getSharedLoadingData() {
        return mExtension.getSharedLoadingData();
    }

    /**
     * 加载状态 广播
     */
    public MutableLiveData<Pair<Boolean, String>> getPairedLoadingData() {
        return mExtension.getPairedLoadingData();
    }

    public MutableLiveData<Pair<Integer, String>> getStatusData() {
        return mExtension.getStatusData();
    }

    public void setListStatus(BaseActivity uiHelper, BBGResponse<?> response, int mode) {
        mExtension.setActivityListStatus(uiHelper, response, mode);
    }

    public void setListStatus(BaseFragment2 uiHelper, BBGResponse<?> response, int mode) {
        mExtension.setFragmentListStatus(uiHelper, response, mode);
    }

    /**
     * Subclasses compose requests with this, for example single.compose(autoCancel()), so those
     * subscriptions end in onCleared.
     */
    protected <T> SchedulerTransformers.LifecycleTransformer<T> autoCancel() {
        return mExtension.getLifecycleTransformer();
    }

    @Override
    protected void onCleared() {
        // After this call the composite is disposed, so any stream composed with autoCancel later
        // is cancelled as soon as it subscribes.
        mExtension.release();
        super.onCleared();
    }
}
