/*
 * Loads recent resources for the view through the data source, picking the local or remote query
 * by flag and using the search key last set. A loading flag drops calls made while a query is
 * running and is cleared in both callback paths. Results reach the view only while it reports
 * itself active; errors show null, and one error code also posts a licence limit event.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RecentPresenterImpl implements RecentContract.RecentPresenter {
    private final RecentContract.RecentView view;

    private final VideoDataSource repository;

    private String searchKey;
    private boolean loading;

    RecentPresenterImpl(RecentContract.RecentView recentView) {
        this.view = recentView;
        repository = DataSourceFactory.getDataSource();
        recentView.setPresenter(this);
    }

    @Override
    public void loadResources(boolean isLocal) {
        // Calls made while a query is pending are ignored rather than queued, so a search key set
        // meanwhile is only used by the next call.
        if (loading) {
            return;
        }
        loading = true;
        if (isLocal) {
            // searchKey is null until setSearchKey has been called.
            repository.queryRecentResourcesLocal(searchKey, new LoadCallback());
        } else {
            repository.queryRecentResources(searchKey, new LoadCallback());
        }
    }

    @Override
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    private class LoadCallback implements InfoCallback<List<ResourceBean>> {
        @Override
        public void onSuccess(List<ResourceBean> resourceBeans) {
            onResourcesLoaded(resourceBeans);
        }

        public void onResourcesLoaded(List<ResourceBean> resourceBeans) {
            // Cleared before the activity check, so a load that finishes after the view went
            // inactive does not block later loads.
            loading = false;
            if (view.isViewActive()) {
                view.showResources(resourceBeans);
            }
        }

        @Override
        public void onError(int error, String msg) {
            loading = false;
            if (!view.isViewActive()) {
                return;
            }
            // licence limit reached
            if (error == 467459) {
                EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
            }
            // Null tells the view that no resources could be loaded.
            view.showResources(null);
        }
    }
}
