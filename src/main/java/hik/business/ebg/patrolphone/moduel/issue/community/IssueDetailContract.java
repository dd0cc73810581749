/*
 * Declares the callbacks an issue detail screen implements; because it extends StatusView, the
 * presenter can also call showContent and showTips on it, as it does after committing an issue.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.StatusView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetAllCameraResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetQuestionTransResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueItemDetailsResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.PageJsonBean;

import java.util.List;

/**
 * 功能说明：问题详情
 */
public interface IssueDetailContract {
    interface IssueDetailView extends StatusView {
        void showIssueItemDetails(IssueItemDetailsResponse response);
        void showIssueItemDetailsError(String message);
        void showAllCameras(GetAllCameraResponse response);
        void showAllCamerasError(String message);
        void showQuestionTrans(List<GetQuestionTransResponse> transResponse);
        void showQuestionTransError(String message);
        /**
         * Receives layout entries already parsed from the JSON string the server returns; parse
         * failures arrive through showPageJsonError instead.
         */
        void showPageJson(List<PageJsonBean> response);
        void showPageJsonError(String message);
    }
}
