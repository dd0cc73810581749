/*
 * View callbacks for an inspection search: either the SearchInspectionResponse result or the error
 * text of a failed search.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.SearchInspectionResponse;

public interface SearchContract {
    interface SearchView2 extends BaseView {
        void showSearchResult(SearchInspectionResponse data);

        void showSearchFailure(String error);
    }
}
