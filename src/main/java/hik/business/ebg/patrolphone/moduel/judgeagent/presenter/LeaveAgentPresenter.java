/*
 * Contract between the leave-agent screen and its presenter. There are three requests:
 * judgeAgentInfo, getAgentList and getUserInfo. Each is answered on the view by a matching success
 * method carrying the response, or a failure method carrying a message.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.JudgeAgentInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;

public interface LeaveAgentPresenter {
    void judgeAgentInfo();

    void getAgentList();

    void getUserInfo(String userId);

    interface ILeaveAgentView extends IBaseView {
        void judgeAgentInfoSuccess(JudgeAgentInfoBean bean);

        void judgeAgentInfoFail(String string);

        void getAgentListSuccess(ListResponse<AgentDetailBean> response);

        void getAgentListFail(String msg);

        void getUserInfoSuccess(GetUserInfoResponse response);

        void getUserInfoFailed(String msg);
    }
}
