/*
 * Contract for loading local pictures and videos grouped by date and for deleting a batch of them,
 * with results delivered through callbacks rather than return values.
 */
package hik.bussiness.isms.filemanager.data;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;

import java.util.List;

/**
 * 本地文件数据源
 */
public interface LocalFileDataSource {

    /**
     * 加载本地文件，返回分组后的文件。
     *
     * @param callback 成功或失败回调
     */
    void loadPictureGroups(LoadCallback callback);

    /**
     * 删除本地文件
     * @param pictures 文件列表
     * @param callback 完成回调
     */
    void deletePictures(List<LocalPicture> pictures, DeleteCallback callback);

    interface LoadCallback {
        void onSuccess(List<PictureGroup> pictureGroups);

        void onError();
    }

    /**
     * Signals only that the batch has been processed; no per-file result is passed.
     */
    interface DeleteCallback {
        void onComplete();
    }
}
