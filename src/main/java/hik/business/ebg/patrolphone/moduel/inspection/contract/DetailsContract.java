/*
 * Callbacks for an inspection details view, driven by InspectionDetailsPresenter: details loading,
 * task receiving and task submission, each with a success and a failure path.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;

public interface DetailsContract {
    interface DetailsView extends BaseView {
        /**
         * That presenter passes no flags, so show arrives empty from it.
         */
        void searchInspectionDetailsSuccess(SearchInspectionDetailsResponse data, String taskId, boolean... show);

        void searchInspectionDetailsFailed(String error, String taskId);

        void addTaskReceiveSuccess(int type);

        void addTaskReceiveFail(String error);

        void submitTaskFail(String error);

        void submitTaskSuccess();
    }
}
