/*
 * Callbacks for an offline-data upload: success, an integer progress update, and a final finished
 * notice.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

public interface IUploadOfflineDataListener {
    /**
     * 上传成功
     */
    void uploadSuccess();

    /**
     * 上传进度
     */
    void uploadProgress(int progress);

    void uploadOver();

}
