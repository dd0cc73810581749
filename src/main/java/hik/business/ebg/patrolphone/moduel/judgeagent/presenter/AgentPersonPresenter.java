/*
 * Fetches the list of agent persons through patrolphoneSource and hands it to
 * AgentPersonContract.View2, with the lifecycle binding inherited from PatrolBasePresenter.
 */
package hik.business.ebg.patrolphone.moduel.judgeagent.presenter;

import hik.business.ebg.patrolphone.common.base.ParentResponse;
import hik.business.ebg.patrolphone.common.rx.BaseObserver;
import hik.business.ebg.patrolphone.common.rx.RxUtils;
import hik.business.ebg.patrolphone.moduel.api.PatrolBasePresenter;
import hik.business.ebg.patrolphone.moduel.api.domain.AgentPersonBean;
import hik.business.ebg.patrolphone.moduel.judgeagent.contract.AgentPersonContract;

import java.util.List;

/**
 * 选择人
 */
public class AgentPersonPresenter extends PatrolBasePresenter<AgentPersonContract.View2> implements AgentPersonContract {

    public AgentPersonPresenter(AgentPersonContract.View2 mView) {
        super(mView);
    }

    /**
     * Takes no filter. The list from data.getData() is passed on as is, including when it is
     * empty, and a failure passes only the message to showAgentPersonsError.
     */
    public void getAgentPersons() {
        RxUtils.subscribeWithTransform(patrolphoneSource.getAgentPersonList(), rxjavaLifecycle.bindToLifecycle(),
                new BaseObserver<ParentResponse<List<AgentPersonBean>>>() {
                    @Override
                    public void onSuccess(ParentResponse<List<AgentPersonBean>> data) {
                        mView.showAgentPersons(data.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        mView.showAgentPersonsError(msg);
                    }
                });
    }
}
