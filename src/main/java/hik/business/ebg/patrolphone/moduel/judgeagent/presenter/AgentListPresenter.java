/*
 * Loads the data for the agent list screen through three independent requests: the agent list, the
 * judge-agent info and a user's info by id. Each goes through RxUtils.subscribeWithTransform with
 * the inherited lifecycle binding, and the unwrapped payload or the failure message is handed to
 * the matching AgentListContract.View2 method. No events are reported, unlike the add, delete and
 * take-back calls in the sibling presenters.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.JudgeAgentInfoBean;
import hik.business.ebg.patrolphone.moduel.api.domain.ListResponse;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AgentListContract;

/**
 * 代办列表
 */
public class AgentListPresenter extends PatrolBasePresenter<AgentListContract.View2> implements AgentListContract {
    public AgentListPresenter(AgentListContract.View2 mView) {
        super(mView);
    }

    /**
     * Takes no arguments; the whole list arrives as one ListResponse and goes to showAgentList as
     * is.
     */
    public void getAgentList() {
        RxUtils.subscribeWithTransform(patrolphoneSource.getAgentList(), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<ListResponse<AgentDetailBean>>>() {
                    @Override
                    public void onSuccess(ParentResponse<ListResponse<AgentDetailBean>> data) {
                        mView.showAgentList(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showAgentListError(msg);
                    }
                });
    }

    /**
     * The result drives showJudgeAgentInfo; this subscription is separate from getAgentList, so
     * the two may finish in either order.
     */
    public void getJudgeAgentInfo() {
        RxUtils.subscribeWithTransform(patrolphoneSource.judgeAgentInfo(), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<JudgeAgentInfoBean>>() {
                    @Override
                    public void onSuccess(ParentResponse<JudgeAgentInfoBean> data) {
                        mView.showJudgeAgentInfo(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showJudgeAgentInfoError(msg);
                    }
                });
    }

    /**
     * Queries the user by id; AgentDetailPresenter makes the same call.
     */
    public void getUserInfo(String id) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getUserInfo(id), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<GetUserInfoResponse>>() {
                    @Override
                    public void onSuccess(ParentResponse<GetUserInfoResponse> data) {
                        mView.showUserInfo(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showUserInfoError(msg);
                    }
                });
    }
}
