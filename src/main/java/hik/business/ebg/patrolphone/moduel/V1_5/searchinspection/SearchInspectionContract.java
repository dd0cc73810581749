/*
 * Defines the view side of the inspection search: the presenter hands it either the parsed search
 * response or an error text.
 */
package hik.business.ebg.patrolphone.moduel.V1_5.searchinspection;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;

public interface SearchInspectionContract {
    interface SearchInspectionView extends BaseView {
        void showInspections(SearchInspectionResponse response);
        void showError(String error);
    }
}
