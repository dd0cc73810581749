/*
 * Holds LiveData for loading, refreshing and list status, plus one shared AutoDisposer for a view
 * model. The observe methods bind these LiveData to a UIHelper, a Refreshable or an EmptyView for
 * the given lifecycle owner. updateListStatus turns a BBGResponse and a page number into a status
 * pair. Values are posted through the getters, and dispose releases the shared disposer.
 */
package hik.business.bbg.publicbiz.mvvm;

import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.base.BaseFragment;
import hik.business.bbg.hipublic.base.UIHelper;
import hik.business.bbg.hipublic.widget.loading.EmptyView;
import hik.business.bbg.publicbiz.model.BBGResponse;
import hik.business.bbg.publicbiz.util.rxjava.Transformers;

public class VMExtension {

    /**
     * Every autoCancel caller shares this one object; autoCancel casts the wildcard type on each
     * call.
     */
    private final Transformers.AutoDisposer<?> transformer = new Transformers.AutoDisposer<>();

    private final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> refreshingData = new MutableLiveData<>();

    private final MutableLiveData<Pair<Boolean, String>> pairedLoadingData = new MutableLiveData<>();

    private final MutableLiveData<Pair<Integer, String>> statusData = new MutableLiveData<>();

    void observeLoading(BaseActivity activity) {
        bindLoading(activity.requireUIHelper(), activity);
    }

    void observeLoading(BaseFragment fragment) {
        bindLoading(fragment.requireUIHelper(), fragment);
    }

    void observeRefresh(LifecycleOwner owner, Refreshable refreshable) {
        refreshingData.observe(owner, refreshable::setRefreshing);
    }

    void observeStatus(LifecycleOwner owner, EmptyViewProvider provider) {
        // The provider is asked on each change. If it returns no view, that update is dropped.
        statusData.observe(owner, pair -> {
            EmptyView view = provider.provide();
            if (null == view) return;
            // mode 1 carries an error text
            if (pair.first == 1 && !TextUtils.isEmpty(pair.second)) {
                view.setErrorText(pair.second);
            }
            // setMode takes the raw first value, so the error text is set before the mode switch.
            view.setMode(pair.first);
        });
    }

    void setListStatus(BaseActivity activity, BBGResponse<?> loadResult, int page) {
        updateListStatus(loadResult, page, activity.requireUIHelper());
    }

    void setListStatus(BaseFragment fragment, BBGResponse<?> loadResult, int page) {
        updateListStatus(loadResult, page, fragment.requireUIHelper());
    }

    MutableLiveData<Boolean> getSharedLoadingData() {
        return loadingData;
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

    @SuppressWarnings("unchecked")
    <T> Transformers.AutoDisposer<T> autoCancel() {
        // The cast is unchecked but holds at run time because generics are erased.
        return (Transformers.AutoDisposer<T>) transformer;
    }

    void dispose() {
        transformer.dispose();
    }

    /**
     * Page 0 drives the empty view: an empty result posts (2, null) and any other result posts (1,
     * message). Later pages post (3, null) and toast the message unless the result is empty. For
     * example, page 2 with a non-empty result posts (3, null) and shows loadResult.getMessage().
     */
    private void updateListStatus(BBGResponse<?> loadResult, int page, UIHelper UIHelper) {
        boolean empty = loadResult.isEmpty();
        if (page == 0) {
            if (empty) {
                getStatusData().setValue(Pair.create(2, null));
            } else {
                getStatusData().setValue(Pair.create(1, loadResult.getMessage()));
            }
        } else {
            getStatusData().setValue(Pair.create(3, null));
            if (!empty) {
                UIHelper.showToast(loadResult.getMessage());
            }
        }
    }

    /**
     * Both observers use the same helper, so the paired and shared LiveData drive one loading HUD,
     * and whichever posts last decides its state.
     */
    private void bindLoading(UIHelper helper, LifecycleOwner owner) {
        getPairedLoadingData().observe(owner, pair -> applyPairedLoading(helper, pair));
        getSharedLoadingData().observe(owner, loading -> applyLoading(helper, loading));
    }

    private static void applyPairedLoading(UIHelper helper, Pair<Boolean, String> pair) {
        // pair.first is unboxed, so a pair posted with a null first value would throw here.
        if (pair.first) helper.showLoadingHud(pair.second);
        else helper.hideLoading();
    }

    /**
     * The Boolean is unboxed, so posted values must not be null.
     */
    private static void applyLoading(UIHelper helper, Boolean loading) {
        if (loading) helper.showLoadingHud(null);
        else helper.hideLoading();
    }

    public interface Refreshable {
        void setRefreshing(boolean refreshing);
    }

    public interface EmptyViewProvider {
        EmptyView provide();
    }
}
