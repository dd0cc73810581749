/*
 * Loads the root region tree, paged child regions and paged resources from the data source
 * returned by DataSourceFactory, and pushes each result into the view. In non-playback mode, a
 * region result starts a second request for camera online info. That list is cached in a map keyed
 * by region index code and merged into each region's camera and online counts before display.
 * Every callback first checks that the view is still active. Error code 467459 also posts a
 * LicenceLimitEvent on the default EventBus.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import hik.bussiness.isms.vmsphone.data.DataSourceFactory;
import hik.bussiness.isms.vmsphone.data.VideoDataSource;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.CameraOnlineBean;
import hik.common.isms.vmslogic.data.bean.CameraOnlineListBean;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 资源列表
 */
public class RegionPresenter implements RegionContract.Presenter {

    private final RegionContract.View2 view;
    private final VideoDataSource repository;
    private boolean multiSelect = false;
    /**
     * Sent with every query; the only value compared is "playback", which skips the online-info
     * request and displays regions with whatever counts are already cached.
     */
    private String resourceType = "preview";
    /**
     * Shared by all region loads and created lazily, so a failed or empty online fetch leaves the
     * counts from the last successful fetch in effect.
     */
    private HashMap<String, CameraOnlineBean> cameraOnlineMap;

    @Override
    public String getResourceType() {
        return resourceType;
    }

    @Override
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public boolean isMultiSelect() {
        return multiSelect;
    }

    @Override
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Registers itself through setPresenter while still inside the constructor, so the view
     * receives a presenter whose fields are already set.
     */
    public RegionPresenter(RegionContract.View2 view) {
        this.view = view;
        this.repository = DataSourceFactory.getDataSource();
        this.view.setPresenter(this);
    }

    @Override
    public void loadRegions(final boolean isForLoadMore) {

        repository.getRootRegions(resourceType, new InfoCallback() {
            @Override
            public void onSuccess(Object result) {
                handleRegions((RegionList) result);
            }

            private void handleRegions(RegionList result) {
                //用户可能退出当前界面，不再处理当前业务逻辑
                if (!view.isViewActive()) {
                    return;
                }
                if (result == null || result.getList() == null || result.getList().isEmpty()) {
                    view.showEmpty();
                } else {

                    if (resourceType.equals("playback")) {
                        // If nothing has been cached yet, every region here is shown with camera
                        // and online counts of -1.
                        view.showRegionTree(applyOnlineStatus(result.getList()), isForLoadMore);
                        return;
                    }
                    showRegionsWithStatus(isForLoadMore, result);
                }
            }

            @Override
            public void onError( int errorCode,String message) {
                if (view.isViewActive()) {
                    if (errorCode == 467459) {
                        EventBus.getDefault().post(new LicenceLimitEvent(4102,true));
                    }
                    // The root load is not paged, so 0 is passed as the smooth-scroll size.
                    view.showLoadError(isForLoadMore, 0,errorCode);
                }
            }
        });
    }

    /**
     * The region list is captured from the first request and reused in both callbacks, so the tree
     * is displayed whether or not the online-info request succeeds.
     */
    private void showRegionsWithStatus(final boolean isForLoadMore, final RegionList result) {
        repository.getCameraOnlineInfo(new InfoCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCameraStatus((CameraOnlineListBean) result);
            }

            private void handleCameraStatus(CameraOnlineListBean onlineList) {
                if (!view.isViewActive()) {
                    return;
                }
                // The cache is rebuilt only for a non-empty online list; a null or empty response
                // keeps the previous entries.
                if (onlineList != null && onlineList.getOnlineCameraList() != null && !onlineList.getOnlineCameraList().isEmpty()) {
                    //缓存当前摄像机在线数量
                    cacheOnlineCameras(onlineList.getOnlineCameraList());
                }
                view.showRegionTree(applyOnlineStatus(result.getList()), isForLoadMore);
            }

            @Override
            public void onError( int errorCode,String message) {
                if (view.isViewActive()) {
                    if (errorCode == 467459) {
                        EventBus.getDefault().post(new LicenceLimitEvent(4102,true));
                    }
                    // Falls back to the counts cached earlier, or -1 for all regions when nothing
                    // is cached.
                    view.showRegionTree(applyOnlineStatus(result.getList()), isForLoadMore);
                }
            }
        });
    }

    @Override
    public void loadRegionPage(final String parentRegionCode, int pageIndex, final boolean isForLoadMore, final int pageSize) {

        repository.getRegionsByParent(parentRegionCode, pageIndex, resourceType, new InfoCallback() {
            @Override
            public void onSuccess(Object result) {
                handleRegionPage((RegionList) result);
            }

            private void handleRegionPage(RegionList regionList) {

                //用户可能退出当前界面，不再处理当前业务逻辑
                if (!view.isViewActive()) {
                    return;
                }
                if (regionList == null || regionList.getList() == null || regionList.getList().isEmpty()) {
                    // An empty page is still reported with total 0, so the view gets the page size
                    // and load-more flag it needs to finish paging.
                    view.showRegions(Collections.<RegionBean>emptyList(), 0, isForLoadMore, pageSize, parentRegionCode);
                } else {
                    if (resourceType.equals("playback")) {
                        view.showRegions(applyOnlineStatus(regionList.getList()), regionList.getTotal(), isForLoadMore, pageSize, parentRegionCode);
                        return;
                    }
                    showRegionPage(parentRegionCode, regionList.getTotal(), isForLoadMore, pageSize, regionList.getList());
                }
            }

            @Override
            public void onError( int errorCode,String message) {
                if (view.isViewActive()) {
                    if (errorCode == 467459) {
                        EventBus.getDefault().post(new LicenceLimitEvent(4102,true));
                    }
                    // The page size is passed as the view's smooth-scroll size for the error
                    // state.
                    view.showLoadError(isForLoadMore, pageSize,errorCode);
                }
            }
        });
    }

    /**
     * The paged counterpart of showRegionsWithStatus: it keeps the server total and parent code so
     * that showRegions receives the same paging data in both the success and the error path.
     */
    private void showRegionPage(final String parentRegionCode, final int total, final boolean isForLoadMore, final int pageSize, final List<RegionBean> regionList) {
        repository.getCameraOnlineInfo(new InfoCallback() {
            @Override
            public void onSuccess(Object result) {
                handleCameraStatus((CameraOnlineListBean) result);
            }

            private void handleCameraStatus(CameraOnlineListBean result) {
                if (!view.isViewActive()) {
                    return;
                }
                if (result != null && result.getOnlineCameraList() != null && !result.getOnlineCameraList().isEmpty()) {
                    //缓存当前摄像机在线数量
                    cacheOnlineCameras(result.getOnlineCameraList());
                }
                view.showRegions(applyOnlineStatus(regionList), total, isForLoadMore, pageSize, parentRegionCode);
            }

            @Override
            public void onError( int errorCode,String message) {
                if (view.isViewActive()) {
                    if (errorCode == 467459) {
                        EventBus.getDefault().post(new LicenceLimitEvent(4102,true));
                    }
                    view.showRegions(applyOnlineStatus(regionList), total, isForLoadMore, pageSize, parentRegionCode);
                }
            }
        });
    }

    @Override
    public void loadResourcePage(final String parentRegionCode, int pageIndex, final boolean isForLoadMore, final int pageSize) {

        repository.getResourceList(parentRegionCode, pageIndex, resourceType, new InfoCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResourcePage((ResourceList) result);
            }

            private void handleResourcePage(ResourceList resourceList) {

                //用户可能退出当前界面，不再处理当前业务逻辑
                if (!view.isViewActive()) {
                    return;
                }
                if (resourceList == null || resourceList.getList() == null || resourceList.getList().isEmpty()) {
                    view.setResourceIsNull(isForLoadMore, pageSize);
                } else {
                    view.showResources(resourceList.getList(), resourceList.getTotal(), isForLoadMore, pageSize, parentRegionCode);
                }
            }

            @Override
            public void onError( int errorCode,String message) {
                if (view.isViewActive()) {
                    if (errorCode == 467459) {
                        EventBus.getDefault().post(new LicenceLimitEvent(4102,true));
                    }
                    view.showLoadError(isForLoadMore, pageSize,errorCode);
                }
            }
        });
    }

    /**
     * Clears the map before filling it, so a camera entry from an earlier fetch does not survive
     * if its region is missing from the new list. If two entries share a region index code, the
     * later one wins.
     */
    private void cacheOnlineCameras(List<CameraOnlineBean> onlineCameras) {
        if (cameraOnlineMap == null) {
            cameraOnlineMap = new HashMap<>();
        }
        cameraOnlineMap.clear();
        if (onlineCameras == null || onlineCameras.size() == 0) {
            return;
        }
        for (CameraOnlineBean onlineCamera : onlineCameras) {
            cameraOnlineMap.put(onlineCamera.getRegionIndexCode(), onlineCamera);
        }
    }

    /**
     * Mutates the given RegionBean objects in place and returns them in a new LinkedList in the
     * same order. For example, with a cache of {A: cameras 5, online 3} and the list [A, B], A
     * gets 5 and 3, while B keeps whatever counts it already had.
     */
    private List<RegionBean> applyOnlineStatus(List<RegionBean> regionList) {

        List<RegionBean> newRegionList = new LinkedList<>();
        // With no cached data, every region is marked with -1 for both counts rather than being
        // left unchanged.
        if (cameraOnlineMap == null || cameraOnlineMap.isEmpty()) {
            for (RegionBean regionBean : regionList) {
                regionBean.setCameraNumber(-1);
                regionBean.setOnlineNumber(-1);
                newRegionList.add(regionBean);
            }
            return newRegionList;
        }
        for (RegionBean regionBean : regionList) {
            String indexCode = regionBean.getRegionIndexCode();
            CameraOnlineBean onlineCamera = cameraOnlineMap.get(indexCode);

            if (onlineCamera != null) {
                regionBean.setCameraNumber(onlineCamera.getCameraNumber());
                regionBean.setOnlineNumber(onlineCamera.getOnlineNumber());
            }
            newRegionList.add(regionBean);
        }
        return newRegionList;
    }
}
