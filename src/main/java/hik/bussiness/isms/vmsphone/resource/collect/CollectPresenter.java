/*
 * Loads pages of collected resources and forwards collection edits to the VideoDataSource from
 * DataSourceFactory, tagging each call with the current mode ("preview" by default). A load goes
 * either to the remote root query or to a region subtree sync, and the result goes back to the
 * view only while it is still active. The constructor registers this presenter on the view through
 * setPresenter.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.isms.vmslogic.data.InfoCallback;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenter implements CollectContract.Presenter {
    private CollectContract.View2 view;
    private VideoDataSource dataSource;
    /**
     * A reused buffer of index codes for addResources; it is cleared on each call, so it only ever
     * holds the latest batch.
     */
    private List<String> pendingCodes;
    /**
     * Every data-source call passes this value, so setMode switches which collection all later
     * loads and edits act on.
     */
    private String mode = "preview";
    private boolean loadingFlag = false;

    public CollectPresenter(CollectContract.View2 view) {
        this.view = view;
        dataSource = DataSourceFactory.getDataSource();
        view.setPresenter(this);
        pendingCodes = new ArrayList<>();
    }


    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public void loadPage(final int page, final String indexCode, final boolean loadMoreAction) {
        if ("root_collect_parent".equals(indexCode)) {
            dataSource.queryCollectResourcesRemote(mode, page, 116, new InfoCallback<List<LocalResource>>() {
                @Override
                public void onSuccess(List<LocalResource> info) {
                    handleResult(info);
                }

                public void handleResult(List<LocalResource> info) {
                    // Returning early when the view is inactive keeps a late response from
                    // touching a detached UI.
                    if (!view.isViewActive()) return;
                    view.showResources(info, loadMoreAction);
                }

                @Override
                public void onError(int errorCode, String errorDes) {
                    if (!view.isViewActive()) return;
                    // Error code 467459 also posts a LicenceLimitEvent, and the normal failure
                    // callback still follows it.
                    if (errorCode == 467459) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                    }
                    view.onLoadFailed(indexCode, loadMoreAction);

                }
            });
        } else {
            dataSource.syncCollectTree(indexCode, page, 116, mode, new InfoCallback<List<LocalResource>>() {
                @Override
                public void onSuccess(List<LocalResource> info) {
                    handleResult(info);
                }

                public void handleResult(List<LocalResource> info) {
                    if (!view.isViewActive()) return;
                    view.showResourcesOf(info, indexCode, loadMoreAction);
                }

                @Override
                public void onError(int errorCode, String errorDes) {
                    if (!view.isViewActive()) return;
                    if (errorCode == 467459) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, true));
                    }
                    view.onLoadFailed(indexCode, loadMoreAction);

                }
            });
        }
    }



    @Override
    public void addResourceByCode(String parentIndexCode, String indexCode) {
        dataSource.collectResource(parentIndexCode, indexCode, mode);
    }

    @Override
    public void addResources(String parentIndexCode, List<LocalResource> resources) {
        // Null or empty input returns without any data-source call.
        if (resources == null || resources.isEmpty()) {
            return;
        }
        pendingCodes.clear();
        for (LocalResource localResource : resources) {
            pendingCodes.add(localResource.getIndexCode());
        }
        dataSource.collectResources(parentIndexCode, pendingCodes, mode);
    }

    @Override
    public void addResource(LocalResource newResource) {
        dataSource.saveLocalResource(newResource, mode);
    }

    @Override
    public boolean containsResource(String name) {
        return dataSource.isCollectedInGroup(name, mode);
    }

    @Override
    public int getRegionCount() {
        return dataSource.getCollectType("root_collect_parent", 1, mode);
    }

    @Override
    public void removeResource(LocalResource localResource) {
        dataSource.cacheLocalResource(localResource, mode);
    }

    @Override
    public void addToRegion(String indexCode, LocalResource resource) {
        dataSource.saveCollectResource(indexCode, resource, mode);
    }
}
