/*
 * Declares the callbacks AgentDetailPresenter reports to: success or error for deleting and for
 * taking back an agent, and data or error for loading agent details and user info.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;

public interface JudgeAgentContract {
    interface View2 extends BaseView {

        void onDelAgentSuccess();

        void showDelAgentError(String errorMsg);

        void onTakeBackSuccess();

        void showTakeBackError(String errorMsg);

        void showAgentDetail(AgentDetailBean agentDetail);

        void showAgentDetailError(String errorMsg);

        void showUserInfo(GetUserInfoResponse userInfoResponse);

        void showUserInfoError(String errorMsg);
    }
}
