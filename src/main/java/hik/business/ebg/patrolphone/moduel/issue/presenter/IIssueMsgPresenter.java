/*
 * Presenter contract for an issue's message history: two requests load its transaction flow, one
 * on its own and one together with execution results.
 */
package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.TransactionFlowResponse;

import java.util.ArrayList;

/**
 * @describe：问题消息组接口
 */
public interface IIssueMsgPresenter {
    interface IIssueMsgView extends IBaseView {
        void getIssueDetailListSuccess(ArrayList<TransactionFlowResponse> transactionFlowResponseArrayList);
        void getIssueDetaiListFail(String message);
    }

    /**
     * 获取问题详情列表
     * @param issueId
     * @description
     */
    void getFlowList(String issueId);

    /**
     * The nested view declares no callback named for this request.
     */
    void getTransactionFlowListAndExecResult(String issueId);
}
