/*
 * Declares the operations for keeping collected video resources locally: foldered LocalResource
 * entries with move, rename, delete, mark and replace actions, ResourceBean lists queried and
 * cleared by a resource version string, and search keyword history grouped by a uniqueId. Reads
 * either return values directly, return RxJava Single results that the caller must subscribe to in
 * order to receive, or report through an InfoCallback, as in the paged loadLocalResources.
 * toLocalResource converts a ResourceBean into the LocalResource form the storage methods accept,
 * given a folder and a LocalResourceType. Several methods take a String named isMoveHome beside
 * resource ids; the interface fixes no format for these strings or for exceptIds.
 */
package hik.bussiness.isms.vmsphone.data;

import hik.bussiness.isms.vmsphone.data.bean.CollectResourceType;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.LocalResourceType;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.ResourceBean;

import io.reactivex.Single;

import java.util.List;

/**
 * Description:收藏数据仓库层接口
 */

public interface LocalResourceRepository {
    /**
     * description:更新数据库
     */
    void updateLocalResource(LocalResource localResource, String isMoveHome);

    /**
     * description:收藏资源数据库查询
     */
    int getLocalResourceCount(String folderId, int localResourceType, String sortOrder);

    /**
     * description:添加资源到目标目录
     */
    void addResourcesToLocal(LocalResource targetLocalResource, List<ResourceBean> localResourceIds, String exceptIds);

    /**
     * description:从数据库中分页读取收藏数据
     *
     * @param folderId          收藏资源ID
     * @param localResourceType 资源类型
     * @param curPageIndex      数据当前分页索引
     * @param dataCallback      数据读取回调
     */
    void loadLocalResources(String folderId, int localResourceType, int curPageIndex, InfoCallback<List<LocalResource>> dataCallback);

    /**
     * 添加关键字
     */
    void addKeyword(String uniqueId, String keyword);

    /**
     * 获取关键字历史
     */
    @SuppressWarnings("checkResult")
    List<SearchKeyword> searchKeywords(String uniqueId);

    /**
     * Stores one LocalResource under the given folder string; it returns nothing, so callers learn
     * of no outcome or failure from this call itself.
     */
    void saveLocalResource(String folder, LocalResource localResource, String isMoveHome);
    /**
     * 获取资源
     */
    Single<List<ResourceBean>> queryResources(String resourceVersion);

    /**
     * 缓存数据
     */
    void saveResources(List<ResourceBean> newResources, String exceptIds);

    /**
     * 获取资源
     */
    @SuppressWarnings("checkResult")
    Single<List<LocalResource>> queryLocalResources(String locationDeviceId, @CollectResourceType int channelType, String resourceId, int pageIndex, int pageSize);

    /**
     * Takes the field to change as a key string and the new content as a value string for the
     * resource with resourceId; the signature places no limit on which keys may be passed.
     */
    void updateResource(String resourceId, String key, String value);
    /**
     * description:清除所有
     */
    void clearCache(String resourceVersion);

    /**
     * 清理关键字
     */
    void clearKeywords(String uniqueId);

    /**
     * 重命名收藏资源,只修改数据库
     *
     * @param resourceId 资源ID
     */
    void renameResource(String resourceId, String filePath, String controlType);

    /**
     * 按关键字删除本地资源
     */
    void updateKeyword(String keyword, String controlType);

    /**
     * 根据ID删除收藏资源,只修改数据库
     *
     * @param resourceIds 资源ID集合
     */
    void deleteResources(String isMoveHome, List<String> resourceIds, String resourceId);

    /**
     * 根据ResourceBean ID查找并删除收藏资源,只修改数据库
     *
     * @param resources 资源集合
     */
    void removeResourceBeans(List<ResourceBean> resources, String resourceId);

    /**
     * 移动资源到目标目录
     *
     * @param targetLocalResource 目标目录
     * @param sourceResources 源数据集合
     */
    void moveLocalResources(LocalResource targetLocalResource, List<LocalResource> sourceResources, String isMoveHome);

    /**
     * description:删除收藏数据
     */
    void deleteLocalResource(LocalResource localResource, String resourceId);

    /**
     * description:取消导入任务
     */
    void cancelTask(int taskId);

    /**
     * description:获取云端所有资源数据
     */
    Single<List<ResourceBean>> queryRemoteResources(String isMoveHome);

    /**
     * description:本地收藏数据结构封装
     */
    LocalResource toLocalResource(ResourceBean resourceBean, @LocalResourceType int localResourceType, String folder);

    /**
     * 根据ID查看本地资源数据库是否有该资源
     */
    boolean existsResource(String resourceId, String isMoveHome, String uniqueId);

    /**
     * 替换数据库中的数据
     */
    void replaceLocalResources(String isMoveHome, List<LocalResource> localResources, String resourceId);

    /**
     * 删除资源
     */
    void removeResource(String isMoveHome, String resourceId);

    /**
     * 查询收藏资源是否被标记
     */
    boolean isResourceMarked(String folderId, String resourceId);

    /**
     * 标记资源
     */
    void markResources(List<ResourceBean> resources, String isMoveHome);
}
