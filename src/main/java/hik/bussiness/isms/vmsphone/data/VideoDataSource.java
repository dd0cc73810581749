package hik.bussiness.isms.vmsphone.data;

import androidx.annotation.NonNull;

import hik.bussiness.isms.vmsphone.data.bean.CollectResourceType;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.CameraOnlineListBean;
import hik.common.isms.vmslogic.data.bean.MonthRecordBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import io.reactivex.Single;

import java.util.List;

/**
 * Video data access for the preview and playback modules. It combines server calls with a local
 * store of recent, collected and keyword data, keyed by module name.
 */
public interface VideoDataSource {
    /**
     * 预览检查授权
     *
     * @param ids id
     */
    void checkLicence(String ids);

    void getPlaybackMonthRecord(int recodType, String resourceCode, String ids, int from, int count,
                                   InfoCallback<MonthRecordBean> callback);

    /**
     * 获取摄像机在线信息
     */
    void getCameraOnlineInfo(InfoCallback<CameraOnlineListBean> callback);

    /**
     * 保存最近操作到本地数据库
     *
     * @param info 资源信息类
     */
    void saveLocalResource(LocalResource info, String moudleName);

    /**
     * 同步服务端收藏数据管理到本地
     *
     * @param vmsId 会话id
     * @param from  页码
     * @param count 每页数据量
     */
    void syncCollectTree(String vmsId, int from, int count, String moudleName,
                         InfoCallback<List<LocalResource>> callback);

    /**
     * 默认是COLLECT_RES_COLLECT类型
     * 表示收藏,并存储本地数据库
     *
     * @param ids id
     */
    void collectResources(String collectLevel, List<String> ids, String moudleName);

    /**
     * 同步服务端收藏数据到本地
     *
     * @param parentResource 资源信息类
     */
    void syncCollectResources(LocalResource parentResource, List<ResourceBean> infos,
                                 String moudleName);


    /**
     * 本地缓存操作
     */
    void removeCollectResources(LocalResource parentResource, List<LocalResource> infos, String moudleName);

    /**
     * 查询指定资源是否已收藏
     * @param id 资源id
     * @return 是否已收藏
     */
    boolean isCollected(String id, String groupIndexCode, String moudleName);

    /**
     * The implementation treats the first argument as a resource id and asks whether it is marked
     * in any group of the module.
     */
    boolean isCollectedInGroup(String groupIndexCode, String moudleName);

    /**
     * The implementation returns a local count from getLocalResourceCount for this id and flag.
     */
    @CollectResourceType
    int getCollectType(String id, @CollectResourceType int flag, String moudleName);

    /**
     * 从本地数据库中查询
     *
     * @param offset              页码
     * @param limit               每页数据量
     * @param collectResourceType 收藏类型
     * @param callback            结果回调
     */
    void queryCollectResources(@NonNull String collectResourceType, int offset, int limit,
                               InfoCallback<List<LocalResource>> callback);

    /**
     * How many recent resources the local list keeps (the oldest go first).
     */
    void setRecentCapacity(int recentCount);

    /**
     * Clears the module's local cache only while its collect-data refresh is not yet recorded as
     * done.
     */
    void removeSearchKeywordIfAbsent(String resourceType);

    /**
     * 从远端同步数据
     *
     * @param offset              页码
     * @param limit               每页数据量
     * @param collectResourceType 收藏类型
     * @param callback            结果回调
     */
    void queryCollectResourcesRemote(@NonNull String collectResourceType, int offset, int limit,
                                     InfoCallback<List<LocalResource>> callback);

    /**
     * The implementation updates the stored local row for the module.
     */
    void cacheLocalResource(LocalResource info, String moudleName);

    // ResourceBean 数据更新
    void updateRecentResources(List<ResourceBean> backupList, String moudleName);

    /**
     * 默认是从远端取最新的数据
     *
     * @param type     模块区分
     * @param callback 结果通知
     */
    void queryRecentResources(String type, InfoCallback<List<ResourceBean>> callback);

    /**
     * 从本地数据库中查询
     *
     * @param type     模块区分
     * @param callback 结果通知
     */
    void queryRecentResourcesLocal(String type, InfoCallback<List<ResourceBean>> callback);

    /**
     * 从本地数据库获取最近操作（预览/回放）资源信息
     * @param moudleName 资源类型 预览/回放
     * @return  信息集合
     */
    Single<List<ResourceBean>> getRecentResourcesRx(String moudleName);

    /**
     * Stores the resource under the given group index code for the module.
     */
    void saveCollectResource(@NonNull String groupIndexCode, @NonNull LocalResource info, String moudleName);

    /**
     * The implementation ignores the call when the id or module name is empty.
     */
    void collectResource(String groupIndexCode, String id, String type);

    void removeCollectResource(String groupIndexCode, String id, String moudleName);

    /**
     * Saves the given resources as recent items for the module in local storage.
     */
    void saveRecentResources(List<ResourceBean> infos, String moudleNo);


    /**
     * 区域查询接口
     * 调用方式是异步
     *
     * @param rootRegionId 区域IndexCode，起始摄像机列表可传入区域IndexCode
     * @param callback     结果回调
     */
    void getRootRegions(String rootRegionId, InfoCallback<RegionList> callback);

    /**
     * 区域查询接口
     *
     * @param resourceType 请求rpc
     * @param page         页
     * @param parentId     父区域IndexCode
     * @param callback     结果回调
     */
    void getRegionsByParent(String resourceType, int page, String parentId, InfoCallback<RegionList> callback);

    /**
     * 区域下摄像机查询接口
     * 调用方式是异步
     *
     * @param resourceType      区域类型
     * @param regionIndexCode   区域的IndexCode
     * @param pageNo            页数
     * @param callback          接口回调
     */
    void getResourceList(String resourceType, int pageNo, String regionIndexCode,
                         InfoCallback<ResourceList> callback);

    /**
     * 搜索接口
     *
     * @param pageNo              分页页数
     * @param resourcesType       资源类型 : 预览/回放
     * @param searchKeyword       搜索关键字
     * @param callback            请求回调
     */
    void searchResources(int pageNo, String resourcesType, String searchKeyword,
                         InfoCallback<ResourceList> callback);

    /**
     * 从本数据库中查询保存的关键字
     *
     * @param searchKeywordType 保存模块类型:预览/回放
     */
    List<SearchKeyword> getSearchKeywords(String searchKeywordType);

    /**
     * 保存搜索关键字
     *
     * @param searchKeythordType 搜索关键字类型 - 模块类型 : 预览/回放
     * @param searchKeyword      搜索关键字内容
     */
    void saveSearchKeyword(String searchKeythordType, String searchKeyword);

    /**
     * The implementation clears all saved keywords of the module.
     */
    void deleteSearchKeyword(String searchKeythordType);
}
