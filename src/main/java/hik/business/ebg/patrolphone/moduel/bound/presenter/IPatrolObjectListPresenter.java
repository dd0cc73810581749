/*
 * Declares a presenter that loads a paged, keyword-filtered patrol object list and links a patrol
 * object to a task, where the linking call takes its own IView argument instead of this view.
 */
package hik.business.ebg.patrolphone.moduel.bound.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.common.base.IView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;

public interface IPatrolObjectListPresenter {

    void getPatrolObjectList(String currentPos, String num, String  lastPage, String  name, String keyWord);
    /**
     * 关联巡查对象
     * */
    void  boundPatrolObject(String abTaskId, String pId, String code, IView view);

    interface IPatrolObjectListView extends IBaseView {
        void getPatrolObjectSuccess(GetPatrolObjectResponse response);
        void getPatrolObjectFailed(String errorMes);
    }
}
