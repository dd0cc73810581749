/*
 * Single shared entry point for the module: it starts and stops the module, keeps the user id and
 * token, remembers the chosen region for each app id, and builds the server requests. Every
 * request method gets a CcmApi from RetrofitClient.createSingle for MODULE_NAME and flatMaps it
 * into one endpoint call, so nothing is sent until the returned Single is subscribed. init
 * registers this object with the portal; when the portal later calls SyncLoadData, the token and
 * service url are loaded ahead of time and initExtraTitle tells every title listener which region
 * to show. cancel clears the cached token, service url and title state, then drops the singleton
 * so the next getInstance builds a fresh object.
 */
package hik.business.ebg.ccmphone;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import hik.business.bbg.appportal.assembly.IRefreshEntry;
import hik.business.bbg.appportal.assembly.RefreshListener;
import hik.business.bbg.appportal.entry.HomeLoadListener;
import hik.business.bbg.appportal.entry.IAppportalEntry;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.ebg.ccmphone.bean.request.UpdateUserInfoRequestDTO;
import hik.business.ebg.ccmphone.bean.request.UploadRequestDTO;
import hik.business.ebg.ccmphone.bean.response.AttendanceDetailResponse;
import hik.business.ebg.ccmphone.bean.response.AttendanceStatistics;
import hik.business.ebg.ccmphone.bean.response.AttendanceTrend;
import hik.business.ebg.ccmphone.bean.response.ConstructionUnitBean;
import hik.business.ebg.ccmphone.bean.response.CustomResponse;
import hik.business.ebg.ccmphone.bean.response.KeyValueBean;
import hik.business.ebg.ccmphone.bean.response.RegionListResponse;
import hik.business.ebg.ccmphone.bean.response.TeamResponse;
import hik.business.ebg.ccmphone.bean.response.UnitAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.UploadResponseDTO;
import hik.business.ebg.ccmphone.bean.response.UserDetailBean;
import hik.business.ebg.ccmphone.bean.response.UserListResponseDTO;
import hik.business.ebg.ccmphone.bean.response.WorkTypeAttendanceDetail;
import hik.business.ebg.ccmphone.bean.response.WorkTypeBean;
import hik.business.ebg.ccmphone.bean.response.WorkTypeResponseDTO;
import hik.business.ebg.ccmphone.bean.response.WorkerTypeBean;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraManager;
import hik.business.ebg.ccmphone.entry.CcmPhoneExtraTitleListener;
import hik.business.ebg.ccmphone.extra.CcmExtraEchartsView;
import hik.business.ebg.ccmphone.extra.CcmExtraTitleView;
import hik.business.ebg.ccmphone.util.CheckUtils;
import hik.common.ebg.custom.net.RetrofitClient;
import hik.common.ebg.custom.net.RetryWithDelay;
import hik.common.ebg.custom.net.RxTransformers;
import hik.common.ebg.custom.utils.AppLogger;
import hik.common.ebg.custom.utils.SpUtils;
import hik.common.hi.framework.manager.HiModuleManager;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * tips:现场人员手机
 */
public class CcmManage implements HomeLoadListener {

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the finished constructor's writes.
     */
    private static volatile CcmManage singleton;
    public static final String DEF_ROOT_NODE_ID = "-1";
    //Content-Type
    private static final MediaType MEDIA_TYPE_JSON = MediaType
            .parse("application/json;charset=UTF-8");
    private static final MediaType MEDIA_TYPE_PNG = MediaType
            .parse("image/*");

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private CcmManage() {
    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each building an instance.
     */
    public static CcmManage getInstance() {
        if (singleton == null) {
            synchronized (CcmManage.class) {
                if (singleton == null) {
                    singleton = new CcmManage();
                }
            }
        }
        return singleton;
    }

    /**
     * 模块初始化
     */
    public void init() {
        // Registers with the portal first, so SyncLoadData and refresh callbacks can reach this
        // object.
        addHomeLoaderListener();
        ServiceUrlManager.getInstance().clearToken();
        // The key is COMPONENT_ID + SERVER_TYPE, for example "ccms" + "ccmsweb" = "ccmsccmsweb".
        // An empty string is stored there, so the module starts without a cached service url.
        ServiceUrlManager.getInstance().cacheServiceUrl(CcmMenuConstant.COMPONENT_ID + CcmMenuConstant.SERVER_TYPE, "");
    }

    public void cancel() {
        ServiceUrlManager.getInstance().clearToken();
        ServiceUrlManager.getInstance().cacheServiceUrl(CcmMenuConstant.COMPONENT_ID + CcmMenuConstant.SERVER_TYPE, "");
        CcmPhoneExtraManager.getInstance().resetExtraTitleBean();
        CcmExtraTitleView.getInstance().resetView();
        // Only the static reference is dropped, and callers that still hold the old object keep
        // using it. For that reason the two fields below are also cleared, which makes that object
        // read the token and user id again on next use.
        singleton = null;
        moduleToken = null;
        moduleUserId = null;
    }

    /**
     * Filled lazily from ServiceUrlManager.getAppId by getUserId. It stays empty until the app id
     * is available.
     */
    private String moduleUserId; // 用户ID
    /**
     * A non-empty value here overrides the cached token, because getToken only reads the cache
     * while this field is empty.
     */
    private String moduleToken; // 测试Token用
    private Gson moduleGson;

    /**
     * 获取用户ID
     */
    public String getUserId() {
        // A null or empty id triggers a new lookup on every call, until a non-empty id is returned
        // and kept.
        if (TextUtils.isEmpty(moduleUserId)) {
            moduleUserId = ServiceUrlManager.getInstance().getAppId();
        }
        return moduleUserId;
    }

    /**
     * 设置本地模拟用户
     *
     * @param token 写入token
     */
    public void setDebugToken(String token) {
        // The token set here stays in force until cancel clears it or an empty value is passed,
        // which makes getToken fall back to the cached token.
        this.moduleToken = token;
    }

    /**
     * 获取用户Token
     */
    public String getToken() {
        // Same lazy pattern as getUserId: a cached token is fetched only while the field is null
        // or empty.
        if (TextUtils.isEmpty(moduleToken)) {
            moduleToken = ServiceUrlManager.getInstance().getCachedToken();
        }
        return moduleToken;
    }

    /**
     * Creates one Gson lazily and reuses it. There is no locking, so two threads racing here may
     * each build one.
     */
    private Gson getGson() {
        if (moduleGson == null) {
            moduleGson = new Gson();
        }
        return moduleGson;
    }


    /**
     * Called by the portal's home loader. It warms the token cache, then asks for the
     * "ccms"/"ccmsweb" service url, then loads the region title.
     */
    @Override
    public void SyncLoadData() {
        //预加载
        getToken();
        // onErrorReturnItem turns a failure into an empty string. Without it, the bare subscribe()
        // would have no error handler to receive the failure.
        ServiceUrlManager.getInstance().getServiceUrl("ccms", "ccmsweb").onErrorReturnItem("").subscribe();
        initExtraTitle();
    }

    /**
     * Fetches page 1 of up to 100 regions with no name filter and delivers the result on the main
     * thread. It picks the region saved earlier if that region is still in the list, otherwise the
     * first region. It then reports the choice to every registered title listener.
     */
    public void initExtraTitle() {
        CcmManage.getInstance().getRegionList(1, 100, "")
                .compose(RxTransformers.ioToMainSingle())
                .subscribe(new CcmSingleObserver<CustomResponse<RegionListResponse>>() {
                    @Override
                    protected void onSuccessed(CustomResponse<RegionListResponse> response) {
                        // A null response body, a null list or an empty list all take the failure
                        // branch below.
                        if (null != response.getData() && response.getData().getList() != null
                                && !response.getData().getList().isEmpty()) {
                            KeyValueBean result = null;
                            KeyValueBean keyValueBean = getExtraRegionHistory();
                            // The saved key is matched against each region's indexCode, and the
                            // loop stops at the first match. Example: saved key "A2" with list
                            // [A1, A2] gives A2. If the saved key is not in the list, result stays
                            // null.
                            if (null != keyValueBean && !TextUtils.isEmpty(keyValueBean.getKey())) {
                                for (RegionListResponse.ListBean bean : response.getData().getList()) {
                                    if (keyValueBean.getKey().equals(bean.getIndexCode())) {
                                        result = new KeyValueBean();
                                        result.setKey(bean.getIndexCode());
                                        result.setValue(bean.getName());
                                        break;
                                    }
                                }
                            }
                            // Fallback to the first region, for when nothing was saved or the
                            // saved region no longer exists.
                            if (null == result) {
                                result = new KeyValueBean();
                                result.setKey(response.getData().getList().get(0).getIndexCode());
                                result.setValue(response.getData().getList().get(0).getName());
                            }
                            for (CcmPhoneExtraTitleListener extraTitleListener : CcmPhoneExtraManager
                                    .getInstance().getExtraTitleListener()) {
                                extraTitleListener.gainTitleSuccess(result.getKey(), result.getValue());
                            }
                        } else {
                            for (CcmPhoneExtraTitleListener extraTitleListener : CcmPhoneExtraManager
                                    .getInstance().getExtraTitleListener()) {
                                // Every listener gets the same fixed message saying that no region
                                // is configured yet.
                                extraTitleListener.gainTitleFaile("暂无数据，请前往平台安保区域配置");
                            }
                        }
                    }

                    @Override
                    protected void onErrored(String msg) {
                        // msg here is the text chosen by CcmSingleObserver, either a mapped
                        // network message or the server's own message.
                        for (CcmPhoneExtraTitleListener extraTitleListener : CcmPhoneExtraManager
                                .getInstance().getExtraTitleListener()) {
                            extraTitleListener.gainTitleFaile(msg);
                        }
                    }
                });
    }

    /**
     * Reads the saved region as JSON from shared preferences, under a key specific to the current
     * app id. When nothing is stored, the default "" parses to null and an empty KeyValueBean is
     * returned, so callers never receive null.
     */
    public KeyValueBean getExtraRegionHistory() {
        String s = SpUtils.getInstance().getString(getHistoryKey(Constants.SP_EXTRA_REGION), "");
        AppLogger.debug("getExtraRegionHistory" + s);
        KeyValueBean extraTitleBean = new Gson().fromJson(s,
                new TypeToken<KeyValueBean>() {
                }.getType());
        if (null == extraTitleBean) {
            return new KeyValueBean();
        }
        return extraTitleBean;
    }


    /**
     * Builds the key as SP_HISTORY + keyType + app id, for example "SP_HMPHONE_OVERVIEW" +
     * "SP_EXTRA_REGION" + appId. This keeps each app id's saved choice separate. It reads getAppId
     * directly, not getUserId.
     */
    private String getHistoryKey(String keyType) {
        return Constants.SP_HISTORY + keyType + ServiceUrlManager.getInstance().getAppId();
    }

    /**
     * Writes under the same key that getExtraRegionHistory reads, so the next initExtraTitle
     * prefers this region.
     */
    public void setExtraRegionHistory(KeyValueBean regionBean) {
        AppLogger.debug("setExtraRegionHistory" + new Gson().toJson(regionBean));
        SpUtils.getInstance().putString(getHistoryKey(Constants.SP_EXTRA_REGION), new Gson().toJson(regionBean));
    }

    /**
     * Looks up the portal entry and the refresh entry through HiModuleManager, and skips either
     * one if the lookup returns null. A portal refresh asks the chart view to reload, passing the
     * refresh entry along.
     */
    public void addHomeLoaderListener() {
        IAppportalEntry entry = HiModuleManager.getInstance().getNewObjectWithInterface(IAppportalEntry.class);
        if (null != entry) {
            entry.addHomeLoaderListener(this);
        }

        IRefreshEntry refreshEntry = HiModuleManager.getInstance().getNewObjectWithInterface(IRefreshEntry.class);
        if (null != refreshEntry) {
            refreshEntry.addRefreshListener(new RefreshListener() {
                @Override
                public void startRefresh() {
                    CcmExtraEchartsView.getInstance().updataData(refreshEntry);
                }
            });
        }
    }

    /**
     * Wraps a JSON string in a body typed application/json;charset=UTF-8.
     */
    protected static RequestBody getRequestBody(String json) {
        return RequestBody.create(MEDIA_TYPE_JSON, json);
    }

    /**
     * 获取指定人员相关统计数据
     */
    public Single<CustomResponse<ArrayList<AttendanceTrend>>> getPersonsTrendStatistics(String uuid) {
        // Pattern shared by the request methods below: the CcmApi instance comes from
        // createSingle, and the endpoint runs inside flatMap once that Single succeeds.
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getPersonsTrendStatisticsInfo(uuid));
    }

    /**
     * 获取人员考勤统计数据
     */
    public Single<CustomResponse<AttendanceStatistics>> getAttendanceStatistics(HashMap<String, Object> params) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getAttendanceStatisticsInfo(params));
    }

    /**
     * 获取人员出入记录
     */
    public Single<CustomResponse<AttendanceDetailResponse>> getAttendanceDetail(HashMap<String, Object> params) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getAttendanceDetailResponseInfo(params));
    }

    public Single<CustomResponse<RegionListResponse>> getSitesUsing(int pageNo, int pageSize, String keyWord) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getCurrentUsersSites(pageNo, pageSize, keyWord));
    }


    /**
     * 获取安保项目列表数据
     */
    public Single<CustomResponse<RegionListResponse>> getRegionList(int pageNo, int pageSize, String name) {
        // pageNo, pageSize and userId are always sent, and name only when it is non-empty.
        // initExtraTitle sends {pageNo=1, pageSize=100, userId=...}. userId is read when this
        // method is called, not at subscription time.
        HashMap<String, Object> params = new HashMap();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("userId", getUserId());
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        // retryWhen sits before flatMap, so it only re-subscribes the step that creates the
        // CcmApi. An error from the getRegionList call itself passes downstream without a retry.
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class).retryWhen(new RetryWithDelay())
                .flatMap(new Function<CcmApi, SingleSource<? extends CustomResponse<RegionListResponse>>>() {
                    @Override
                    public SingleSource<? extends CustomResponse<RegionListResponse>> apply(CcmApi ccmApi) throws Exception {
                        return ccmApi.getRegionList(params);
                    }
                });
    }

    /**
     * 获取安保项目的队伍信息
     *
     * @param regionId 项目的indexcode
     */
    public Single<CustomResponse<List<TeamResponse>>> getTeamList(String regionId, String name) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getTeam(regionId, name));
    }

    /**
     * 获取安保项目下的建设单位列表
     */
    public Single<CustomResponse<List<ConstructionUnitBean>>> getConstructionUnit(String name) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getConstructionUnit(name));
    }


    /**
     * 获取单位出入明细
     */
    public Single<CustomResponse<ArrayList<UnitAttendanceDetail>>> getUnitAttendanceOnlineStatisticsInfo(String PublicCode) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getUnitAttendanceOnlineStatistics(PublicCode));
    }

    /**
     * 获取工种出入明细
     */
    public Single<CustomResponse<ArrayList<WorkTypeAttendanceDetail>>> getWorkAttendanceOnlineStatisticsInfo(String PublicCode) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.getWorkAttendanceOnlineStatistics(PublicCode));
    }


    /**
     * 上传三张人脸 回写状态
     *
     * @param uploadRequestDTO 上传的bean
     */
    public Single<CustomResponse<List<UploadResponseDTO>>> uploadUserFace(UploadRequestDTO uploadRequestDTO) {
        // getUserId is called inside the lambda, so the id comes from the current singleton at
        // subscription time, not from when uploadUserFace was called.
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.upload(CcmManage.getInstance().getUserId(), uploadRequestDTO));
    }

    /**
     * 获取人员详情
     */
    public Single<CustomResponse<UserDetailBean>> queryUserDetailInfo(String faceCode) {

        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.requestUserDetail(faceCode));
    }

    /**
     * 获取人员列表根据状态
     */
    public Single<CustomResponse<UserListResponseDTO>> queryUserList(String name, String regionId, String teamId,
                                                                     int pageNo, int pageSize, String faceDesc, Integer isFace) {
        // All filters and paging values go to the endpoint as given; isFace is an Integer and may
        // be null.
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.requestUserListNew(name, regionId, teamId, pageNo, pageSize, faceDesc, isFace));
    }

    /**
     * 更新人员信息
     */
    public Single<CustomResponse<Object>> updateUserInfo(UpdateUserInfoRequestDTO updateUserInfoRequestDTO) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.updateUserInfo(updateUserInfoRequestDTO));
    }

    /**
     * 获取 工种 根据名称 模糊查询
     *
     * @param workName 工种名称
     */
    public Single<CustomResponse<WorkTypeResponseDTO>> requestWorkTypeList(final int pageNo, final int pageSize, final String workName, final String workClass) {
        // Picks the endpoint based on the ccms component version, which is read when the Single
        // runs. Older servers use the paged call with pageNo, pageSize and workName and ignore
        // workClass. Newer servers use workClass and workName, ignore paging, and their plain list
        // is reshaped into the paged DTO.
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(new Function<CcmApi, SingleSource<? extends CustomResponse<WorkTypeResponseDTO>>>() {
                    @Override
                    public SingleSource<? extends CustomResponse<WorkTypeResponseDTO>> apply(CcmApi ccmApi) throws Exception {
                        String ccmVersion = ServiceUrlManager.getInstance().getComponentVersion("ccms");
                        LogUtils.d("ccmVersion:"+ccmVersion);
                        if (CheckUtils.compareVersion(ccmVersion, "1.5.0") == -1) {
                            //v1.5.x之前版本
                            return ccmApi.requestWorkTypeList(pageNo, pageSize, workName);
                        } else {
                            //v1.5.x以后版本
                            return ccmApi.requestWorkTypeList(workClass, workName).map(new Function<CustomResponse<java.util.List<WorkTypeBean>>, CustomResponse<WorkTypeResponseDTO>>() {
                                @Override
                                public CustomResponse<WorkTypeResponseDTO> apply(CustomResponse<List<WorkTypeBean>> workTypeResponseDTOCustomResponse) throws Exception {
                                    // The reshaped page always reports page 1, with pageSize and
                                    // total equal to the list length. Example: 7 items give pageNo
                                    // 1, pageSize 7, total 7. If data is null, an empty DTO is
                                    // still attached.
                                    WorkTypeResponseDTO data = new WorkTypeResponseDTO();
                                    if (null != workTypeResponseDTOCustomResponse.getData()) {
                                        data.setList(workTypeResponseDTOCustomResponse.getData());
                                        data.setPageNo(1);
                                        data.setPageSize(workTypeResponseDTOCustomResponse.getData().size());
                                        data.setTotal(workTypeResponseDTOCustomResponse.getData().size());
                                    }
                                    CustomResponse<WorkTypeResponseDTO> response = new CustomResponse<>();
                                    response.setData(data);
                                    // Code and msg are copied, so CcmSingleObserver still judges
                                    // success by the server's code.
                                    response.setCode(workTypeResponseDTOCustomResponse.getCode());
                                    response.setMsg(workTypeResponseDTOCustomResponse.getMsg());
                                    return response;
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 添加个人到业务平台 需要手机认证中心获取appid
     *
     * @param userDetailBean 添加的人员信息
     */
    public Single<CustomResponse<Object>> requestAddPerson(UserDetailBean userDetailBean) {
        // As in uploadUserFace, the user id is read at subscription time from the current
        // singleton.
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.addPerson(CcmManage.getInstance().getUserId(), userDetailBean));
    }

    /**
     * 工种类别
     */
    public Single<CustomResponse<List<WorkerTypeBean>>> requestWorkerTypeList() {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.requestWorkerTypeList());
    }

    /**
     * 更新个人信息 需要手机认证中心获取appid
     *
     * @param userDetailBean 更新人员信息
     */
    public Single<CustomResponse<Object>> requestUpdateUserInfo(UserDetailBean userDetailBean) {
        // Sends the current user id together with the edited person, read when the Single runs.
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.requestUpdateUserInfo(CcmManage.getInstance().getUserId(), userDetailBean));
    }

    public Single<CustomResponse<Object>> updateFaceState(int faceState, String uuid) {
        return RetrofitClient.getInstance(CcmMenuConstant.MODULE_NAME).createSingle(CcmApi.class)
                .flatMap(ccmApi -> ccmApi.updateFaceState(faceState, uuid));
    }

}
