/*
 * Declares the person-list screen's contract. The presenter loads a paged, filtered person list,
 * the construction units of a project, the current user's sites and a face-state filter list, and
 * it uploads face picture URLs. The view receives each result or error through its own callback.
 */
package hik.business.ebg.ccmphone.gather.list;

import hik.business.ebg.ccmphone.bean.FaceStateBean;
import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.UploadResponseDTO;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

import java.util.List;

interface UserListContract {

    interface IView extends hik.business.bbg.hipublic.base.mvp.view.IView, MvpView {

        /**
         * 获取当前人员列表成功
         *
         * @param data 获取到的人员列表数据
         */
        void showUserList(List<UserDetailBean> data, boolean result);

        /**
         * 获取当前人员列表失败
         */
        void requestUserListError(String errorMsg);

        /**
         * 获取区域列表成功
         *
         * @param data 区域列表数据
         */
        void showRegionList(List<ConstructionUnitBean> data);

        /**
         * Receives the error message when the region list cannot be loaded.
         */
        void showRegionListError(String error);

        /**
         * 上传人员图片url 成功
         */
        void uploadFaceUrlSuccess(List<UploadResponseDTO> responseDTOList);

        /**
         * 上传人员图片url 失败
         */
        void uploadFaceUrlError(String errorMsg);

        /**
         * 获取当前用户工地、项目
         */
        void showCurrentUserSite(RegionListResponse response);

        /**
         * Receives the error message when the current user's sites cannot be loaded.
         */
        void requestCurrentUserSiteError(String errorMsg);

    }

    /**
     * Every request method here reports back through the view except obtainStateList, which
     * returns its list directly.
     */
    interface IPresenter extends MvpPresenter<IView> {

        /**
         * 获取人员信息列表
         */
        void requestUserList(int pageIndex, int pageSize, String name, String projectUuid, String constructionUnitUuid,
                             String workTypeUuid, Integer statusCode);

        /**
         * 获取施工单位列表
         */
        void getConstructionUnit(String projectUuid, boolean result);

        /**
         * 获取人脸图片状态列表
         */
        List<FaceStateBean> obtainStateList();

        /**
         * 上传补充人脸图片
         */
        void uploadFaceUrl(UploadRequestDTO requestDTO);


        /**
         * 获取当前用户工地、项目
         */
        void getCurrentUserSites(int pageIndex, int pageSize, String namePrefix, boolean result);

    }

}
