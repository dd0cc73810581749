/*
 * Declares the callbacks for a transaction flow view, which receives the flow entries as an
 * ArrayList on success or a message on failure.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.TransactionFlowResponse;

import java.util.ArrayList;

/**
 * 功能说明：事务流程
 */
public interface TransactionFlowContract {
    interface TransactionFlowView extends BaseView {
        void showTransactionFlow(ArrayList<TransactionFlowResponse> response);
        void showTransactionFlowError(String message);
    }
}
