/*
 * Presenter for the collection selector. It loads collected resources for the current mode from
 * the VideoDataSource, pushes them to the view, and checks whether channels fit into a collection
 * region. It keeps a local and a remote list handed in by the host, and the fragment fills only
 * one at a time. Whichever list is non-empty selects the data-source call in removeResource and
 * the count used in canAddToRegion. The mode defaults to "preview" and is passed to every
 * data-source call, and load results are dropped once the view reports itself detached.
 */
package hik.bussiness.isms.vmsphone.resource.collect;

import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public class CollectPresenter2 implements CollectSelectContract.Presenter {

    private CollectSelectContract.View2 view;
    private VideoDataSource dataSource;
    /**
     * Replaced by setMode; until then every query uses the preview mode.
     */
    private String resourceType = "preview";

    private List<LocalResource> localResources = new ArrayList<>();
    private List<ResourceBean> remoteResources = new ArrayList<>();

    public CollectPresenter2(CollectSelectContract.View2 view) {
        this.view = view;
        this.dataSource = DataSourceFactory.getDataSource();
        // Registers on the view in the constructor, so the view holds its presenter as soon as
        // this object exists.
        this.view.setPresenter(this);
    }

    @Override
    public void reloadCollect() {
        // Reloading always starts from page 0.
        loadPage(0);
    }

    @Override
    public String getMode() {
        return resourceType;
    }

    @Override
    public void setMode(String type) {
        this.resourceType = type;
    }

    @Override
    public void addResourceBeans(List<ResourceBean> resources) {
        // Replaces the list rather than appending to it. Null just empties it, which the fragment
        // uses to clear the kind it is not setting.
        remoteResources.clear();
        if (resources != null) {
            remoteResources.addAll(resources);
        }
    }

    @Override
    public void addLocalResources(List<LocalResource> resources) {
        localResources.clear();
        if (resources != null) {
            localResources.addAll(resources);
        }
    }

    @Override
    public void loadPage(int pageSize) {

        // pageSize is forwarded as given, alongside the fixed 16. The success result is cast
        // unchecked to a LocalResource list.
        dataSource.queryCollectResources(resourceType, pageSize, 16, new InfoCallback() {
            @Override
            public void onSuccess(Object resources) {
                handleLocalResources((List<LocalResource>) resources);
            }

            // Skips the update when the view is detached, so a late response does not touch a view
            // that has gone away.
            public void handleLocalResources(List<LocalResource> resources) {
                if (view.isViewAttached()) {
                    view.showLocalResources(resources);
                }
            }

            @Override
            public void onError(int code, String message) {
                // An error shows the empty state by passing null; the error code and message are
                // not shown.
                if (view.isViewAttached()) {
                    view.showLocalResources(null);
                }
            }
        });
    }


    /**
     * 缓存本地资源
     */
    @Override
    public void addResource(LocalResource resource) {
        dataSource.cacheLocalResource(resource, resourceType);
    }

    /**
     * 移除本地资源
     */
    @Override
    public void removeResource(LocalResource resource) {
        // Each list, when non-empty, selects its own data-source call. If both lists are empty,
        // nothing is removed.
        if (!localResources.isEmpty()) {
            dataSource.removeCollectResources(resource, localResources, resourceType);
        }
        if (!remoteResources.isEmpty()) {
            dataSource.syncCollectResources(resource, remoteResources, resourceType);
        }
    }

    @Override
    public boolean containsResource(String indexCode) {
        return dataSource.isCollectedInGroup(indexCode, resourceType);
    }

    public boolean isCollectedIn(String channelCode, String regionCode) {
        return dataSource.isCollected(channelCode, regionCode, resourceType);
    }

    @Override
    public boolean canAddToRegion(LocalResource parent, int localChannels) {
        // With neither list filled, the result is simply localChannels <= 16. If the remote list
        // is non-empty, its count decides alone and replaces the local count. For example, 10
        // remote items with 3 already in the target region, plus 8 to add, gives 10 - 3 + 8 = 15,
        // which fits.
        int localTotal = localChannels;
        if (!localResources.isEmpty()) {
            localTotal = countLocalAfter(parent, localChannels);
        }
        int remoteTotal = localTotal;
        if (!remoteResources.isEmpty()) {
            remoteTotal = countRemoteAfter(parent, localChannels);
        }
        return remoteTotal <= 16;
    }

    private int countLocalAfter(LocalResource parent, int localChannels) {
        int removeNumber = 0;
        for (LocalResource resource : localResources) {
            String regionCode;
            // A null parent means the collection root, which is looked up under the fixed root
            // region code.
            if (parent == null) {
                regionCode = "root_collect_parent";
            } else {
                regionCode = parent.getRegionIndexCode();
            }
            if (isCollectedIn(resource.getIndexCode(), regionCode)) {
                removeNumber++;
            }
        }
        //前提，需要添加的通道都没有被收藏 所以总收藏数 - 已经收藏的数目 + 需要添加的数量
        return localResources.size() - removeNumber + localChannels;
    }

    /**
     * Performs the same count as countLocalAfter over the remote list. Each item already in the
     * region is subtracted so it is not counted twice.
     */
    private int countRemoteAfter(LocalResource parent, int localChannels) {
        int removeNumber = 0;
        for (ResourceBean resource : remoteResources) {
            String regionCode;
            if (parent == null) {
                regionCode = "root_collect_parent";
            } else {
                regionCode = parent.getRegionIndexCode();
            }
            if (isCollectedIn(resource.getIndexCode(), regionCode)) {
                removeNumber++;
            }
        }
        //前提，需要添加的通道都没有被收藏 所以总收藏数 - 已经收藏的数目 + 需要添加的数量
        return remoteResources.size() - removeNumber + localChannels;
    }


    @Override
    public int getCollectCount(String resourceBeanIndexCode, int collectType) {
        // Passes collectType through together with the current mode, and returns the data source's
        // int unchanged.
        return dataSource.getCollectType(resourceBeanIndexCode, collectType, resourceType);
    }

}
