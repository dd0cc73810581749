/*
 * Defines the region-browsing pair: the presenter requests root regions, the child regions of a
 * parent, or the resources in a region page by page, and stores the multi-resource flag and
 * resource type. Each view callback receives the page number, getNumber flag, page count and
 * region code, so the view can place the page. Errors carry the count flag, page number and error
 * code.
 */
package hik.bussiness.isms.vmsphone.resource.regionres;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

/**
 * 资源列表Contract
 */
public interface RegionResourceContract {

  interface Presenter extends BasePresenter {

    void requestResByRegion(String regionId, int pageNo, boolean getNumber, int itemsPerPage);

    void requestRegionsByParent(String regionIndexCode, int pageNo, boolean getNumber, int itemsPerPage);

    void requestRootRegions(boolean getNumber);

    boolean isMultiResource();

    void setMultiResource(boolean multiResource);

    void setResourceType(String resourceType);

    String getResourceType();
  }

  interface View extends BaseView<Presenter> {

    void showResourceList(List<ResourceBean> resources, int pageNo, boolean getNumber, int pageCount, String regionIndexCode);

    void showRegionList(List<RegionBean> regions, int pageNo, boolean getNumber, int pageCount, String regionIndexCode);

    void showError(boolean isGetCount, int pageNo, int errorCode);

    void showRootRegions(List<RegionBean> regionPageData, boolean getNumber);

    void showEmpty();

    void setResourceIsNull(boolean isNull, int pageNo);

    boolean isActive();

    void notifyChangeView();
  }
}
