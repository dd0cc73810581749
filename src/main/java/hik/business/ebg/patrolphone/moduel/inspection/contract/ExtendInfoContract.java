/*
 * Callbacks for an extended-info view: the info itself, its object and level lists, a position, a
 * completion signal, and a separate string failure for loading, objects, levels, saving and
 * completion, so the view can tell which step went wrong.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.ExtendInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;

import java.util.List;

public interface ExtendInfoContract {
    interface ExtendInfoView extends BaseView {
        void showExtendInfo(ExtendInfoBean data);

        void showExtendObjects(List<ObjListBean> data);

        void showExtendLevels(List<LevelBean> data);

        void showExtendFailure(String error);

        void showExtendPosition(int position);

        void showExtendObjectsFailure(String error);

        void showExtendLevelsFailure(String error);

        void showExtendSaveFailure(String error);

        void showExtendComplete();

        void showExtendCompleteFailure(String error);
    }
}
