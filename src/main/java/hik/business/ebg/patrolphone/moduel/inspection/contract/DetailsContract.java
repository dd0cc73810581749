package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionDetailsResponse;

/**
 * View callbacks for one inspection's details plus the receive and finish actions on its task.
 */
public interface DetailsContract {
    interface DetailsView extends BaseView {
        /**
         * The trailing boolean varargs may be empty; the presenter's load call passes none.
         */
        void showDetails(SearchInspectionDetailsResponse data, String taskId, boolean... show);

        void showDetailsFailure(String error, String taskId);

        void showReceived(int type);

        void showReceiveFailure(String error);

        void showFinishFailure(String error);

        void showFinishSuccess();
    }
}
