/*
 * Presenter contract for the issue list: it loads issues filtered by keyword, status and type, and
 * loads the issue types, each reported through a success or failure callback on the nested view.
 */
package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueListResponse;

/**
 * @describe：问题组接口
 */
public interface IIssuePresenter {
    interface IIssueView extends IBaseView{
        void getIssueListSuccess(IssueListResponse data);
        void getIssueListFailed(String message);
        void getItemTypeSuccess(GetItemTypeResponse data);
        void getItemTypeFailed(String message);
    }

    /** 获取问题列表
     * @param keyword 专网关键字搜索
     */
    void GetIssueList(String keyword, String status, String type);

    /** 获取问题类型
     */
    void getItemType(String type);

}
