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
 * 本地视频资源相关数据Contract
 */
@SuppressWarnings("unused")
public interface LocalVideoDataContract {

    /**
     * 保存搜索关键字
     *
     * @param keyword 关键字
     */
    void saveSearchKeyword(String keyword, String userId);

    /**
     * 获取搜索关键字
     *
     * @return 关键字
     */
    List<SearchKeyword> getHistorySearch(String userId);

    /**
     * 清除最近搜索关键字
     */
    void clearSearchKeywords(String userId);

    /**
     * 更新旧版本（V1）的收藏
     * @param userId 用户id
     */
    void updateOldCollectForV1(String userId);

    /**
     * 获取最近看过的资源历史记录
     */
    Single<List<ResourceBean>> getRecentResources(String userId);

    /**
     * 保存最近看过的资源
     *
     * @param resourceBean 资源Bean
     * @param userId       用户id
     */
    void saveRecentResource(List<ResourceBean> resourceBean, String userId);

    /**
     * 更新最近资源的indexCode
     *
     * @param oldResource 需要替换的indexCode
     * @param newResource 替换的indexCode
     * @param userId      用户id
     */
    void updateRecentResource(String oldResource, String newResource, String userId);

    /**
     * 更新最近看过的资源列表
     *
     * @param resourceBeans 资源列表
     * @param userId        用户id
     */
    void updateRecentResource(List<ResourceBean> resourceBeans, String userId);

    /**
     * 删除最近看过的资源
     *
     * @param indexCode 资源编号
     * @param userId    用户id
     */
    void deleteRecentResource(String indexCode, String userId);

    /**
     * 清除最近看过的资源列表
     *
     * @param userId 用户id
     */
    void clearRecentResources(String userId);

    /**
     * 获取本地设备历史数据
     */
    Single<List<ResourceBean>> getMementoResources(String userId);

    /**
     * 保存历史数据
     */
    void saveMementoResources(List<ResourceBean> resourceList, String userId);

    /**
     * 获取本地采集目录，列表
     *
     * @param parentNodeId 父节点Id
     * @param resourceType 资源类型
     */
    Single<List<LocalResource>> getCollectResources(String parentNodeId, @CollectResourceType int resourceType, String userId, int orderBy, int sortType);

    /**
     * 更新收藏资源列表数据到本地数据库
     *
     * @param rootNodeId          收藏节点父节点Id
     * @param collectResourcesV2s 列表数据
     * @param userId              用户Id
     */
    void updateCollectResource(String rootNodeId, List<LocalResource> collectResourcesV2s, String userId);

    /**
     * 获取收藏文件夹
     *
     * @param source       收藏目录的Id
     * @param pageNo       页码
     * @param pageSize     每页数量
     * @param infoCallback 回调
     */
    void getCollectRegions(String source, int pageNo, int pageSize, InfoCallback<List<LocalResource>> infoCallback);

    /**
     * 保存收藏夹信息到本地数据库
     *
     * @param localResources 列表数据
     * @param userId   用户Id
     */
    void saveCollectResource(LocalResource source, List<ResourceBean> localResources, String userId);

    /**
     * 保存收藏夹信息到本地数据库
     *
     * @param localResources 列表数据
     * @param userId         用户Id
     */
    void saveCollectionResourceList(LocalResource source, List<LocalResource> localResources, String userId);

    /**
     * 收藏资源是否已经存在
     *
     * @param cameraIndexCode 资源Id
     */
    boolean isCollected(String cameraIndexCode, String userId);

    /**
     * 通过名称来查询文件夹是否存在
     */
    boolean isCollectedRegion(String regionName, String userId);

    /**
     * Removes a saved collection folder for the given user; the folder is passed as the whole
     * LocalResource rather than by id.
     */
    void deleteCollectRegion(LocalResource localResourceV2, String userId);

    /**
     * Renames a collection folder; note that the user id comes first here, unlike the other
     * methods of this contract.
     */
    void updateCollectRegionName(String userId, LocalResource localResourceV2, String newName);

    /**
     * 删除收藏目录下的资源
     *
     * @param regionId 区域Id
     * @param cameraId 资源Id
     */
    void deleteCollectResource(String regionId, String cameraId);

    /**
     * 删除收藏目录下的资源列表
     *
     * @param regionId 区域Id
     * @param cameras  资源Ids
     */
    void deleteCollectResourceFromRegion(String regionId, List<String> cameras, String userId);

    /**
     * Stores a new collection folder for the given user.
     */
    void saveCollectRegion(LocalResource localResourceV2, String userId);

    /**
     * 交换收藏文件夹的位置
     *
     * @param source 交换的源
     * @param target 交换的目标
     */
    void swapResources(ResourceBean source, ResourceBean target, String userId);

    /**
     * Tells whether a camera is already collected inside one specific folder, as opposed to
     * isCollected, which checks across all of the user's collections.
     */
    boolean isCollectedInRegion(String camera, String region, String userId);

    /**
     * 获取，某目录下的资源个数 （只要资源个数）
     *
     * @param regionId     目录的Id
     * @param resourceType 资源类型 {@link CollectResourceType}
     * @return 节点个数
     */
    int getCollectNumInRegion(String regionId, int resourceType, String userId);

    /**
     * Sets the upper limit on how many collected resources are kept.
     */
    void setSupportMaxCollectResourceNum(int num);

    /**
     * Sets the upper limit on how many recently viewed resources are kept.
     */
    void setSupportMaxRecentResourceNum(int num);

    /**
     * Builds a LocalResource from a ResourceBean; the type argument must be one of the
     * LocalResourceType values.
     */
    LocalResource covertResourceToLocal(ResourceBean resourceBean, @LocalResourceType int type, String userId);
}
