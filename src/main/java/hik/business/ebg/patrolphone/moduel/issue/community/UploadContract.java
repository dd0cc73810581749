/*
 * Groups three upload-related callback interfaces, all extending BaseView, so any of them can be
 * passed where a base view is expected.
 */
package hik.business.ebg.patrolphone.moduel.issue.community;

import hik.business.ebg.patrolphone.common.base.BaseView;
import hik.business.ebg.patrolphone.moduel.api.domain.UploadAswParamResponse;

public interface UploadContract {
    interface UploadListener extends BaseView {
        void onUploadSuccess(String fileUrl);
        void onUploadFailure(String message);
    }

    interface UploadView extends BaseView {
        void showUploadAswParam(UploadAswParamResponse uploadAswParamResponse);
        void showUploadError(String message);
    }

    /**
     * 带有可变参数的回调
     * @param <D>：返回对象
     */
    interface ExtraCallback<D> extends BaseView {
        /**
         * Varargs let callers pass any number of file strings or none at all, so implementations
         * must handle an empty array.
         */
        void onResultWithFiles(D result, String... files);
        void onFlaggedResult(String message, boolean... flag);
    }
}
