/*
 * Contract for submitting a new agent from a parameter map; the view learns of success or gets a
 * failure message.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;

import java.util.Map;

public interface CreateAgentPresenter {
    void addAgent(Map<String,Object> params);
    interface ILeaveAgentView extends IBaseView {
        void addAgentSuccess();
        void addAgentFail(String msg);
    }
}
