/*
 * Serves as the single VideoDataSource, joining a remote data source with a local repository. The
 * remote source handles regions, cameras, search, playback records and licence checks, and the
 * local repository holds recent items, collected items and search keywords. A static map keeps one
 * instance for each platform address and account, and getInstance replaces that instance when the
 * key changes. Most methods pass their arguments straight to one of the two sources. The three
 * refresh methods read local rows, ask the server for the same index codes by module, drop local
 * rows the server no longer returns, merge the server data into the rest, store it and deliver the
 * result on the main thread.
 */
package hik.bussiness.isms.vmsphone.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;

import hik.bussiness.isms.vmsphone.VmsPhoneSettings;
import hik.bussiness.isms.vmsphone.data.bean.CollectResourceType;
import hik.bussiness.isms.vmsphone.data.bean.LocalResource;
import hik.bussiness.isms.vmsphone.data.bean.SearchKeyword;
import hik.bussiness.isms.vmsphone.event.LicenceLimitEvent;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.support.AddressService;
import hik.common.isms.vmslogic.VMSLogicInjection;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.bean.CameraOnlineListBean;
import hik.common.isms.vmslogic.data.bean.MonthRecordBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 使用仓库模式，按账号缓存实例
 */
public class VideoDataRepository extends AddressService implements VideoDataSource {

    /**
     * Holds at most one entry: getInstance clears the map before adding a new key, so a repository
     * built for a previous account is discarded rather than kept beside the current one.
     */
    private static final HashMap<String, VideoDataRepository> instances = new HashMap<>();

    private final LocalResourceRepository localRepository;
    private final RemoteDataSource remoteDataSource;

    /**
     * Both sources are obtained once here, and every later call on this instance reuses them.
     */
    private VideoDataRepository() {
        localRepository = LocalResourceRepositoryImpl.create();
        remoteDataSource = VMSLogicInjection.provideRemoteDataSource();
    }

    /**
     * Looks up the instance for the current account key. On a miss, such as when the platform
     * address or account name differs from the cached key, the map is emptied and a new repository
     * is cached, so callers get the instance matching the account HiCoreServerClient reports at
     * call time.
     */
    static VideoDataSource getInstance() {
        String cacheKey = getCacheKey();
        VideoDataRepository instance = instances.get(cacheKey);
        if (instance == null) {
            instances.clear();
            instance = new VideoDataRepository();
            instances.put(cacheKey, instance);
            GLog.v("VideoDataRepository", "videoDataRepository get is from new VideoDataRepository ");
        } else {
            GLog.v("VideoDataRepository", "videoDataRepository get is from hashMap ");
        }
        return instance;
    }

    /**
     * Concatenates platform address and account name, so address A with account B gives key AB.
     * Without account info all callers share one fallback key, and that instance is replaced on
     * the first call after account info appears.
     */
    private static String getCacheKey() {
        HiCoreServerClient hiCoreServerClient = HiCoreServerClient.getInstance();
        if (hiCoreServerClient.getAccountInfo() != null) {
            return hiCoreServerClient.getAccountInfo().getPlatformAddress()
                    + hiCoreServerClient.getAccountInfo().getAccountName();
        } else {
            return "default-VideoDataRepository";
        }
    }

    @Override
    public void checkLicence(String indexCode) {
        // Runs a one-page search for the given index code, and only the outcome matters because
        // the returned list is not inspected. Success posts a not-limited LicenceLimitEvent on the
        // default EventBus, and an error posts a limited one only when the error code equals
        // 467459.
        remoteDataSource.searchResources(1, "iSecureCenterAPP", indexCode, new InfoCallback() {

            @Override
            public void onSuccess(Object data) {
                ResourceList info = (ResourceList) data;
                handleLicence(info);
            }

            public void handleLicence(ResourceList info) {
                // 授权正常，发送不受限的事件
                org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, false));
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // 如果是授权错误，事件标记为受限
                org.greenrobot.eventbus.EventBus.getDefault().post(new LicenceLimitEvent(4102, errorCode == 467459));
            }

        });
    }

    /**
     * The region, camera, record and search queries below pass their arguments and callback
     * unchanged to the remote data source, so threading and error reporting follow that source.
     */
    @Override
    public void getPlaybackMonthRecord(int recodType, String indexCode, String month, int type, int condition, InfoCallback<MonthRecordBean> callback) {
        remoteDataSource.getPlaybackMonthRecord(recodType, indexCode, month, type, condition, callback);
    }

    @Override
    public void getRootRegions(String sessionId, InfoCallback<RegionList> callback) {
        remoteDataSource.getRootRegions(sessionId, callback);
    }

    @Override
    public void getCameraOnlineInfo(InfoCallback<CameraOnlineListBean> callback) {
        remoteDataSource.getRegionCameraOnlineInfo(callback);
    }

    @Override
    public void getRegionsByParent(String sessionId, int type, String parentIndexCode,
                                   InfoCallback<RegionList> callback) {
        remoteDataSource.getRegionsByParent(sessionId, type, parentIndexCode, callback);
    }

    @Override
    public void getResourceList(String sessionId, int type, String ownerIndexCode, InfoCallback<ResourceList> callback) {
        remoteDataSource.getResourceList(sessionId, type, ownerIndexCode, callback);
    }

    @Override
    public void searchResources(int type, String moduleNo, String key, InfoCallback<ResourceList> callback) {
        remoteDataSource.searchResources(type, moduleNo, key, callback);
    }

    /**
     * The recent-item and collected-item methods below forward their arguments to the one local
     * repository method each calls, with no checks unless shown.
     */
    @Override
    public void saveRecentResources(List<ResourceBean> infos, String moudleName) {
        localRepository.saveResources(infos, moudleName);
    }

    @Override
    public Single<List<ResourceBean>> getRecentResourcesRx(String moudleName) {
        return localRepository.queryResources(moudleName);
    }

    /**
     * The count is handed to the local repository's cancelTask; this class keeps no capacity value
     * of its own.
     */
    @Override
    public void setRecentCapacity(int recentCount) {
        localRepository.cancelTask(recentCount);
    }

    /**
     * Clears the module's local cache only while the settings report that the collected-data
     * refresh for it is not done; once it is done, the call does nothing.
     */
    @Override
    public void removeSearchKeywordIfAbsent(String moudleName) {
        if (!VmsPhoneSettings.getInstance().isRefreshCollectDataDone(moudleName)) {
            localRepository.clearCache(moudleName);
        }
    }

    @Override
    public void saveLocalResource(LocalResource info, String moudleName) {
        localRepository.deleteLocalResource(info, moudleName);
    }

    /**
     * Not part of VideoDataSource; both collect refresh methods use it to delete one stored row
     * whose index code the server no longer returns.
     */
    public void removeLocalResource(String indexCode, String moudleName) {
        localRepository.removeResource(indexCode, moudleName);
    }

    /**
     * An empty module name or id makes this a no-op. Otherwise the single id is wrapped in a
     * one-element list so the same list-based repository call as collectResources handles it.
     */
    @Override
    public void collectResource(String parentIndexCode, String id, String moudleName) {
        if (TextUtils.isEmpty(moudleName) || TextUtils.isEmpty(id)) {
            return;
        }
        List<String> list = new ArrayList<>(1);
        list.add(id);
        localRepository.deleteResources(parentIndexCode, list, moudleName);
    }

    /**
     * A null or empty id list and an empty module name return early, so the repository is never
     * called with nothing to process.
     */
    @Override
    public void collectResources(String parentIndexCode, List<String> ids, String moudleName) {
        if (TextUtils.isEmpty(moudleName) || ids == null || ids.isEmpty()) {
            return;
        }
        localRepository.deleteResources(parentIndexCode, ids, moudleName);
    }

    @Override
    public void syncCollectResources(LocalResource parentResource, List<ResourceBean> infos, String moudleName) {
        localRepository.addResourcesToLocal(parentResource, infos, moudleName);
    }

    @Override
    public void removeCollectResources(LocalResource parentResource, List<LocalResource> infos, String moudleName) {
        localRepository.moveLocalResources(parentResource, infos, moudleName);
    }

    @Override
    public boolean isCollected(String parentIndexCode, String id, String moudleName) {
        return localRepository.existsResource(parentIndexCode, id, moudleName);
    }

    @Override
    public boolean isCollectedInGroup(String id, String moudleName) {
        return localRepository.isResourceMarked(id, moudleName);
    }

    @Override
    public int getCollectType(String id, @CollectResourceType int flag, String moudleName) {
        return localRepository.getLocalResourceCount(id, flag, moudleName);
    }

    @Override
    public void queryCollectResources(String parentIndexCode, int offset, int limit,
                                      InfoCallback<List<LocalResource>> callback) {
        localRepository.loadLocalResources(parentIndexCode, offset, limit, callback);
    }

    /**
     * Reads collected items of every type (null parent, type -1) for the requested page, refreshes
     * them from the server and returns the survivors on the main thread. localIndexCodeMap and
     * localResources are filled in the first step and read by the later step and by the error
     * handler, so they are final locals shared across the chain.
     */
    @Override
    @SuppressLint("CheckResult")
    public void queryCollectResourcesRemote(String moudleName, int offset,
                                            int limit, InfoCallback<List<LocalResource>> callback) {
        Single<List<LocalResource>> single = localRepository.queryLocalResources(null,
                -1, moudleName, offset, limit);

        // Keyed by index code. Items with an empty code are left out, so they are never sent to
        // the server or removed, while localResources keeps every item read.
        final Map<String, LocalResource> localIndexCodeMap = new HashMap<>();
        final List<LocalResource> localResources = new ArrayList<>();
        single.flatMap(new Function<List<LocalResource>, SingleSource<ResourceList>>() {

            @Override
            public SingleSource<ResourceList> apply(List<LocalResource> infos) throws Exception {
                // With no local items, no usable codes, or a module other than preview or
                // playback, this returns null; RxJava treats a null source from flatMap as an
                // error, so the chain goes to the error consumer instead of the map step.
                if (infos != null && !infos.isEmpty()) {
                    localResources.addAll(infos);
                    // 按indexCode收集本地数据
                    for (LocalResource info : infos) {
                        if (!TextUtils.isEmpty(info.getIndexCode())) {
                            localIndexCodeMap.put(info.getIndexCode(), info);
                        }
                    }

                    String[] ids = localIndexCodeMap.keySet().toArray(new String[localIndexCodeMap.size()]);
                    if (ids.length == 0) {
                        GLog.e("VideoDataRepository", "LocalDataBase don`t have collected data\uff01");
                        return null;
                    } else {
                        // The module picks the remote query: preview asks for resources by index
                        // code, and playback asks for playback cameras by code.
                        if ("preview".equals(moudleName)) {
                            return remoteDataSource.getResListByIndexCodes(ids, moudleName);
                        } else if ("playback".equals(moudleName)) {
                            return remoteDataSource.getPlaybackCamsByCodes(ids, moudleName);
                        } else {
                            return null;
                        }
                    }
                } else {
                    return null;
                }
            }
        }).map(new Function<ResourceList, List<LocalResource>>() {
            @Override
            public List<LocalResource> apply(ResourceList map) throws Exception {
                // An empty server answer removes every coded item from the returned list and
                // leaves only items without an index code; nothing is deleted from local storage
                // in this branch.
                if (map == null || map.getList().isEmpty()) {
                    for (String id : localIndexCodeMap.keySet()) {
                        localResources.remove(localIndexCodeMap.get(id));
                    }
                } else {
                    List<ResourceBean> remoteData = map.getList();
                    // Server items are converted to local form under the collect root parent with
                    // collect type 0, and keyed by index code for lookup.
                    Map<String, LocalResource> remoteMap = new HashMap<>();
                    for (ResourceBean info : remoteData) {
                        LocalResource localResource = localRepository.toLocalResource(info,
                                0, moudleName);
                        localResource.setParentIndexCode("root_collect_parent");
                        localResource.setCollectType(0);
                        remoteMap.put(info.getIndexCode(), localResource);
                    }

                    // Each local code the server did not return is deleted from storage and
                    // dropped from the result; with local A, B, C and server A, C, only B is
                    // removed.
                    for (String id : localIndexCodeMap.keySet()) {
                        if (remoteMap.containsKey(id)) {
                            continue;
                        }
                        removeLocalResource(id, moudleName);
                        localResources.remove(localIndexCodeMap.get(id));
                    }

                    // The remaining coded items take the server's field values in place, so the
                    // result keeps its local order. copyResourceFields skips collectType, so each
                    // item keeps its local type while the stored copy gets type 0.
                    for (LocalResource localResource : localResources) {
                        if (TextUtils.isEmpty(localResource.getIndexCode())) {
                            continue;
                        }
                        LocalResource temp = remoteMap.get(localResource.getIndexCode());
                        copyResourceFields(temp, localResource);
                    }
                    // Rewrites the stored children of the collect root with the server versions,
                    // which all carry collect type 0.
                    localRepository.replaceLocalResources("root_collect_parent",
                            new ArrayList<>(remoteMap.values()), moudleName);
                }

                return localResources;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<LocalResource>>() {
            @Override
            public void accept(List<LocalResource> localResources) throws Exception {
                callback.onSuccess(localResources);
            }
        }, new ApiErrorConsumer() {
            // apiException is read after super.accept has handled the throwable. Error 467459 goes
            // to onError. Any other failure still reports success with whatever localResources
            // holds then, for example every local item when the server call failed after the local
            // read.
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (apiException.getErrorCode() == 467459) {
                    callback.onError(467459,
                            apiException.getMessage());
                    // 请求报错就不做处理了。
                } else {
                    callback.onSuccess(localResources);
                }
            }
        });
    }

    /**
     * 复制LocalResource属性，collectType除外
     * @param from LocalResource
     * @param to LocalResource
     */
    private void copyResourceFields(LocalResource from, LocalResource to) {
        // Overwrites each listed field of 'to' with the value from 'from', including indexCode and
        // parentIndexCode, so the returned item takes the server's parent. 'from' must be non-null
        // because its getters are called without a check.
        to.setSerAddress(from.getSerAddress());
        to.setUserName(from.getUserName());
        to.setLocalResourceType(from.getLocalResourceType());
        to.setControlType(from.getControlType());
        to.setRecentThumbPath(from.getRecentThumbPath());
        to.setIndexCode(from.getIndexCode());
        to.setName(from.getName());
        to.setParentIndexCode(from.getParentIndexCode());
        to.setResourceType(from.getResourceType());
        to.setCameraRelateTalk(from.getCameraRelateTalk());
        to.setCameraRelateIoin(from.getCameraRelateIoin());
        to.setCameraRelateIoOut(from.getCameraRelateIoOut());
        to.setDecodeTag(from.getDecodeTag());
        to.setAltitude(from.getAltitude());
        to.setLatitude(from.getLatitude());
        to.setLongtitude(from.getLongtitude());
        to.setCameraType(from.getCameraType());
        to.setChannelNo(from.getChannelNo());
        to.setCreateTime(from.getCreateTime());
        to.setDataVersion(from.getDataVersion());
        to.setDescription(from.getDescription());
        to.setInstallLocation(from.getInstallLocation());
        to.setOnlineStatus(from.getOnlineStatus());
        to.setExternalIndexCode(from.getExternalIndexCode());
        to.setTransType(from.getTransType());
        to.setUuid(from.getUuid());
        to.setUpdateTime(from.getUpdateTime());
        to.setStatus(from.getStatus());
        to.setRegionPath(from.getRegionPath());
        to.setRegionIndexCode(from.getRegionIndexCode());
        to.setPathName(from.getPathName());
        to.setIsCascade(from.getIsCascade());
        to.setCapability(from.getCapability());
    }

    /**
     * Does the same refresh as queryCollectResourcesRemote, but limited to one parent (sessionId)
     * with type 0. Here the result is built from the map values rather than a separate list.
     */
    @Override
    @SuppressLint("CheckResult")
    public void syncCollectTree(String sessionId, int offset,
                                int limit, String moudleName, InfoCallback<List<LocalResource>> callback) {
        Single<List<LocalResource>> single = localRepository.queryLocalResources(
                sessionId, 0, moudleName, offset, limit);

        // Insertion-ordered, so replacing a local value with the server's keeps its position, and
        // codes only the server returns are appended. With local A, B, C and server C, A the
        // result is A, C once B is removed.
        final Map<String, LocalResource> localIndexCodeMap = new LinkedHashMap<>();
        single.flatMap(new Function<List<LocalResource>, SingleSource<ResourceList>>() {

            @Override
            public SingleSource<ResourceList> apply(List<LocalResource> infos) throws Exception {
                if (infos != null && !infos.isEmpty()) {
                    // 按indexCode收集本地数据
                    for (LocalResource info : infos) {
                        if (!TextUtils.isEmpty(info.getIndexCode())) {
                            localIndexCodeMap.put(info.getIndexCode(), info);
                        }
                    }

                    String[] ids = localIndexCodeMap.keySet().toArray(new String[localIndexCodeMap.size()]);
                    if (ids.length == 0) {
                        GLog.e("VideoDataRepository", "LocalDataBase don`t have collected data\uff01");
                        return null;
                    } else {
                        if ("preview".equals(moudleName)) {
                            return remoteDataSource.getResListByIndexCodes(ids, moudleName);
                        } else if ("playback".equals(moudleName)) {
                            return remoteDataSource.getPlaybackCamsByCodes(ids, moudleName);
                        } else {
                            return null;
                        }
                    }
                } else {
                    return null;
                }
            }
        }).map(new Function<ResourceList, List<LocalResource>>() {

            @Override
            public List<LocalResource> apply(ResourceList map) throws Exception {
                List<LocalResource> localResources;
                // An empty server answer yields an empty result and leaves storage untouched.
                if (map == null || map.getList().isEmpty()) {
                    localResources = new ArrayList<>();
                } else {
                    List<ResourceBean> remoteData = map.getList();
                    List<String> remoteIndexCodes = new ArrayList<>();
                    for (ResourceBean info : remoteData) {
                        remoteIndexCodes.add(info.getIndexCode());
                        LocalResource localResource = localRepository.toLocalResource(info,
                                0, moudleName);
                        // Server items are moved under sessionId with collect type 0, then
                        // overwrite the local entry that has the same code.
                        localResource.setParentIndexCode(sessionId);
                        localResource.setCollectType(0);
                        // 远端数据补充
                        localIndexCodeMap.put(info.getIndexCode(), localResource);
                    }

                    // Iterator.remove drops entries while walking the map, and each dropped code
                    // is also deleted from storage; remoteIndexCodes is a list, so each lookup
                    // scans the server answer.
                    Iterator<Map.Entry<String, LocalResource>> iterator = localIndexCodeMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next().getKey();
                        if (!remoteIndexCodes.contains(id)) {
                            // 远端未返回该indexcode
                            removeLocalResource(id, moudleName);
                            iterator.remove();
                        }
                    }
                    localResources = new ArrayList<>(localIndexCodeMap.values());
                    // The stored children of sessionId are replaced by exactly the list returned
                    // to the caller.
                    localRepository.replaceLocalResources(sessionId, localResources, moudleName);
                }

                return localResources;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<LocalResource>>() {
            @Override
            public void accept(List<LocalResource> localResources) throws Exception {
                callback.onSuccess(localResources);
            }
        }, new ApiErrorConsumer() {
            // Apart from error 467459, failures report success with the map's current values.
            // These are the local items read so far, partly replaced by server versions if the
            // error came during the merge.
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (apiException.getErrorCode() == 467459) {
                    callback.onError(467459,
                            apiException.getMessage());
                    // 请求报错就不做处理了。
                } else {
                    List<LocalResource> localResources = new ArrayList<>(localIndexCodeMap.values());
                    callback.onSuccess(localResources);
                }
            }
        });
    }

    @Override
    public void cacheLocalResource(LocalResource info, String moudleName) {
        localRepository.updateLocalResource(info, moudleName);
    }

    @Override
    public void saveCollectResource(@NonNull String groupIndexCode, @NonNull LocalResource info, String moudleName) {
        localRepository.saveLocalResource(groupIndexCode, info, moudleName);
    }

    @Override
    public void updateRecentResources(List<ResourceBean> uselessList, String moudleName) {
        localRepository.removeResourceBeans(uselessList, moudleName);
    }

    /**
     * Used by queryRecentResources for each recent item being dropped; it passes the id and module
     * to the local repository's updateKeyword.
     */
    public void deleteCollectGroup(String id, String moudleName) {
        localRepository.updateKeyword(id, moudleName);
    }

    @Override
    public void removeCollectResource(String parentIndexCode, String id, String moudleName) {
        localRepository.renameResource(parentIndexCode, id, moudleName);
    }

    /**
     * Refreshes a module's recent list from the server, and an empty module name returns without
     * ever calling back. Unlike the collect paths, every read item is mapped by index code without
     * an emptiness check, and a dropped item also loses its thumbnail file.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryRecentResources(String moudleName, InfoCallback<List<ResourceBean>> callback) {
        if (TextUtils.isEmpty(moudleName)) {
            return;
        }
        Single<List<ResourceBean>> single = localRepository.queryRemoteResources(moudleName);

            // Insertion-ordered so the refreshed list keeps the local order; the error consumer
            // also reads it as the fallback result.
            final Map<String, ResourceBean> localIndexCodeMap = new LinkedHashMap<>();
            single.flatMap(new Function<List<ResourceBean>, SingleSource<ResourceList>>() {

                @Override
                public SingleSource<ResourceList> apply(List<ResourceBean> infos) throws Exception {
                    // 按indexCode收集本地数据
                    for (ResourceBean info : infos) {
                        localIndexCodeMap.put(info.getIndexCode(), info);
                    }

                    String[] ids = localIndexCodeMap.keySet().toArray(new String[localIndexCodeMap.size()]);
                    if (ids.length == 0) {
                        GLog.e("VideoDataRepository", "LocalDataBase don`t have recent data\uff01");
                        return null;
                    } else {
                        if ("preview".equals(moudleName)) {
                            return remoteDataSource.getResListByIndexCodes(ids, moudleName);
                        } else if ("playback".equals(moudleName)) {
                            return remoteDataSource.getPlaybackCamsByCodes(ids, moudleName);
                        } else {
                            return null;
                        }
                    }
                }
            }).map(new Function<ResourceList, List<ResourceBean>>() {
                @Override
                public List<ResourceBean> apply(ResourceList map) throws Exception {
                    List<ResourceBean> remoteData = null;
                    // An empty server answer drops every recent item. Each one goes through
                    // deleteCollectGroup, its thumbnail file is deleted if a path is set, and the
                    // result is an empty list.
                    if (map == null || map.getList().size() == 0) {
                        Iterator<Map.Entry<String, ResourceBean>> iterator = localIndexCodeMap.entrySet()
                                .iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, ResourceBean> resourceBeanEntry = iterator.next();
                            String id = resourceBeanEntry.getKey();
                            deleteCollectGroup(id, moudleName);
                            // 删除本地缩略图
                            String recentThumbPath = localIndexCodeMap.get(id).getRecentThumbPath();
                            if (!TextUtils.isEmpty(recentThumbPath)) {
                                com.blankj.utilcode.util.FileUtils.delete(recentThumbPath);
                            }
                            iterator.remove();
                        }
                        remoteData = new ArrayList<>();
                    } else {
                        remoteData = map.getList();
                        List<String> remoteIndexCodes = new ArrayList<>();
                        // Server beans carry no local thumbnail, so each takes the path from the
                        // local bean with the same code before replacing it in the map. This
                        // requires the server to return only codes that were requested, since get
                        // would otherwise return null.
                        for (ResourceBean info : remoteData) {
                            remoteIndexCodes.add(info.getIndexCode());
                            info.setRecentThumbPath(localIndexCodeMap.get(info.getIndexCode()).getRecentThumbPath());
                            localIndexCodeMap.put(info.getIndexCode(), info);
                        }

                        // Codes missing from the server answer get the same cleanup as in the
                        // empty case. The survivors, in local order, are marked in the local
                        // repository and returned.
                        Iterator<Map.Entry<String, ResourceBean>> iterator = localIndexCodeMap.entrySet()
                                .iterator();
                        while (iterator.hasNext()) {
                            String id = iterator.next().getKey();
                            if (!remoteIndexCodes.contains(id)) {
                                // 远端未返回该indexcode
                                deleteCollectGroup(id, moudleName);
                                // 删除本地缩略图
                                String recentThumbPath = localIndexCodeMap.get(id).getRecentThumbPath();
                                if (!TextUtils.isEmpty(recentThumbPath)) {
                                    com.blankj.utilcode.util.FileUtils.delete(recentThumbPath);
                                }
                                iterator.remove();
                            }
                        }

                        remoteData = new ArrayList<>(localIndexCodeMap.values());
                        localRepository.markResources(remoteData, moudleName);
                    }
                    return remoteData;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<ResourceBean>>() {
                @Override
                public void accept(List<ResourceBean> resourceBeans) throws Exception {
                    callback.onSuccess(resourceBeans);
                }
            }, new ApiErrorConsumer() {
                // Error 467459 is reported through onError. Other failures return the map's
                // current values, which is the local recent list as far as it was read or
                // refreshed.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    if (apiException.getErrorCode() == 467459) {
                        callback.onError(467459,
                                apiException.getMessage());
                        // 请求报错就不做处理了。
                    } else {
                        List<ResourceBean> localData = new ArrayList<>(localIndexCodeMap.values());
                        callback.onSuccess(localData);
                    }
                }
            });
        }

    /**
     * Reads the stored recent list without contacting the server. Results arrive on the main
     * thread, and any failure is reported through onError with code -1.
     */
    @SuppressLint("CheckResult")
    @Override
    public void queryRecentResourcesLocal(String moudleName, final InfoCallback<List<ResourceBean>> callback) {
        Single<List<ResourceBean>> single = localRepository.queryRemoteResources(moudleName);

        single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<ResourceBean>>() {
                @Override
                public void accept(List<ResourceBean> builderDataSource) throws Exception {
                    callback.onSuccess(builderDataSource);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    callback.onError(-1, "");
                }
            });
    }

    /**
     * The keyword methods pass the module name to the local repository; getSearchKeywords returns
     * its list directly rather than through a callback.
     */
    @Override
    public List<SearchKeyword> getSearchKeywords(String moudleName) {
        return localRepository.searchKeywords(moudleName);
    }

    @Override
    public void saveSearchKeyword(String moudleName, String keyword) {
        localRepository.addKeyword(moudleName, keyword);
    }

    @Override
    public void deleteSearchKeyword(String moudleName) {
        localRepository.clearKeywords(moudleName);
    }
}
