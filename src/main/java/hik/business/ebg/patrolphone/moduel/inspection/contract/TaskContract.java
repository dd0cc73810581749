/*
 * Callbacks for a task view that receives user info details, conclusion types, a plain list of
 * child tasks and a task id, with distinct string failures for sub-tasks, child tasks and details,
 * plus a completion signal carrying no data.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;

import java.util.List;

public interface TaskContract {
    interface TaskView extends BaseView {
        void showUserInfoDetails(GetUserInfoResponse data);

        void showTaskConclusionTypes(InspectionConclutionTypeResponse data);

        void showChildTasks(List<ChildrenTaskResultBean> data);

        void showTaskId(String id);

        void showSubTaskFailure(String error);

        void showChildFailure(String error);

        void showDetailFailure(String error);

        void showCompleted();
    }
}
