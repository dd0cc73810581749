/*
 * Declares the callbacks for three separate requests on the agent list screen: the agent list, the
 * judge-agent info and a user's details. Each has a success method carrying the data and an error
 * method carrying a message.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.contract;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.JudgeAgentInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;

public interface AgentListContract {
    interface View2 extends BaseView {

        void showAgentList(ListResponse<AgentDetailBean> justices);

        void showAgentListError(String errorMsg);

        void showJudgeAgentInfo(JudgeAgentInfoBean judgeAgentInfo);

        void showJudgeAgentInfoError(String errorMsg);

        void showUserInfo(GetUserInfoResponse userInfoResponse);

        void showUserInfoError(String errorMsg);
    }
}
