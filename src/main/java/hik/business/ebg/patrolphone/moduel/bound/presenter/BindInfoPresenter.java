/*
 * Declares the binding-screen presenter: it queries a box tag by type, binds a clock point using
 * abnormal task ids and a check result, loads a patrol object's detail, and binds a patrol object
 * by id, name and position.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface BindInfoPresenter {
    void boundQuery(String boxTag, String type);

    void boundClockPoint(String code, String abNormalPlanTaskId, String abNormalPointTaskId, String ckeckResult, String content, int isABSerial);

    void getDetail(String id);

    void boundPatrolObject(String id, String name, String postion);

    /**
     * Each request has a success callback and a failure callback, and each failure callback
     * receives an error message string.
     */
    interface IChooseRelevantView extends IBaseView {
        void boundQuerySuccess(String pageType, String name, String boxTag);

        void boundQueryFail(String errorMes);

        void boundClockPointSuccess();

        void boundClockPointFail(String errorMes);

        void getDetailSuccess(GetPatrolObjectResponse getPatrolObjectResponse);

        void getDetailFail(String errorMes);

        void boundPatrolObjectSuccess(String pageType);

        void boundPatrolObjectFail(String errorMes);
    }
}
