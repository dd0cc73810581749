/*
 * Uploads one ordered part of an object under an upload id.
 */
package com.hikvision.seashell.asw.object.service;

import java.util.Map;

/**
 * 大文件/Object存取服务抽象接口
 *
 */
public interface IBigObjectService{
    String uploadByPart(String uploadId, String partName, String key, Map<String, Object> partHeader, Integer partOrder);
}
