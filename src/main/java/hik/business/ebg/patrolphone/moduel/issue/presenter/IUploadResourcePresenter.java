/*
 * Presenter contract for uploading pictures and video to a third-party store, after fetching that
 * store's upload parameters. Three separate view types receive results. The parameter and video
 * calls take their view as an argument, while picture uploads take no view argument.
 */
package hik.business.ebg.patrolphone.moduel.issue.presenter;

import hik.business.ebg.patrolphone.common.base.IBaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.UploadAswParamResponse;

import java.io.File;
import java.util.List;

/**
 * @describe：第三方资源上传接口
 */
public interface IUploadResourcePresenter {

    interface IUploadResourceView<D> extends IBaseView {
        /**
         * filePaths and isCancel are varargs, so callers may omit them; D fixes the response type
         * for each view.
         */
        void uploadSuccess(D responses, String... filePaths);

        void uploadFailed(String message, boolean... isCancel);
    }

    interface IGetAswUploadParamView extends IBaseView {
        void getAswUploadParamsSuccess(UploadAswParamResponse response);

        void getAswUploadParamsFailed(String message);
    }

    interface IUploadVideoView extends IBaseView {
        void uploadVideoSuccess(String msg);

        void uploadVideoFailed(String msg);
    }

    /** 获取华数上传参数
     * @param view
     */
    void getAswUploadParam(IGetAswUploadParamView view);

    /**
     * 上传图片
     * @param cling
     * @param files
     */
    void uploadPicResource(boolean cling, List<File> files);

    /**
     * 上传视频
     * @param filePath
     * @param view
     */
    void uploadVideoResource(String filePath, IUploadVideoView view);
}
