/*
 * Declares a check-point presenter that pages through patrol objects, punches in with a photo
 * path, address and coordinates, and commits a punch result through a passed IView; its list
 * callbacks carry an isNext flag.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.common.base.IView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface ICheckPointPresenter {

    void getPatrolObjectList(String currentPos, String num, String  lastPage, String  name, String keyWord);

    void  punchIn(String imgFilePath, String address, String latitude, String longitude);

    void  commitPunchResult(int punchResult, String unnormalContent, String failReason, IView view);

    interface ICheckPointView extends IBaseView {
        void getPatrolObjectSuccess(GetPatrolObjectResponse response, boolean isNext);

        void getPatrolObjectFailed(boolean isNext,String errorMes);

        void punchInSuccess();

        void punchInFail(String errorMes);
    }
}
