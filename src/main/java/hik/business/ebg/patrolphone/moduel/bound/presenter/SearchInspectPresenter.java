/*
 * Declares a presenter that searches patrol objects by position, last page, name and keyword, with
 * a view that receives the response or an error message.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface SearchInspectPresenter {

    void getPatrolObjectList(String currentPos, String lastPage, String name, String keyWord);


    interface ICheckPointView extends IBaseView {
        void getPatrolObjectSuccess(GetPatrolObjectResponse response);

        void getPatrolObjectFailed(String errorMes);
    }
}
