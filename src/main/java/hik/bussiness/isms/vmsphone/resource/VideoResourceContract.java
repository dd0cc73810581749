/*
 * Defines the presenter and view pair for browsing video resources: recent and collected items, a
 * region tree and the resources under each region. The presenter takes user actions and paged
 * requests; the view receives lists, paging data, progress, empty states and errors. A presenter
 * can be set to preview or playback and to single or multiple selection.
 */
package hik.bussiness.isms.vmsphone.resource;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

public interface VideoResourceContract {
    interface Presenter extends BasePresenter {
        //设置查询摄像头类型,是预览还是回放
        void setResourceType(String type);

        //获取查询类型
        String getResourceType();

        //设置是否多资源选择模式
        void setMultiResource(boolean isMultiResource);

        //是否是回放的多资源选择模式
        boolean isMultiResource();

        void start();

        void getRecentResources();

        void clearRecentResources();

        void getCollectResources();

        void deleteCollectResource(String resourceCode);

        /**
         * Takes two ResourceBean items, not indexes, so the presenter finds both positions in its
         * own list.
         */
        void swapResourcePos(ResourceBean from, ResourceBean to);

        void requestRootRegions(boolean needshow);

        /**
         * Loads one page of resources under a region; pageNo and pageSize pick the slice, and
         * showProgressBar chooses whether a progress bar is shown while loading.
         */
        void requestResByRegion(String regionId, int pageNo, boolean showProgressBar, int pageSize);

        /**
         * Same paging as requestResByRegion, but for the child regions of the region given by
         * code.
         */
        void requestRegionsByParent(String code, int pageNo, boolean showProgressBar, int pageSize);
    }

    interface View extends BaseView<Presenter> {
        boolean isActive();

        void notifyChangeView(boolean multiSelectMode);

        void showRootRegions(List<RegionBean> regions, boolean needShowAllLayout);

        /**
         * currentPageNo and totalPage come with each page so that the view can tell whether more
         * pages remain.
         */
        void showResourceList(List<ResourceBean> resources, int currentPageNo, boolean isLoad, int totalPage);

        void showRegionList(List<RegionBean> regions, int currentPageNo, boolean isLoad, int totalPage);

        /**
         * isRegion tells whether the failed request was for regions or for resources.
         */
        void showError(boolean isRegion, int errorCode);

        void showRecentProgress();

        void showRecentResources(List<ResourceBean> resources);

        void showCollectProgress();

        void showCollectResources(List<ResourceBean> resources);

        void showEmpty();

        void setResourceIsNull(boolean isNull, int pageNo);

    }
}
