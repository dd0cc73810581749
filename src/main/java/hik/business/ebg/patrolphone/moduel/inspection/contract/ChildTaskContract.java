/*
 * Declares the callbacks a child-task view receives, all returning void: user info paired with an
 * int position, conclusion types, a child-task list wrapped in ListResponse, a task id, an id with
 * an int status, status and load failures as strings, and completion with no data.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ChildrenTaskResultBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.InspectionConclutionTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;

public interface ChildTaskContract {
    interface ChildTaskView extends BaseView {
        void showChildUserInfo(GetUserInfoResponse data, int position);

        void showChildConclusionTypes(InspectionConclutionTypeResponse data);

        void showChildTaskList(ListResponse<ChildrenTaskResultBean> data);

        void showChildTaskId(String id);

        void showChildStatus(String id, int status);

        void showChildLoadFailure(String error);

        void showStatusFailure(String error);

        void showChildComplete();
    }
}
