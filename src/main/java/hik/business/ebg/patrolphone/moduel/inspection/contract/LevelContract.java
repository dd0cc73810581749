/*
 * View callbacks for loading a list of LevelBean entries, with a string error when the load fails.
 */
package hik.business.ebg.patrolphone.moduel.inspection.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.LevelBean;

import java.util.List;

public interface LevelContract {
    interface LevelView extends BaseView {
        void showLevels(List<LevelBean> data);

        void showLevelFailure(String error);
    }
}
