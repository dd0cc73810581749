/*
 * View callbacks for an inspection item list; ItemListPresenter.loadItemList feeds showItemList
 * with the server's ListResponse or showItemListFailure with the error text.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectItemListBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;

public interface ItemListContract {
    interface ItemListView extends BaseView {
        void showItemList(ListResponse<InspectItemListBean> data);

        void showItemListFailure(String error);
    }
}
