/*
 * Declares the callbacks for loading agent persons: the list of AgentPersonBean on success, or an
 * error message.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentPersonBean;

import java.util.List;

public interface AgentPersonContract {
    interface View2 extends BaseView {

        void showAgentPersons(List<AgentPersonBean> justices);

        void showAgentPersonsError(String errorMsg);
    }
}
