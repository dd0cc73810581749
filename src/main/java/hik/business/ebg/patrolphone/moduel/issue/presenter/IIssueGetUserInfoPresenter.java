/*
 * Presenter contract that looks up a user by login name when an issue item is submitted.
 */
package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetUserInfoResponse;

/**
 * @describe：问题子项提交时，需要获取人员信息
 */
public interface IIssueGetUserInfoPresenter {

    interface IIssueGetUserInfoView extends IBaseView{
        void getUserInfoSuccess(GetUserInfoResponse data);
        void getUserInfoFailed(String message);
    }

    /**
     * Each call names its own view to receive the result.
     */
    void getUserInfo(String loginName, IIssueGetUserInfoView view);
}
