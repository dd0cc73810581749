/*
 * Callbacks for the task-assignment view that TaskAssignPresenter drives: the people to choose
 * from, the people a verification request returns, failures for loading, assigning and verifying,
 * and assignment success.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.widget.choosepeople.ChooseRelevantResponse;

import java.util.List;

public interface TaskAssignContract {
    interface TaskAssignView extends BaseView {
        void showPeople(List<ChooseRelevantResponse.ListBean> response);

        void showVerifiedPeople(List<ChooseRelevantResponse.ListBean> data);

        void showPeopleFailure(String error);

        void assignFailure(String error);

        void verifyFailure(String message);

        void assignSuccess();
    }
}
