/*
 * Pairs each request the person-detail presenter can issue with the view callbacks that report its
 * outcome. Loading worker types, uploading a face picture, looking up a person's details, adding a
 * person and updating a person each end in a success or error call on the view. A face-state
 * change has no view callback.
 */
package hik.business.ebg.ccmphone.gather.detail;

import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;
import hik.business.ebg.ccmphone.bean.response.WorkerTypeBean;
import hik.common.ebg.custom.base.MvpPresenter;
import hik.common.ebg.custom.base.MvpView;

import java.util.List;

interface UserDetailContract {

    interface IView extends hik.business.bbg.hipublic.base.mvp.view.IView, MvpView {

        /**
         * The result flag is the same value that was passed to requestWorkerTypeList, handed back
         * so the view knows which request this list answers.
         */
        void showWorkerTypeList(List<WorkerTypeBean> data, boolean result);

        void requestWorkerTypeError(String error);

        /**
         * 图片补充成功
         */
        void uploadSuccess();

        /**
         * 图片补充失败
         *
         * @param errorMsg 错误信息
         */
        void uploadError(String errorMsg);

        void showUserDetail(UserDetailBean detailBean);

        void requestUserDetailError(String errorMsg);

        void addPersonSuccess();

        void addPersonError(String errorMsg);

        void updateSuccess();

        void updateError(String errorMsg);

    }

    interface IPresenter extends MvpPresenter<IView> {

        void requestWorkerTypeList(boolean result);

        void uploadFacePic(UploadRequestDTO requestDTO);

        /**
         * 根据 uuid 获取人员详细信息
         */
        void requestUserDetail(String personUuid);

        void addPerson(UserDetailBean bean);

        void updateUserInfo(UserDetailBean bean);

        void updateFaceState(int stateCode, String personId);

    }

}
