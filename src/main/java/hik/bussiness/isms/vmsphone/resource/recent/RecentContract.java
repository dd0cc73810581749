/*
 * Pairs a presenter that loads recent resources, locally or remotely and filtered by a search key,
 * with a view that displays them and reports whether it is still active.
 */
package hik.bussiness.isms.vmsphone.resource.recent;

import hik.common.isms.basic.base.BaseView;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import java.util.List;

public interface RecentContract {
    interface RecentPresenter {

        void loadResources(boolean isLocal);

        void setSearchKey(String searchKey);
    }

    interface RecentView extends BaseView<RecentPresenter> {

        void showResources(List<ResourceBean> resources);

        boolean isViewActive();
    }
}
