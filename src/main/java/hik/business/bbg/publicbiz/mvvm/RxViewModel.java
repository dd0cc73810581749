/*
 * ViewModel that hands loading, refresh, status and list-status handling to one VMExtension that
 * it owns. Screens register observers that bind the extension's LiveData to their UI helpers or
 * views. Request code posts values to the exposed LiveData. autoCancel hands out the shared
 * disposer, which onCleared disposes.
 */
package hik.business.bbg.publicbiz.mvvm;

import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.util.rxjava.Transformers;

public class RxViewModel extends ViewModel {

    /**
     * There is one instance per view model, so all observers and all autoCancel users share the
     * same LiveData and the same disposer.
     */
    private final VMExtension mExtension = new VMExtension();

    /**
     * The activity and fragment overloads differ only in where the UIHelper comes from.
     */
    public void registerLoadingObservers(BaseActivity activity) {
        mExtension.observeLoading(activity);
    }

    public void registerLoadingObservers(BaseFragment fragment) {
        mExtension.observeLoading(fragment);
    }

    public void registerRefreshObserver(LifecycleOwner owner, VMExtension.Refreshable refreshable) {
        mExtension.observeRefresh(owner, refreshable);
    }

    public void registerStatusObserver(LifecycleOwner owner, VMExtension.EmptyViewProvider provider) {
        mExtension.observeStatus(owner, provider);
    }

    public MutableLiveData<Boolean> getRefreshingData() {
        return mExtension.getRefreshingData();
    }

    public MutableLiveData<Boolean> getSharedLoadingData() {
        return mExtension.getSharedLoadingData();
    }

    public MutableLiveData<Pair<Boolean, String>> getPairedLoadingData() {
        return mExtension.getPairedLoadingData();
    }

    public MutableLiveData<Pair<Integer, String>> getStatusData() {
        return mExtension.getStatusData();
    }

    /**
     * page is passed through unchanged; page 0 selects the empty-view branch in VMExtension.
     */
    public void setListStatus(BaseActivity activity, BBGResponse<?> loadResult, int page) {
        mExtension.setListStatus(activity, loadResult, page);
    }

    public void setListStatus(BaseFragment fragment, BBGResponse<?> loadResult, int page) {
        mExtension.setListStatus(fragment, loadResult, page);
    }

    /**
     * Every call returns the same disposer, cast to the caller's element type.
     */
    protected <T> Transformers.AutoDisposer<T> autoCancel() {
        return mExtension.autoCancel();
    }

    @Override
    protected void onCleared() {
        // Disposing before super.onCleared ends live requests through the shared disposer as the
        // view model is cleared.
        mExtension.dispose();
        super.onCleared();
    }
}
