/*
 * Presenter contract for a point inspection screen that loads level items for a task, executor and
 * object, and reports the list or an error message to the nested view.
 */
package hik.business.ebg.patrolphone.moduel.inspection.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;

import java.util.List;

/**
 * @describe：点位巡检
 */
public interface PatrolItemPresenter {
    interface IPatrolItemView extends IBaseView {
        void getLevelItemListOtherSuccess(List<LevelBean> listBeanListResponse);
        void getLevelItemListOtherFail(String message);
    }
    void getLevelItemListOther(String taskId, String executorId, String objId);
}
