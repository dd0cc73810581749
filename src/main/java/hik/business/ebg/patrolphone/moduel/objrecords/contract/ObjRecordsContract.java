/*
 * Declares the callbacks ObjRecordsPresenter uses to deliver object records or an error message,
 * each with the request's isLoadMore flag.
 */
package hik.business.ebg.patrolphone.moduel.objrecords.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjRecordsResponse;

public interface ObjRecordsContract {

    interface ObjRecordsView extends BaseView {

        void showObjRecords(ObjRecordsResponse objRecordsResponse, boolean isLoadMore);

        void showError(String errorMsg, boolean isLoadMore);
    }
}
