/*
 * Defines the contract between a screen that browses regions and resources and its presenter. The
 * presenter loads the root region tree, child regions page by page and resources under a region.
 * The view receives the results through showRegionTree, showRegions or showResources, together
 * with the load-more flag and page size it was given, and has separate callbacks for errors and
 * empty results.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import hik.common.isms.basic.base.BaseView;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

public interface RegionContract {

    interface View2 extends BaseView<Presenter> {

        void showRegions(List<RegionBean> regionList, int total, boolean isForLoadMore, int pageSize, String parentRegionCode);

        void showRegionTree(List<RegionBean> regionList, boolean isForLoadMore);

        void showLoadError(boolean isForLoadMore, int pageSmoothScrollSize, int errorCode);

        void showResources(List<ResourceBean> resourceList, int total, boolean isForLoadMore, int pageSize, String parentRegionCode);

        /**
         * Checked by the presenter in every callback, so results that arrive after this returns
         * false are dropped.
         */
        boolean isViewActive();

        void showEmpty();

        void setResourceIsNull(boolean isForLoadMore, int pageSize);
    }

    interface Presenter {

        String getResourceType();

        void setResourceType(String resourceType);

        void loadRegionPage(String parentRegionCode, int pageIndex, boolean isForLoadmore, int smoothScrollPage);

        void setMultiSelect(boolean multiSelect);


        void loadResourcePage(String parentRegionCode, int pageIndex, boolean isForClearList, int pageSize);

        void loadRegions(boolean isForClearCahce);

        boolean isMultiSelect();
    }
}
