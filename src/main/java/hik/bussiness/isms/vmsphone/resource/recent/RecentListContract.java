/*
 * Defines the recent-list pair: the presenter loads recent resources (optionally requesting
 * thumbnails), takes a resource type and clears the list. The view displays the result and reports
 * whether it is active.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

/**
 * 最近访问contract
 */
public interface RecentListContract {

  interface View extends BaseView<Presenter> {

    void showRecentResources(List<ResourceBean> resources);

    boolean isActive();
  }

  interface Presenter extends BasePresenter {

    void getRecentResources(boolean needRequestThumb);

    void setResourceType(String resourceType);

    void clearRecentResources();
  }
}
