/*
 * Presenter contract for the community list of the issue module. It loads the community list
 * filtered by keyword, status and type, the issue types for a given type, and the patrol objects.
 * The three requests report through separate success and failure callbacks on the nested view.
 */
package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.GetItemTypeResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.GetPatrolObjectResponse;
import hik.business.ebg.patrolphone.moduel.api.domain.IssueCommunityResponse;

/**
 * @describe：社区下的社区测点列表
 */
public interface IIssueCommunityPresenter {

    interface IIssueCommunityView extends IBaseView {
        void getIssueCommunityListSuccess(IssueCommunityResponse response);
        void getIssueCommunityListFailed(String message);
        void getItemTypeSuccess(GetItemTypeResponse response);
        void getItemTypeFailed(String message);
        /**
         * Answers getPatrolObjectList, the one request here that takes no filter.
         */
        void getPatrolObjectSuccess(GetPatrolObjectResponse response);
        void getPatrolObjectFailed(String message);
    }

    /** 成文件列表
     * @param keyword 专网关键字搜索
     */
    void GetIssueCommunityList(String keyword, String status, String type);

    /** 获取问题类型
     * @param type
     */
    void getItemType(String type);

    /**
     * 获取巡查对象
     */
    void getPatrolObjectList();

}
