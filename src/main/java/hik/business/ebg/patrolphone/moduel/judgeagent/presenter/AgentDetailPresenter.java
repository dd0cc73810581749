/*
 * Drives the agent detail screen through JudgeAgentContract.View2 with four independent requests:
 * loading an agent's details, deleting the agent, taking it back and loading a user's info. Each
 * request goes through RxUtils.subscribeWithTransform with the inherited lifecycle binding and
 * ends in a success or an error callback on the view. Only the delete and take-back calls also
 * report an event through PatrolEventReporter, and they do so before the view is told.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentDetailBean;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.JudgeAgentContract;
import hik.business.ebg.patrolphone.log.LogType;
import hik.business.ebg.patrolphone.log.PatrolEventReporter;

import java.util.Map;

/**
 * 代办详情
 */
public class AgentDetailPresenter extends PatrolBasePresenter<JudgeAgentContract.View2> implements JudgeAgentContract {
    /**
     * The view passed here is the mView that every callback reports to.
     */
    public AgentDetailPresenter(JudgeAgentContract.View2 mView) {
        super(mView);
    }


    /**
     * Loads the details for the given id and passes the unwrapped payload from data.getData() to
     * the view; the error path carries only the message.
     */
    public void getAgentDetail(String id) {
        RxUtils.subscribeWithTransform(patrolphoneSource.getAgentDetail(id), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<AgentDetailBean>>() {
                    @Override
                    public void onSuccess(ParentResponse<AgentDetailBean> data) {
                        // No null check is made on data.getData(); the view receives whatever the
                        // response wrapped.
                        mView.showAgentDetail(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showAgentDetailError(msg);
                    }
                });
    }

    /**
     * Deletes an agent; the outcome is reported under TYPE_DEL_AGENT before the view is told.
     */
    public void delAgent(Map<String, Object> params) {
        RxUtils.subscribeWithTransform(patrolphoneSource.delAgent(params), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<Object>>() {
                    @Override
                    public void onSuccess(ParentResponse<Object> data) {
                        // The event is reported first, so the log entry is written even if the
                        // view callback then fails.
                        PatrolEventReporter.reportEvent(LogType.TYPE_DEL_AGENT, true);
                        mView.onDelAgentSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure branch mirrors success: a false flag is logged, then the
                        // message goes to the view.
                        PatrolEventReporter.reportEvent(LogType.TYPE_DEL_AGENT, false);
                        mView.showDelAgentError(msg);
                    }
                });
    }

    /**
     * Takes an agent back; reported under TYPE_TAKE_BACK_AGENT on either outcome.
     */
    public void takeBackAgent(Map<String, Object> params) {
        RxUtils.subscribeWithTransform(patrolphoneSource.takeBackAgent(params), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<Object>>() {
                    @Override
                    public void onSuccess(ParentResponse<Object> data) {
                        PatrolEventReporter.reportEvent(LogType.TYPE_TAKE_BACK_AGENT, true);
                        mView.onTakeBackSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        PatrolEventReporter.reportEvent(LogType.TYPE_TAKE_BACK_AGENT, false);
                        mView.showTakeBackError(msg);
                    }
                });
    }

    /**
     * Same request and handling as AgentListPresenter.getUserInfo, but the result goes to this
     * screen's view.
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
