/*
 * Sends an add-agent request through the inherited patrolphoneSource and passes the result to the
 * view. The request is subscribed through RxUtils with the inherited lifecycle binding. Success or
 * failure is logged through PatrolEventReporter before the matching view callback runs.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AddAgentContract;
import hik.business.ebg.patrolphone.log.LogType;
import hik.business.ebg.patrolphone.log.PatrolEventReporter;

import java.util.Map;

/**
 * Implementing AddAgentContract adds no methods, since that interface only nests View2.
 */
public class AddAgentPresenter extends PatrolBasePresenter<AddAgentContract.View2> implements AddAgentContract {
    public AddAgentPresenter(AddAgentContract.View2 mView) {
        super(mView);
    }

    /**
     * Submits a new agent with the caller-built parameters; the outcome is reported under
     * TYPE_ADD_AGENT.
     */
    public void addAgent(Map<String, Object> query) {
        // On success the response body is not read; only the failure path passes anything, the
        // message, to the view.
        RxUtils.subscribeWithTransform(patrolphoneSource.addAgent(query), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<Object>>() {
                    @Override
                    public void onSuccess(ParentResponse<Object> data) {
                        PatrolEventReporter.reportEvent(LogType.TYPE_ADD_AGENT, true);
                        mView.onAddAgentSuccess();
                    }

                    @Override
                    public void onFailure(String msg) {
                        PatrolEventReporter.reportEvent(LogType.TYPE_ADD_AGENT, false);
                        mView.showAddAgentError(msg);
                    }
                });
    }
}
