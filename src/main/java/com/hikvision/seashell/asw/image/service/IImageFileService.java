package com.hikvision.seashell.asw.image.service;

import com.hikvision.seashell.asw.image.model.CloudStoreVersionInfo;
import com.hikvision.seashell.asw.image.model.ImageNode;
import com.hikvision.seashell.asw.image.model.ImagePoolInfoList;
import com.hikvision.seashell.asw.image.model.ImagePoolList;

import java.io.InputStream;
import java.text.ParseException;

/**
 * Widths are int in the URL methods but a String in getBestNode, where height is an Integer, so
 * callers convert per method.
 */
public interface IImageFileService {
    /**
     * Unlike the overload below, this one names the target node and takes no content length.
     */
    String uploadIamgeFile(ImageNode node, InputStream inputStream, String fileName, String contentType, String indexValue) throws Exception;

    /**
     * 上传图片文件
     * @param fileName
     * @param contentType
     * @param indexValue
     * @return 图片URL地址
     * @throws Exception
     */
    String uploadIamgeFile(InputStream in, String fileName, String contentType, Integer contentLength, String indexValue) throws Exception;

    /**
     * 获取图片流
     * @param path
     * @return
     * @throws Exception
     */
    InputStream downloadImageFile(String path) throws Exception;

    /**
     * 拿到图片URL,自动选择最适合的节点
     * @param path
     * @return
     * @throws ParseException
     */
    String getImageFullUrl(String path, int maxWidth) throws ParseException;

    /**
     * 获取不拼接IP的图片URL
     * @param path
     * @return
     */
    String getImageUrlWithOutPrefix(String path, int maxWidth);

    /**
     * 取得适合的节点
     * @param imagePath
     * @return
     */
    ImageNode getBestNode(String imagePath, String maxWidth, Integer maxHeigth);

    /**
     * Takes no path or pool, so the version describes the store as a whole.
     */
    CloudStoreVersionInfo getCloudStoreVersion();

    /**
     * @deprecated
     * 推荐使用 getPoolInfoList(String naType, String poolName)；
     * @param naType
     * @param poolName
     * @return
     */
    @Deprecated
    ImagePoolList getPoolList(String naType, String poolName);

    /**
     * 取得图片Pool信息
     * @param naType
     * @param poolName
     * @return
     */
    ImagePoolInfoList getPoolInfoList(String naType, String poolName);


}
