/*
 * Declares the callbacks ItemRecordsPresenter uses to hand a view its item records and an object
 * type's conclusion, each with its own error callback.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ItemRecordsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjTypeConclusionResponse;

public interface ItemRecordsContract {

    interface ItemRecordsView extends BaseView {

        /**
         * isLoadMore comes back exactly as it was passed to the request.
         */
        void showError(String errorMsg, boolean isLoadMore);

        void showItemRecords(ItemRecordsResponse itemRecordsResponse, boolean isLoadMore);

        void showConclusionError(String errorMsg);
        void showObjTypeConclusion(ObjTypeConclusionResponse objTypeConclusionResponse);
    }
}
