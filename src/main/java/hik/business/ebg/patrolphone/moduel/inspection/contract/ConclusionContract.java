/*
 * Pairs a conclusion view with the presenter calls it relies on. The view extends StatusView
 * instead of BaseView and gets conclusion types, item details, and distinct load and submit
 * failures; the presenter either submits or saves a ConclusionCreateRequest.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.moduel.api.domain.ConclusionCreateRequest;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionItemDetailsResponse;

public interface ConclusionContract {
    interface ConclusionView extends StatusView {
        void showConclusionTypes(InspectionConclutionTypeResponse data);

        void showItemDetails(InspectionItemDetailsResponse data);

        void showLoadFailure(String error);

        void showSubmitFailure(String error);
    }

    interface ConclusionPresenter {
        void submitConclusion(ConclusionCreateRequest request);

        void saveConclusion(ConclusionCreateRequest request);
    }
}
