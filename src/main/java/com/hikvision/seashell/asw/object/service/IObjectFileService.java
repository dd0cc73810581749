package com.hikvision.seashell.asw.object.service;

import com.hikvision.seashell.asw.object.model.BucketInfo;
import com.hikvision.seashell.asw.object.model.ObjectInfo;
import com.hikvision.seashell.asw.object.model.ObjectRef;
import com.hikvision.seashell.asw.object.jobject.JObjectService;

import java.io.InputStream;

/**
 * 大文件/Object存取服务抽象接口
 *
 */
public interface IObjectFileService{

    /**
     * 上传对象
     * @param objectId
     * @param inputStream
     * @param length
     * @param tag
     * @return
     */
    public String uploadObject(String objectId, InputStream inputStream, long length, String tag) throws Exception;

    /**
     * 上传对象的一个片段
     * @param objectId
     * @param data
     * @return
     */
    int uploadPartObject(String objectId, String partName, String key, String tag, String number, byte[] data);

    /**
     * 获取对象下载Url
     * @param objectRef
     * @return
     */
    String getObjectUrl(ObjectRef objectRef);

    /**
     * 下载一个对象，并以流的形式返回
     * @param objectId
     * @return
     */
    InputStream downloadObject(String objectId, String tag);

    /**
     * 检测一个Object是否存在
     * @param key
     * @return 存在 - true 不存在 - false
     */
    boolean checkObject(String key, String bucketFlag);


    /**
     * Looks buckets up by name; the object methods name storage by tag or bucketFlag instead.
     */
    BucketInfo getBucketByName(String bucketName);

    /**
     * Takes the same object id and tag pair that uploadObject and downloadObject use.
     */
    boolean deleteObject(String objectId, String tag);

    /**
     * 获取下载的对象的信息，用于判断对象状态，或者获取对象元数据等
     * @param key
     * @return
     */
    ObjectInfo getObjcetInfo(String key, String bucketFlag);

    /**
     * 使用JOBJECT提供的文件存储服务
     * @return
     */
    JObjectService getJObjectService();


    /**
     * Takes the same name and size as createBucket, which also needs a policy.
     */
    boolean checkBucket(String bucketName, long size);

    /**
     * policy is a bare int; no allowed values are defined here.
     */
    boolean createBucket(String bucketName, long size, int policy);

}
