/*
 * Declares a presenter that queries a box tag by type and binds a clock point, with a view whose
 * query success callback also receives a code.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;

public interface CodeInfoPresenter {
    void boundQuery(String boxTag, String type);

    void boundClockPoint(String code, String abNormalPlanTaskId, String abNormalPointTaskId, String ckeckResult, String content, int isABSerial);

    interface IChooseRelevantView extends IBaseView {
        void boundQuerySuccess(String pageType, String name, String boxTag,String code );

        void boundQueryFail(String errorMes);

        void boundClockPointSuccess();

        void boundClockPointFail(String errorMes);
    }
}
