/*
 * Asynchronous source of local pictures. Loading reports either a failure or the pictures grouped
 * into PictureGroup lists. Deletion reports only that it has finished, with no success or failure
 * detail.
 */
package hik.bussiness.isms.filemanager.data;

import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.bussiness.isms.filemanager.data.bean.PictureGroup;

import java.util.List;

/**
 * Function: 图片数据源
 */
public interface FileDataSource {
    void loadAllImages(CallBack callBack);

    void delImages(List<LocalPicture> pictures, DelCallBack callBack);

    interface CallBack {
        void onFailed();

        void onSuccess(List<PictureGroup> pictureGroupList);
    }

    interface DelCallBack {
        void onComplete();
    }
}
