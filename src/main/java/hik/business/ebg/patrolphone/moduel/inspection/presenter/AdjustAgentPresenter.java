/*
 * Presenter contract for handing a task to another inspector: it fetches candidates, then assigns
 * one, and reports each result through a success and failure callback pair on the nested view.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;

import java.util.List;

/**
 * @describe：调整代办  presenter
 */
public interface AdjustAgentPresenter {
    interface IChooseRelevantView extends IBaseView {
        void IChooseRelevantSuccess(List<ChooseRelevantResponse.ListBean> response);
        void IChooseRelevantFailed(String message);
        void assignSuccess();
        void assignFail(String message);
    }
    /**
     * 获取同组织下巡检人员
     * @description
     */
    void getRelevantPeopleInSameOrg();

    /**
     * The outcome reaches the view through assignSuccess or assignFail.
     */
    void assign(String operatorId, String taskId);
}
