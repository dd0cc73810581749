/*
 * Declares the view callbacks for adding an agent: a success signal or an error message.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;

public interface AddAgentContract {
    interface View2 extends BaseView {

        void onAddAgentSuccess();

        void showAddAgentError(String errorMsg);
    }
}
