/*
 * Pairs a date text with its pictures; the constructor stores the list reference as passed and
 * does not copy it.
 */
package hik.bussiness.isms.filemanager.data.bean;

import java.util.List;

/**
 * 图片分组
 */

public class PictureGroup {
    private String mDateInfo;       //分组的日期信息
    private List<LocalPicture> mThumbnailList;  //图片列表

    public PictureGroup(String dateInfo, List<LocalPicture> thumbnailList) {
        this.mDateInfo = dateInfo;
        this.mThumbnailList = thumbnailList;
    }

    public String getDateInfo() {
        return mDateInfo;
    }

    public List<LocalPicture> getThumbnailList() {
        return mThumbnailList;
    }

    /**
     * Throws NullPointerException if the group was built with a null list.
     */
    public int getGroupSize() {
        return mThumbnailList.size();
    }
}
