/*
 * Callbacks for an object list view that receives levels, objects and an int position, and gets
 * load, save, delete and update failures reported separately from a final completion signal.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ObjListBean;

import java.util.List;

public interface ObjectListContract {
    interface ObjectListView extends BaseView {
        void showLevelList(List<LevelBean> data);

        void showObjects(List<ObjListBean> data);

        void showPosition(int position);

        void showLoadFailure(String error);

        void showSaveFailure(String error);

        void showDeleteFailure(String error);

        void showUpdateFailure(String error);

        void showComplete();
    }
}
