/*
 * Wraps the platform's VMS, SAC, VNSC, UPM, DAC and NCG web services as RxJava Singles and
 * callback-style calls for a video client. It covers region and camera trees, preview, playback
 * and talk parameters, privileges, PTZ commands and presets, plus the key exchange behind
 * EZOpenSDK playback. Nearly every method resolves a base address with getAddressObservable,
 * builds a Retrofit service for it with getVmsApiService, and unwraps the HikApiResponse through
 * successData or callback, so a failed reply becomes an error. Many paths branch on component
 * versions from getComponentVersion. The MGC version, the decrypted EZ config and per-camera DAS
 * and NCG addresses are cached between calls.
 */
package hik.common.isms.vmslogic.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gxlog.GLog;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiService;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.support.AddressService;
import hik.common.isms.corewrapper.support.BusinessLogUtil;
import hik.common.isms.corewrapper.support.HikApiResponse;
import hik.common.isms.corewrapper.http.ApiFactory;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.security.DHKeyParams;
import hik.common.isms.security.DHUtils;
import hik.common.isms.vmslogic.data.bean.CameraOnlineListBean;
import hik.common.isms.vmslogic.data.bean.DACAddress;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.MonthRecordBean;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.QueryAddress;
import hik.common.isms.vmslogic.data.bean.QueryDASService;
import hik.common.isms.vmslogic.data.bean.QueryMultiRouteAddress;
import hik.common.isms.vmslogic.data.bean.QueryNCGService;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordSegment;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

class VMSRemoteVideoDataResource extends RemoteVideoDataResource {
    private static final String TAG = "VMSRemoteVideoDataResource";
    /**
     * Resource type sent by getDevicePrivilege; getDeviceDetails writes the same literal directly
     * instead of using this constant.
     */
    private static final String DEVICE_TYPE = "encodeDevice";
    /**
     * Resource type attached to every camera search and camera privilege request, so those
     * endpoints return cameras only.
     */
    private static final String RESOURCE_TYPE = "camera";
    /**
     * Control type used only by getRegionCameraOnlineInfo; the other region and camera calls take
     * their control type from the caller.
     */
    private static final String CONTROL_TYPE_REGION = "view";

    /**
     * MGC component version cached by getMGCServiceVersion. It is set only once a non-empty
     * version is found, so an absent service or empty version causes a fresh lookup on the next
     * call.
     */
    private String mMgcVersion;

    /**
     * Emits the base address of the vms component's vmsweb service. Region, camera search, preset,
     * privilege-free key exchange and device calls all start from this lookup.
     */
    Single<String> getVmsObservable() {
        return getAddressObservable("vms", "vmsweb");
    }

    /**
     * Base address of the sac component. Month record summaries use it, and so do playback
     * parameters once vnsc reports 1.9.0 or later.
     */
    private Single<String> getSacObservable() {
        return getAddressObservable("sac", "sac");
    }

    /**
     * The vnsc component's service is looked up under the name mls. Preview and talk parameters
     * always go here, and playback parameters do too for vnsc below 1.9.0.
     */
    private Single<String> getVnscObservable() {
        return getAddressObservable("vnsc", "mls");
    }

    /**
     * Builds a Retrofit VMSApiService rooted at the given base address. Each request calls it with
     * the address it has just resolved, so an https address written by modifyProtocol is picked up
     * on the next request.
     */
    VMSApiService getVmsApiService(String address) {
        return ApiFactory.getInstance().create(VMSApiService.class, address);
    }

    <T> void callback(InfoCallback<T> callback, HikApiResponse<T> hikApiResponse) {
        // Bridges a reply to an InfoCallback: onSuccess with the payload when isSuccess holds,
        // otherwise onError with the server's code and message. The callback-style methods call it
        // after the reply has been moved to the main thread.
        if (hikApiResponse.isSuccess()) {
            callback.onSuccess(hikApiResponse.getData());
        } else {
            callback.onError(hikApiResponse.getCode(), hikApiResponse.getMsg());
        }
    }

    <T> T successData(HikApiResponse<T> hikApiResponse) {
        // Unwraps a reply inside Rx operators. A non-success reply is thrown as HikApiException
        // with the server's code and message, which the operator turns into onError of the Single.
        // A success reply whose data is null is returned as null unchanged.
        if (!hikApiResponse.isSuccess()) {
            throw new HikApiException(
                    hikApiResponse.getCode(),
                    hikApiResponse.getMsg()
            );
        }
        return hikApiResponse.getData();
    }


    /**
     * Resolves the MGC version at most once per instance. A cached non-empty value is emitted at
     * once. Otherwise the mgc service is queried: no service or an empty version emits an empty
     * string without caching, and a found version is cached and then emitted. subscribeOn moves
     * the synchronous AddressService lookup to the io scheduler.
     */
    @Override
    public Single<String> getMGCServiceVersion() {
        return Single
                .create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emitter) throws Exception {
                        if (!TextUtils.isEmpty(mMgcVersion)) {
                            emitter.onSuccess(mMgcVersion);
                        } else {
                            HiService hiService = AddressService.queryService("mgc", "mgc");
                            if (hiService == null) {
                                emitter.onSuccess("");
                                return;
                            }
                            String serviceVersion = hiService.getComponentVersion();
                            if (TextUtils.isEmpty(serviceVersion)) {
                                emitter.onSuccess("");
                            } else {
                                mMgcVersion = serviceVersion;
                                emitter.onSuccess(serviceVersion);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Asks for one camera's month record summary, using the given storage type, service code, year
     * and month. The reply is delivered on the main thread through callback; transport and parse
     * errors pass through ApiErrorConsumer and then reach onError. The Disposable from subscribe
     * is dropped, which is why CheckResult is suppressed, so the caller has no handle to cancel.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getPlaybackMonthRecord(final int type, final String serviceIndexCode, final String cameraIndexCode,
                                       final int year, final int month, final InfoCallback<MonthRecordBean> callback) {
        getSacObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<MonthRecordBean>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<MonthRecordBean>> apply(String s) throws Exception {
                // Version gate: the request is built only for sac 1.3.0 or later. For example,
                // 1.2.9 compares below 1.3.0 and gets no request.
                if (CommonUtils.compareVersions(getComponentVersion("sac"), "1.3.0") < 0) {
                    return null;
                }
                Map<String, Object> body = new HashMap<>();
                body.put("type", type);
                body.put("serviceIndexCode", serviceIndexCode);
                body.put("cameraIndexCode", cameraIndexCode);
                body.put("year", year);
                body.put("month", month);
                return getVmsApiService(s).getPlaybackMonthRecord(AddressService.getToken(), body);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<MonthRecordBean>>() {
                    @Override
                    public void accept(HikApiResponse<MonthRecordBean> monthRecordBeanHikApiResponse) throws Exception {
                        callback(callback, monthRecordBeanHikApiResponse);

                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The super call runs first; the code and message are then read from the
                        // consumer's apiException field and passed to the callback.
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Fetches the top-level regions of the camera tree for the current user and the given control
     * type. The parameter map marks root=true and carries the user index code and the camera
     * resource type; the token is passed separately. The result reaches the callback on the main
     * thread.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRootRegions(final String controlType, final InfoCallback<RegionList> callback) {
        getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<RegionList>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<RegionList>> apply(String s) throws Exception {
                Map<String, Object> headerParams = new HashMap<>();
                headerParams.put("root", "true");
                headerParams.put("userId", AddressService.userIndexCode());
                headerParams.put("resourceType", RESOURCE_TYPE);
                headerParams.put("controlType", controlType);
                return getVmsApiService(s)
                        .searchRegionRoot(AddressService.getToken(), headerParams);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<RegionList>>() {
                    @Override
                    public void accept(HikApiResponse<RegionList> regionListHikApiResponse) throws Exception {
                        callback(callback, regionListHikApiResponse);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Lists the child regions of one parent, 50 per page, with curPage sent as pageNo. Since
     * getResListByIndexCodes treats page 1 as the first page, curPage 3 asks for the 101st to
     * 150th child.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRegionsByParent(final String parentRegionCode, final int curPage,
                                   final String controlType, final InfoCallback<RegionList> callback) {
        getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<RegionList>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<RegionList>> apply(String s) throws Exception {
                Map body = new HashMap<>();
                body.put("userId", AddressService.userIndexCode());
                body.put("parentIndexCode", parentRegionCode);
                body.put("pageNo", curPage);
                body.put("pageSize", 50);
                body.put("resourceType", RESOURCE_TYPE);
                body.put("controlType", controlType);
                return getVmsApiService(s)
                        .searchRegions(AddressService.getToken(),
                                ApiFactory.toRequestBody(body));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<RegionList>>() {
                    @Override
                    public void accept(HikApiResponse<RegionList> regionListHikApiResponse) throws Exception {
                        callback(callback, regionListHikApiResponse);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Fetches the CameraOnlineListBean for the current user's regions under the view control type.
     * Only vms 1.3.0 or later gets a request. The token and user id go in a header map, and the
     * JSON body holds only controlType.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getRegionCameraOnlineInfo(final InfoCallback<CameraOnlineListBean> callback) {
        getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<CameraOnlineListBean>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<CameraOnlineListBean>> apply(String s) throws Exception {
                if (CommonUtils.compareVersions(getComponentVersion("vms"), "1.3.0") < 0) {
                    return null;
                }
                Map<String, Object> header = new HashMap<>();
                header.put("token", AddressService.getToken());
                // The user id is URL-encoded as UTF-8 before it goes into the header map, so
                // reserved or non-ASCII characters travel as escapes; for example "a b" becomes
                // "a+b".
                header.put("userId", URLEncoder.encode(AddressService.userIndexCode(),"UTF-8"));
                Map<String, Object> body = new HashMap<>();
                body.put("controlType", CONTROL_TYPE_REGION);
                return getVmsApiService(s).getRegionCameraOnlineInfo(header, ApiFactory.toRequestBody(body));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<CameraOnlineListBean>>() {
                    @Override
                    public void accept(HikApiResponse<CameraOnlineListBean> cameraOnlineListBeanHikApiResponse) throws Exception {
                        callback(callback, cameraOnlineListBeanHikApiResponse);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });

    }

    /**
     * Looks up cameras by an explicit list of index codes in one request. pageNo is 1 and pageSize
     * equals the number of codes, so every code fits on that single page. A null or empty array
     * returns null instead of a Single, so callers must check before subscribing.
     */
    @Override
    public Single<ResourceList> getResListByIndexCodes(final String[] indexList, final String controlType) {
        if (indexList == null || indexList.length == 0) {
            return null;
        }
        return getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<ResourceList>> apply(String s) throws Exception {
                Map body = new HashMap();
                body.put("pageNo", 1);
                body.put("pageSize", indexList.length);
                body.put("userId", AddressService.userIndexCode());
                body.put("resourceType", RESOURCE_TYPE);
                body.put("resourceIndexCodes", indexList);
                body.put("controlType", controlType);
                return getVmsApiService(s)
                        .searchChannels(AddressService.getToken(),
                                ApiFactory.toRequestBody(body));
            }
        }).map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(HikApiResponse<ResourceList> resourceListHikApiResponse) throws Exception {
                // Collapses duplicate cameras by index code. Each bean is put into a HashMap, so a
                // later bean with the same code replaces an earlier one, and the same list object
                // is then cleared and refilled from the map's values. For [A, B, A2], where A2
                // shares A's code, the result holds A2 and B. The order afterwards follows the
                // HashMap, not the server.
                ResourceList resourceList = successData(resourceListHikApiResponse);
                List<ResourceBean> list = resourceList.getList();
                HashMap<String, ResourceBean> map = new HashMap<>();
                for (ResourceBean b : list) {
                    map.put(b.getIndexCode(), b);
                }
                list.clear();
                list.addAll(map.values());
                resourceList.setList(list);
                return resourceList;
            }
        });
    }


    /**
     * Looks up cameras by index codes through the record-channel search used for playback.
     * pageSize is fixed at 100, so only the first 100 matches come back whatever the array length.
     * Unlike getResListByIndexCodes, a null or empty array is sent to the server as it is.
     */
    @Override
    public Single<ResourceList> getPlaybackCamsByCodes(final String[] indexList, final String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<ResourceList>> apply(String s) throws Exception {
                Map body = new HashMap();
                body.put("pageNo", 1);
                body.put("pageSize", 100);
                body.put("userId", AddressService.userIndexCode());
                body.put("resourceIndexCodes", indexList);
                body.put("controlType", controlType);
                body.put("resourceType", RESOURCE_TYPE);
                return getVmsApiService(s).searchRecordChannels(AddressService.getToken(), ApiFactory.toRequestBody(body));
            }
        }).map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(HikApiResponse<ResourceList> resourceListHikApiResponse) throws Exception {
                // Duplicates collapse by index code as in getResListByIndexCodes, so here too a
                // later duplicate wins and the order follows the HashMap.
                ResourceList resourceList = successData(resourceListHikApiResponse);
                List<ResourceBean> list = resourceList.getList();
                HashMap<String, ResourceBean> map = new HashMap<>();
                for (ResourceBean b : list) {
                    map.put(b.getIndexCode(), b);
                }
                list.clear();
                list.addAll(map.values());
                resourceList.setList(list);
                return resourceList;
            }
        });
    }

    /**
     * The three-argument overloads pass the caller's control type straight through. The
     * two-argument ones below fix it to the literal preview or playback.
     */
    @Override
    public Single<ResourceList> getPreviewResources(String regionCode, int curPage, String controlType) {
        return getVideoResource(regionCode, curPage, controlType);
    }

    @Override
    public Single<ResourceList> getPlaybackResources(String regionCode, int curPage, String controlType) {
        return getVideoResource(regionCode, curPage, controlType);
    }
    @Override
    public Single<ResourceList> getPreviewResources(String regionCode, int curPage) {
        return getVideoResource(regionCode, curPage, "preview");
    }

    @Override
    public Single<ResourceList> getPlaybackResources(String regionCode, int curPage) {
        return getVideoResource(regionCode, curPage, "playback");
    }

    /**
     * Pages through the cameras of one region, 50 per page. The control type picks the endpoint:
     * preview goes to searchChannels and playback to searchRecordChannels, and the same value is
     * also sent in the body. A non-success reply becomes an error through successData.
     */
    private Single<ResourceList> getVideoResource(final String regionCode, final int curPage, final String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<ResourceList>> apply(String s) throws Exception {
                Map body = new HashMap();
                body.put("pageNo", curPage);
                body.put("pageSize", 50);
                body.put("userId", AddressService.userIndexCode());
                body.put("resourceType", RESOURCE_TYPE);
                body.put("regionIndexCode", regionCode);
                body.put("controlType", controlType);
                // TextUtils.equals accepts a null controlType, which matches neither branch.
                if (TextUtils.equals(controlType, "preview")) {
                    return getVmsApiService(s).searchChannels(AddressService.getToken(), ApiFactory.toRequestBody(body));
                } else if (TextUtils.equals(controlType, "playback")) {
                    return getVmsApiService(s).searchRecordChannels(AddressService.getToken(), ApiFactory.toRequestBody(body));
                }
                return null;
            }
        }).map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(HikApiResponse<ResourceList> resourceListHikApiResponse) throws Exception {
                return successData(resourceListHikApiResponse);
            }
        });
    }

    /**
     * Callback wrapper over the paged region listing. Only the exact strings preview and playback
     * are accepted. Anything else, null included, reports error -1 at once on the calling thread
     * without any request. The chosen two-argument overload sends the control type as its own
     * literal.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getResourceList(String regionCode, int curPage, String controlType, final InfoCallback<ResourceList> callback) {

        Single<ResourceList> resourceListObservable;
        if (TextUtils.equals(controlType, "preview")) {
            resourceListObservable = getPreviewResources(regionCode, curPage);
        } else if (TextUtils.equals(controlType, "playback")) {
            resourceListObservable = getPlaybackResources(regionCode, curPage);
        } else {
            callback.onError(-1, "controlType is null");
            return;
        }
        // Only delivery is moved to the main thread; where the request itself runs depends on the
        // scheduler of the address Single.
        resourceListObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResourceList>() {
                    @Override
                    public void accept(ResourceList resourceList) throws Exception {
                        callback.onSuccess(resourceList);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Keyword search over cameras, 50 per page, with the keyword sent as searchName. vms 1.1.0 or
     * later gets searchChannelsExtInfo with the map as a JSON body; older versions get
     * searchChannelsByKeyword with the same map passed directly. For example, 1.0.9 compares below
     * 1.1.0 and takes the older endpoint.
     */
    @Override
    public Single<ResourceList> searchPreviewResources(final int curPage, final String keyword, final String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<ResourceList>> apply(String s) throws Exception {
                Map<String, Object> headerParams = new HashMap<>();
                headerParams.put("pageNo", curPage);
                headerParams.put("pageSize", 50);
                headerParams.put("userId", AddressService.userIndexCode());
                headerParams.put("resourceType", RESOURCE_TYPE);
                headerParams.put("searchName", keyword);
                headerParams.put("controlType", controlType);
                if (CommonUtils.compareVersions(getComponentVersion("vms"), "1.1.0") >= 0) {
                    return getVmsApiService(s).searchChannelsExtInfo(AddressService.getToken(), ApiFactory.toRequestBody(headerParams));
                } else {
                    return getVmsApiService(s)
                            .searchChannelsByKeyword(AddressService.getToken(), headerParams);
                }
            }
        }).map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(HikApiResponse<ResourceList> resourceListHikApiResponse) throws Exception {
                return successData(resourceListHikApiResponse);
            }
        });
    }

    /**
     * Keyword search over the record-channel endpoint for playback, 50 per page. It has no version
     * switch and always sends a JSON body.
     */
    @Override
    public Single<ResourceList> searchPlaybackResources(final int curPage, final String keyword, final String controlType) {
        return getVmsObservable().flatMap(new Function<String, SingleSource<? extends HikApiResponse<ResourceList>>>() {
            @Override
            public SingleSource<? extends HikApiResponse<ResourceList>> apply(String s) throws Exception {
                Map body = new HashMap();
                body.put("pageNo", curPage);
                body.put("pageSize", 50);
                body.put("userId", AddressService.userIndexCode());
                body.put("searchName", keyword);
                body.put("controlType", controlType);
                body.put("resourceType", RESOURCE_TYPE);
                return getVmsApiService(s)
                        .searchRecordChannels(AddressService.getToken(), ApiFactory.toRequestBody(body));
            }
        }).map(new Function<HikApiResponse<ResourceList>, ResourceList>() {
            @Override
            public ResourceList apply(HikApiResponse<ResourceList> resourceListHikApiResponse) throws Exception {
                return successData(resourceListHikApiResponse);
            }
        });
    }

    /**
     * Callback wrapper that dispatches a keyword search by control type. Anything but preview or
     * playback reports error -1 immediately, with no request. Unlike getResourceList, the caller's
     * control type string itself is forwarded, and after the check it can only be one of those two
     * literals.
     */
    @SuppressLint("CheckResult")
    @Override
    public void searchResources(int curPage, String keyword, String controlType,
                                final InfoCallback<ResourceList> callback) {
        Single<ResourceList> singleResource;
        if (TextUtils.equals(controlType, "preview")) {
            singleResource = searchPreviewResources(curPage, keyword, controlType);
        } else if (TextUtils.equals(controlType, "playback")) {
            singleResource = searchPlaybackResources(curPage, keyword, controlType);
        } else {
            callback.onError(-1, "controlType is null");
            return;
        }
        singleResource
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResourceList>() {
                    @Override
                    public void accept(ResourceList resourceList) throws Exception {
                        callback.onSuccess(resourceList);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    /**
     * Starts a key exchange for one request. A fresh DH key pair is made; its public key, p and g
     * are concatenated in that order and passed to getEncryptToken; the resulting token and the
     * pair are emitted together as DHKeyParamsEx. A null key pair fails with HikApiException 2002.
     * An empty token fails with the framework's last error if there is one, else with 2002. The
     * work runs on the io scheduler.
     */
    private Single<DHKeyParamsEx> getEncryptTokenObservable() {
        return Single.create((SingleOnSubscribe<DHKeyParamsEx>) emitter -> {
            DHKeyParams dhKeyParams = DHUtils.getDhKeyPair();
            if (dhKeyParams == null) {
                emitter.onError(new HikApiException(
                        2002,
                        "HttpClient.parseObject ISMSEncrypt return null "));
                return;
            }
            String token = dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g;
            String encryptToken = getEncryptToken(token);
            if (TextUtils.isEmpty(encryptToken)) {
                HiError lastError = HiErrorManager.getLastError();
                if (lastError != null) {
                    // The last error code is read back as its hex digits taken as a decimal
                    // number; for example 4098 is 0x1002 and becomes 1002.
                    int errorCode = Integer.valueOf(Integer.toHexString(lastError.getErrorCode()));
                    emitter.onError(
                            new HikApiException(errorCode, lastError.getErrorMessage()));
                } else {
                    emitter.onError(
                            new HikApiException(2002, "current not keepLive"));
                }
                return;
            }

            emitter.onSuccess(new DHKeyParamsEx(encryptToken, dhKeyParams));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Performs the same key exchange as getEncryptTokenObservable, but synchronously, then makes a
     * blocking request for the two configs ezviz_token and ezviz_app_key. Failures are thrown
     * rather than emitted, and the request blocks, so the method must run off the Android main
     * thread; getEzvizConfig calls it inside map. The values in the reply are decrypted with the
     * server's PublicKey header and the local private key.
     */
    protected EzvizConfig getEzvizConfigFromVMS(String s) throws NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException, IOException {
        DHKeyParams dhKeyParams = DHUtils.getDhKeyPair();
        if (dhKeyParams == null) {
            throw new HikApiException(
                    2002,
                    "HttpClient.parseObject ISMSEncrypt return null ");
        }
        String token = dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g;
        String encryptToken = getEncryptToken(token);
        if (TextUtils.isEmpty(encryptToken)) {
            HiError lastError = HiErrorManager.getLastError();
            if (lastError != null) {
                int errorCode = Integer.valueOf(Integer.toHexString(lastError.getErrorCode()));
                throw new HikApiException(errorCode, lastError.getErrorMessage());
            } else {
                throw new HikApiException(2002, "current not keepLive");
            }
        }
        // Token, PublicKey, P and G carry the exchange to the server. AES-supports advertises
        // AES128/CBC/PKCS5Padding for the encrypted fields.
        Map<String, Object> header = new HashMap<>();
        header.put("Token", encryptToken);
        header.put("PublicKey", dhKeyParams.publicKey);
        header.put("P", dhKeyParams.p);
        header.put("G", dhKeyParams.g);
        header.put("AES-supports", "AES128/CBC/PKCS5Padding");

        String[] strings = {"ezviz_token", "ezviz_app_key"};
        Map<String, Object> body = new HashMap<>();
        body.put("configNames", strings);
        Call<HikApiResponse<EzvizConfig>> ezvizConfigCall = getVmsApiService(s)
                .ezvizConfigs(header, ApiFactory.toRequestBody(body));

        // execute blocks until the reply arrives. The parsed response is checked first and a
        // non-success one is thrown with its code and message; only after that is the raw body
        // unwrapped by successData.
        Response<HikApiResponse<EzvizConfig>> execute = ezvizConfigCall.execute();
        HikApiResponse<EzvizConfig> b = HikApiResponse.parse(execute);
        if (!b.isSuccess()) {
            throw new HikApiException(
                    b.getCode(),
                    b.getMsg()
            );
        }
        EzvizConfig data = successData(execute.body());
        okhttp3.Headers headers = execute.headers();
        // Decryption needs the server's public key from the response headers. With no headers or
        // no data, the object is returned as received and EzvizConfigConstant is left unchanged.
        if (headers != null && headers.size() > 0 && data != null) {
            String key = headers.get("PublicKey");
            String ezvizAppKey = DHUtils.decryptDh(
                    data.getEzvizAppKey(),
                    key,
                    dhKeyParams.p,
                    dhKeyParams.g,
                    dhKeyParams.privateKey
            );
            String ezvizToken = DHUtils.decryptDh(
                    data.getEzvizToken(),
                    key,
                    dhKeyParams.p,
                    dhKeyParams.g,
                    dhKeyParams.privateKey
            );
            // Later getEzvizConfig calls that find haveEzvizConfig true build their answer from
            // these two static fields instead of asking the server.
            EzvizConfigConstant.EZVIZ_APP_KEY = ezvizAppKey;
            EzvizConfigConstant.EZVIZ_ACESS_TOKEN = ezvizToken;
            data.setEzvizAppKey(ezvizAppKey);
            data.setEzvizToken(ezvizToken);
        }
        return data;
    }

    /**
     * Returns the app key and token: from the static cache when EzvizConfigConstant reports one,
     * otherwise fetched and decrypted from VMS. Both the check and the fetch run while holding the
     * EzvizConfigConstant class lock, so concurrent callers wait for one fetch instead of starting
     * their own. The lock stays held across the blocking request.
     */
    @Override
    public Single<EzvizConfig> getEzvizConfig() {
        return getVmsObservable().map(new Function<String, EzvizConfig>() {
            @Override
            public EzvizConfig apply(String s) throws Exception {
                synchronized (EzvizConfigConstant.class) {
                    if (EzvizConfigConstant.haveEzvizConfig()) {
                        EzvizConfig ezvizConfig = new EzvizConfig();
                        ezvizConfig.setEzvizToken(EzvizConfigConstant.EZVIZ_ACESS_TOKEN);
                        ezvizConfig.setEzvizAppKey(EzvizConfigConstant.EZVIZ_APP_KEY);
                        return ezvizConfig;
                    } else {
                        return getEzvizConfigFromVMS(s);
                    }
                }
            }
        });
    }

    /**
     * Gets the camera's key from getEzvizSafeWatchKey. The VMS address and a fresh key exchange
     * are resolved together by zip, so a failure in either fails the result. The blocking request
     * for the camera then runs inside the zipper, and a non-success reply is thrown with its code
     * and message.
     */
    @Override
    public Single<String> getEzvizValidateCode(@NonNull final String cameraIndexCode) {
        return Single.zip(
                getVmsObservable(),
                getEncryptTokenObservable(),
                new BiFunction<String, DHKeyParamsEx, String>() {
                    @Override
                    public String apply(String s, DHKeyParamsEx dhKeyParamsEx) throws Exception {
                        Map<String, Object> header = new HashMap<>();
                        header.put("Token", dhKeyParamsEx.encryptToken);
                        header.put("PublicKey", dhKeyParamsEx.publicKey);
                        header.put("P", dhKeyParamsEx.p);
                        header.put("G", dhKeyParamsEx.g);
                        header.put("AES-supports", "AES128/CBC/PKCS5Padding");

                        Map<String, Object> body = new HashMap<>();
                        body.put("cameraIndexCode", cameraIndexCode);

                        Call<HikApiResponse<EzvizValidateCode>> ezizValidateCode = getVmsApiService(s)
                                .getEzvizValidateCode(header, ApiFactory.toRequestBody(body));
                        Response<HikApiResponse<EzvizValidateCode>> execute = ezizValidateCode.execute();
                        HikApiResponse<EzvizValidateCode> parse = HikApiResponse.parse(execute);
                        if (!parse.isSuccess()) {
                            throw new HikApiException(
                                    parse.getCode(),
                                    parse.getMsg()
                            );
                        }

                        EzvizValidateCode ezvizValidateCodeIn = successData(execute.body());
                        int isEncrypt = ezvizValidateCodeIn.getIsEncrypt();
                        String safeWatchKey = ezvizValidateCodeIn.getEzvizSafeWatchKey();
                        // isEncrypt 0 yields an empty string. isEncrypt 1 with an empty key fails
                        // with HikApiException 63963157 and the message need verifyCode. Every
                        // other case, including 1 with a key or any other value, decrypts the key
                        // when the reply has headers and otherwise returns it as received.
                        if (isEncrypt == 0) {
                            safeWatchKey = "";
                        } else if (isEncrypt == 1 && TextUtils.isEmpty(safeWatchKey)) {
                            throw new HikApiException(
                                    63963157,
                                    "need verifyCode");
                        } else {
                            okhttp3.Headers headers = execute.headers();
                            if (headers != null && headers.size() > 0) {
                                String key = headers.get("PublicKey");
                                safeWatchKey = DHUtils.decryptDh(
                                        safeWatchKey,
                                        key,
                                        dhKeyParamsEx.p,
                                        dhKeyParamsEx.g,
                                        dhKeyParamsEx.privateKey
                                );
                            }
                        }
                        return safeWatchKey;
                    }
                }
        );
    }

    /**
     * Searches one encoding device by index code through the encrypted device search, after the
     * same key exchange as getEzvizValidateCode. The body sends a one-element code array with page
     * 1 and pageSize 1000. Device fields are not decrypted here; a non-success reply is thrown by
     * the parse check before successData runs.
     */
    @Override
    public Single<DeviceInfoList> getDeviceDetails(@NonNull final String deviceIndexCode) {
        return Single.zip(
                getVmsObservable(),
                getEncryptTokenObservable(),
                new BiFunction<String, DHKeyParamsEx, DeviceInfoList>() {
                    @Override
                    public DeviceInfoList apply(String s, DHKeyParamsEx dhKeyParamsEx) throws Exception {
                        Map<String, Object> header = new HashMap<>();
                        header.put("Token", dhKeyParamsEx.encryptToken);
                        header.put("PublicKey", dhKeyParamsEx.publicKey);
                        header.put("P", dhKeyParamsEx.p);
                        header.put("G", dhKeyParamsEx.g);
                        header.put("AES-supports", "AES128/CBC/PKCS5Padding");

                        String[] indexCode = new String[]{deviceIndexCode};
                        Map<String, Object> body = new HashMap<>();
                        body.put("resourceIndexCodes", indexCode);
                        body.put("resourceType", "encodeDevice");
                        body.put("pageNo", 1);
                        body.put("pageSize", 1000);

                        Call<HikApiResponse<DeviceInfoList>> searchDevices = getVmsApiService(s)
                                .searchDevices(header, ApiFactory.toRequestBody(body));
                        Response<HikApiResponse<DeviceInfoList>> execute = searchDevices.execute();
                        HikApiResponse<DeviceInfoList> parse = HikApiResponse.parse(execute);
                        if (!parse.isSuccess()) {
                            throw new HikApiException(
                                    parse.getCode(),
                                    parse.getMsg()
                            );
                        }

                        DeviceInfoList deviceInfoList = successData(execute.body());
                        okhttp3.Headers headers = execute.headers();
                        if (headers != null && headers.size() > 0 && deviceInfoList != null) {
                            // keep the key material so the device fields can be decrypted later
                            deviceInfoList.privateKey = dhKeyParamsEx.privateKey;
                            deviceInfoList.p = dhKeyParamsEx.p;
                            deviceInfoList.g = dhKeyParamsEx.g;
                            deviceInfoList.publicKey = headers.get("PublicKey");
                        }
                        return deviceInfoList;
                    }
                }
        );
    }

    /**
     * Runs getDeviceDetails and the camera's privilege lookup at the same time, each subscribed on
     * io, and attaches the privilege to the device list. If either one fails, the zip fails. The
     * privilege request carries no trace or span id.
     */
    @Override
    public Single<DeviceInfoList> getFullDeviceDetails(@NonNull final String resourceIndexCode, @NonNull final String deviceIndexCode) {
        return Single.zip(getDeviceDetails(deviceIndexCode).subscribeOn(Schedulers.io()), getResourcePrivilege(resourceIndexCode, null, null).subscribeOn(Schedulers.io()),
                new BiFunction<DeviceInfoList, ResourcePrivilege, DeviceInfoList>() {
                    @Override
                    public DeviceInfoList apply(DeviceInfoList deviceInfoList, ResourcePrivilege resourcePrivilege) throws Exception {
                        deviceInfoList.setResourcePrivilege(resourcePrivilege);
                        return deviceInfoList;
                    }
                });
    }

    /**
     * Picks plain or full device details up front, then gates the validate code on the VMS service
     * version. An empty version, or one below 1.3.0, returns the details alone; for example, 1.2.5
     * skips the code. 1.3.0 or later zips the details with getEzvizValidateCode for the resource
     * code, not the device code, and stores the code on the result. The chosen Single is
     * subscribed only in the branch taken.
     */
    @Override
    public Single<DeviceInfoList> getEzvizDeviceDetails(@NonNull final String deviceIndexCode, @NonNull final String resourceIndexCode, final boolean fullDetails) {
        final Single<DeviceInfoList> deviceInfoListSingle = fullDetails ? getFullDeviceDetails(resourceIndexCode, deviceIndexCode) : getDeviceDetails(deviceIndexCode);
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<DeviceInfoList>>() {
            @Override
            public SingleSource<DeviceInfoList> apply(String s) throws Exception {
                if (TextUtils.isEmpty(s)) {
                    return deviceInfoListSingle;
                } else {
                    if (CommonUtils.compareVersions(s, "1.3.0") >= 0) {
                        return Single.zip(deviceInfoListSingle.subscribeOn(Schedulers.io()), getEzvizValidateCode(resourceIndexCode).subscribeOn(Schedulers.io()), new BiFunction<DeviceInfoList, String, DeviceInfoList>() {
                            @Override
                            public DeviceInfoList apply(DeviceInfoList deviceInfoList, String code) throws Exception {
                                deviceInfoList.setValidateCode(code);
                                return deviceInfoList;
                            }
                        });
                    } else {
                        return deviceInfoListSingle;
                    }
                }
            }
        });
    }

    /**
     * Asks the upm service of component isupm what the current user may do on one camera. Map h
     * carries the resource code, the camera type and the user id. Map m carries the token and,
     * only when non-empty, trace_id and span_id. A non-success reply becomes an error through
     * successData.
     */
    @Override
    public Single<ResourcePrivilege> getResourcePrivilege(String resourceIndexCode, final String traceId, final String spanId) {
        return getAddressObservable("isupm","upm").flatMap(new Function<String, SingleSource<HikApiResponse<ResourcePrivilege>>>() {
            @Override
            public SingleSource<HikApiResponse<ResourcePrivilege>> apply(String s) throws Exception {
                Map<String, Object> h = new HashMap<String, Object>();
                h.put("resourceIndexCode", resourceIndexCode);
                h.put("resourceType", RESOURCE_TYPE);
                h.put("userId", AddressService.userIndexCode());
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("token", AddressService.getToken());
                if (!TextUtils.isEmpty(traceId)) {
                    m.put("trace_id", traceId);
                }
                if (!TextUtils.isEmpty(spanId)) {
                    m.put("span_id", spanId);
                }
                return getVmsApiService(s).resourcesPrivilege(m, h);
            }
        }).flatMap(new Function<HikApiResponse<ResourcePrivilege>, SingleSource<ResourcePrivilege>>() {
            @Override
            public SingleSource<ResourcePrivilege> apply(HikApiResponse<ResourcePrivilege> resourcePrivilegeHikApiResponse) throws Exception {
                return Single.just(successData(resourcePrivilegeHikApiResponse));
            }
        });
    }

    /**
     * Same lookup as getResourcePrivilege, but for a device code with resourceType encodeDevice.
     */
    @Override
    public Single<ResourcePrivilege> getDevicePrivilege(String deviceCode, final String traceId, final String spanId) {
        return getAddressObservable("isupm","upm").flatMap(new Function<String, SingleSource<HikApiResponse<ResourcePrivilege>>>() {
            @Override
            public SingleSource<HikApiResponse<ResourcePrivilege>> apply(String s) throws Exception {
                Map<String, Object> h = new HashMap<String, Object>();
                h.put("resourceIndexCode", deviceCode);
                h.put("resourceType", DEVICE_TYPE);
                h.put("userId", AddressService.userIndexCode());
                Map<String, Object> m = new HashMap<String, Object>();
                m.put("token", AddressService.getToken());
                if (!TextUtils.isEmpty(traceId)) {
                    m.put("trace_id", traceId);
                }
                if (!TextUtils.isEmpty(spanId)) {
                    m.put("span_id", spanId);
                }
                return getVmsApiService(s).resourcesPrivilege(m, h);
            }
        }).flatMap(new Function<HikApiResponse<ResourcePrivilege>, SingleSource<ResourcePrivilege>>() {
            @Override
            public SingleSource<ResourcePrivilege> apply(HikApiResponse<ResourcePrivilege> resourcePrivilegeHikApiResponse) throws Exception {
                return Single.just(successData(resourcePrivilegeHikApiResponse));
            }
        });
    }


    /**
     * Requests two-way talk parameters from vnsc for one camera and talk channel. streamType is
     * fixed at 0 and netZoneCode is the current multi-route id. Trace and span ids are passed to
     * getTalkParam as given, null included. The token used is stamped on the result so the caller
     * gets it together with the parameters.
     */
    @Override
    public Single<TalkParam> getTalkParams(@NonNull final String cameraIndexCode,
                                           @NonNull final String talkIndexCode,
                                           final int transmode, final String talkTraceId,
                                           final String talkSpanId) {
        return getVnscObservable().flatMap(
                new Function<String, SingleSource<HikApiResponse<TalkParam>>>() {
                    @Override
                    public SingleSource<HikApiResponse<TalkParam>> apply(String vnscService)
                            throws Exception {
                        Map params = new HashMap();
                        params.put("cameraIndexCode", cameraIndexCode);
                        params.put("talkIndexCode", talkIndexCode);
                        params.put("streamType", 0);
                        params.put("transmode", transmode);
                        params.put("netZoneCode", AddressService.multiRouteId());
                        return getVmsApiService(vnscService).getTalkParam(AddressService.getToken(),
                                talkTraceId, talkSpanId, ApiFactory.toRequestBody(params));
                    }
                }).map(new Function<HikApiResponse<TalkParam>, TalkParam>() {
            @Override
            public TalkParam apply(HikApiResponse<TalkParam> talkParamHikApiResponse)
                    throws Exception {
                TalkParam talkParam = successData(talkParamHikApiResponse);
                talkParam.setToken(AddressService.getToken());
                return talkParam;
            }
        });
    }

    /**
     * Requests live preview parameters for one camera from vnsc with the chosen stream type and
     * transport mode. expand is added only when non-empty, so an empty string and null both leave
     * it out. The current token is stamped on the result.
     */
    @Override
    public Single<PreviewParam> getPreviewParam(final String indexCode, final int streamType,
                                                final int transmode, final String expand,
                                                final String traceId, final String spanId) {
        return getVnscObservable().flatMap(
                new Function<String, SingleSource<HikApiResponse<PreviewParam>>>() {
                    @Override
                    public SingleSource<HikApiResponse<PreviewParam>> apply(String vnscService)
                            throws Exception {
                        Map params = new HashMap();
                        params.put("indexCode", indexCode);
                        params.put("netZoneCode", AddressService.multiRouteId());
                        params.put("streamType", streamType);
                        params.put("transmode", transmode);
                        if (!TextUtils.isEmpty(expand)) {
                            params.put("expand", expand);
                        }
                        return getVmsApiService(vnscService).getPreviewParam(
                                AddressService.getToken(),
                                traceId,
                                spanId,
                                ApiFactory.toRequestBody(params));
                    }
                }).map(new Function<HikApiResponse<PreviewParam>, PreviewParam>() {
            @Override
            public PreviewParam apply(HikApiResponse<PreviewParam> previewParamHikApiResponse)
                    throws Exception {
                PreviewParam previewParam = successData(previewParamHikApiResponse);
                previewParam.setToken(AddressService.getToken());
                return previewParam;
            }
        });
    }

    /**
     * Requests playback parameters for one camera and time range in two steps. The first picks the
     * host: the vnsc address when the vnsc version is empty or below 1.9.0, the sac address from
     * 1.9.0 on; for example, 1.9.0 moves to sac while 1.8.2 stays on vnsc. The second builds the
     * same body either way, with dataType fixed at 0, and its parameter is named vnscService even
     * when it holds the sac address.
     */
    @Override
    public Single<RecordParam> getRecordParam(final String indexCode, final int recordStyle,
                                              final int transmode, final String beginTime,
                                              final String endTime, final String expand,
                                              final String traceId, final String spanId) {
        return getVnscObservable()
                .flatMap(new Function<String, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(String vnscService)
                            throws Exception {
                        String version = getComponentVersion("vnsc");
                        if (TextUtils.isEmpty(version)) {
                            return Single.just(vnscService);
                        } else {
                            if (CommonUtils.compareVersions(version, "1.9.0") >= 0) {
                                GLog.i(TAG, "getRecordParam from sac service");
                                return getSacObservable();
                            }
                        }
                        return Single.just(vnscService);
                    }
                })
                .flatMap(
                        new Function<String, SingleSource<HikApiResponse<RecordParam>>>() {
                            @Override
                            public SingleSource<HikApiResponse<RecordParam>> apply(String vnscService)
                                    throws Exception {
                                Map params = new HashMap();
                                params.put("indexCode", indexCode);
                                params.put("netZoneCode", AddressService.multiRouteId());
                                params.put("recordStyle", recordStyle);
                                params.put("transmode", transmode);
                                params.put("dataType", 0);
                                params.put("startTime", beginTime);
                                params.put("endTime", endTime);
                                if (!TextUtils.isEmpty(expand)) {
                                    params.put("expand", expand);
                                }
                                return getVmsApiService(vnscService).getPlaybackParam(
                                        AddressService.getToken(),
                                        traceId,
                                        spanId,
                                        ApiFactory.toRequestBody(params));
                            }
                        })
                .map(new Function<HikApiResponse<RecordParam>, RecordParam>() {
                    @Override
                    public RecordParam apply(HikApiResponse<RecordParam> recordParamHikApiResponse)
                            throws Exception {
                        RecordParam recordParam = successData(recordParamHikApiResponse);
                        recordParam.setToken(AddressService.getToken());
                        return recordParam;
                    }
                });
    }

    /**
     * Builds playback segments from EZOpenSDK record searches instead of the platform. recordStyle
     * 1 searches the device's own storage and 6 searches cloud storage; any other value emits a
     * RecordParam with no list set. Each file's start and stop times are formatted with TimeUtils2
     * into one RecordSegment. The blocking SDK searches run inside subscribe, which subscribeOn
     * moves to the io scheduler.
     */
    @Override
    public Single<RecordParam> getEZRecordParam(int recordStyle, String deviceSerialNum,
                                                int channelNum, Calendar calendarStart,
                                                Calendar calendarEnd) {
        return Single
                .create(new SingleOnSubscribe<RecordParam>() {
                    @Override
                    public void subscribe(SingleEmitter<RecordParam> emitter) throws Exception {
                        RecordParam recordParam = new RecordParam();
                        if (recordStyle == 1) {
                            List<EZDeviceRecordFile> ezDeviceRecordFiles = EZOpenSDK.getInstance()
                                    .searchRecordFileFromDevice(
                                            deviceSerialNum,
                                            channelNum,
                                            calendarStart,
                                            calendarEnd
                                    );
                            // A null or empty search result emits a RecordParam whose segment list
                            // is explicitly null rather than empty, so callers must null-check the
                            // list.
                            if (ezDeviceRecordFiles == null || ezDeviceRecordFiles.isEmpty()) {
                                // 未查询到录像
                                recordParam.setSegmentList(null);
                                emitter.onSuccess(recordParam);
                                return;
                            }
                            LinkedList<RecordSegment> segments = new LinkedList<>();
                            for (EZDeviceRecordFile ezDeviceRecordFile : ezDeviceRecordFiles) {
                                RecordSegment segment = new RecordSegment();
                                segment.setBeginTime(
                                        TimeUtils2.formatTime(ezDeviceRecordFile.getStartTime()));
                                segment.setEndTime(
                                        TimeUtils2.formatTime(ezDeviceRecordFile.getStopTime()));
                                segments.add(segment);
                            }
                            recordParam.setSegmentList(segments);
                        } else if (recordStyle == 6) {
                            List<EZCloudRecordFile> records = EZOpenSDK.getInstance()
                                    .searchRecordFileFromCloud(
                                            deviceSerialNum,
                                            channelNum,
                                            calendarStart,
                                            calendarEnd
                                    );
                            if (records == null || records.isEmpty()) {
                                // 未查询到录像
                                recordParam.setSegmentList(null);
                                emitter.onSuccess(recordParam);
                                return;
                            }
                            LinkedList<RecordSegment> segments = new LinkedList<>();
                            for (EZCloudRecordFile record : records) {
                                RecordSegment segment = new RecordSegment();
                                segment.setBeginTime(TimeUtils2.formatTime(record.getStartTime()));
                                segment.setEndTime(TimeUtils2.formatTime(record.getStopTime()));
                                segments.add(segment);
                            }
                            recordParam.setSegmentList(segments);
                        }
                        emitter.onSuccess(recordParam);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetches preview parameters and the camera's privilege concurrently and merges them; if
     * either fails, the result fails. Both requests share the caller's traceId. The preview
     * request keeps the caller's spanId, while the privilege request gets a freshly generated UUID
     * span id, so the two requests carry distinct span ids.
     */
    @Override
    public Single<PreviewParam> getFullPreviewParam(final String indexCode, int streamType,
                                                    int transmode, String expand, final String traceId, final String spanId) {
        String responseSpanId = CommonUtils.generateUuid();
        return Single.zip(getPreviewParam(indexCode, streamType, transmode, expand, traceId, spanId),
                getResourcePrivilege(indexCode, traceId, responseSpanId),
                new BiFunction<PreviewParam, ResourcePrivilege, PreviewParam>() {
                    @Override
                    public PreviewParam apply(PreviewParam previewParam, ResourcePrivilege resourcePrivilege) throws Exception {
                        previewParam.setResourcePrivilege(resourcePrivilege);
                        return previewParam;
                    }
                });
    }

    /**
     * Preview counterpart of getEzvizDeviceDetails. needResourcePriviilege picks
     * getFullPreviewParam or getPreviewParam. For VMS 1.3.0 or later, the validate code for the
     * same camera is fetched in parallel on io and set on the result. An empty version string
     * counts as old and skips the code.
     */
    @Override
    public Single<PreviewParam> getPreviewParamAndVerifyCode(String indexCode, int streamType,
                                                             int transmode, String expand,
                                                             String traceId, String spanId,
                                                             boolean needResourcePriviilege) {
        final Single<PreviewParam> previewParamSingle;
        if (needResourcePriviilege) {
            previewParamSingle = getFullPreviewParam(indexCode, streamType, transmode, expand, traceId, spanId);
        } else {
            previewParamSingle = getPreviewParam(indexCode, streamType, transmode, expand, traceId, spanId);
        }
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<PreviewParam>>() {
            @Override
            public SingleSource<PreviewParam> apply(String s) throws Exception {
                if (TextUtils.isEmpty(s)) {
                    return previewParamSingle;
                } else {
                    if (CommonUtils.compareVersions(s, "1.3.0") >= 0) {
                        return Single.zip(previewParamSingle.subscribeOn(Schedulers.io()),
                                getEzvizValidateCode(indexCode).subscribeOn(Schedulers.io()),
                                new BiFunction<PreviewParam, String, PreviewParam>() {
                                    @Override
                                    public PreviewParam apply(PreviewParam previewParam, String validateCode) throws Exception {
                                        previewParam.setValidateCode(validateCode);
                                        return previewParam;
                                    }
                                });
                    } else {
                        return previewParamSingle;
                    }
                }
            }
        });
    }

    /**
     * Playback counterpart of getFullPreviewParam. It zips record parameters with the camera's
     * privilege, sharing traceId and giving the privilege request a new UUID span id.
     */
    @Override
    public Single<RecordParam> getFullRecordParam(final String indexCode, int recordStyle,
                                                  int transmode, String beginTime, String endTime,
                                                  String expand, final String traceId, String spanId) {
        String responseSpanId = CommonUtils.generateUuid();
        return Single.zip(getRecordParam(indexCode, recordStyle, transmode, beginTime, endTime, expand, traceId, spanId),
                getResourcePrivilege(indexCode, traceId, responseSpanId),
                new BiFunction<RecordParam, ResourcePrivilege, RecordParam>() {
                    @Override
                    public RecordParam apply(RecordParam recordParam, ResourcePrivilege resourcePrivilege) throws Exception {
                        recordParam.setResourcePrivilege(resourcePrivilege);
                        return recordParam;
                    }
                });
    }

    /**
     * Playback counterpart of getPreviewParamAndVerifyCode. It chooses full or plain record
     * parameters, then adds the validate code only when the VMS version is non-empty and at least
     * 1.3.0.
     */
    @Override
    public Single<RecordParam> getRecordParamAndVerifyCode(String indexCode, int recordStyle,
                                                           int transmode, String beginTime,
                                                           String endTime, String expand,
                                                           String traceId, String spanId,
                                                           boolean needResourcePriviilege) {
        final Single<RecordParam> recordParamSingle;
        if (needResourcePriviilege) {
            recordParamSingle = getFullRecordParam(indexCode, recordStyle, transmode,
                    beginTime, endTime, expand, traceId, spanId);
        } else {
            recordParamSingle = getRecordParam(indexCode, recordStyle, transmode,
                    beginTime, endTime, expand, traceId, spanId);
        }
        return getVmsServiceVersion().flatMap(new Function<String, SingleSource<RecordParam>>() {
            @Override
            public SingleSource<RecordParam> apply(String s) throws Exception {
                if (TextUtils.isEmpty(s)) {
                    return recordParamSingle;
                } else {
                    if (CommonUtils.compareVersions(s, "1.3.0") >= 0) {
                        return Single.zip(recordParamSingle.subscribeOn(Schedulers.io()),
                                getEzvizValidateCode(indexCode).subscribeOn(Schedulers.io()),
                                new BiFunction<RecordParam, String, RecordParam>() {
                                    @Override
                                    public RecordParam apply(RecordParam recordParam, String validateCode) throws Exception {
                                        recordParam.setValidateCode(validateCode);
                                        return recordParam;
                                    }
                                });
                    } else {
                        return recordParamSingle;
                    }
                }
            }
        });
    }

    /**
     * Zips EZOpenSDK record segments with the platform privilege of resourceIndexCode. Unlike the
     * VMS paths, no trace or span id is sent.
     */
    @Override
    public Single<RecordParam> getFullEZRecordParam(int recordStyle, final String resourceIndexCode, String deviceSerialNum,
                                                    int channelNum, Calendar calendarStart, Calendar calendarEnd) {
        return Single.zip(getEZRecordParam(recordStyle, deviceSerialNum, channelNum, calendarStart, calendarEnd),
                getResourcePrivilege(resourceIndexCode, null, null),
                new BiFunction<RecordParam, ResourcePrivilege, RecordParam>() {
                    @Override
                    public RecordParam apply(RecordParam recordParam, ResourcePrivilege resourcePrivilege) throws Exception {
                        recordParam.setResourcePrivilege(resourcePrivilege);
                        return recordParam;
                    }
                });
    }

    private synchronized String modifyProtocol(String currentServiceAddress, String key) {
        URI uri = URI.create(currentServiceAddress);
        String oldProtocol = uri.getScheme();
        if (TextUtils.equals(oldProtocol, "http")) {
            // 请求失败，要切换httpsport重新请求
            GLog.e(TAG, "HTTP request failed and changed to HTTPS request!");
            String httpsAddress = currentServiceAddress.replace(oldProtocol, "https");
            putServiceAddress(key, httpsAddress);
            return httpsAddress;
        }
        return null;
    }

    @Override
    public Single<String> getDASAddress(final String indexCode) {
        return Single.zip(getAddressObservable("@bic", "bic"),
                getAddressObservable("dac", "dms"),
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String bicService, String dmsService) throws Exception {
                        final String key = "dacdms" + indexCode;
                        if (!TextUtils.isEmpty(getServiceAddress(key))) {

                            GLog.v(TAG, "subscribe: get DASAddress with HashMap");
                            return getServiceAddress(key);
                        } else {
                            int result = CommonUtils.compareVersions(getComponentVersion("@bic"), "1.3.0");
                            if (result >= 0) {
                                GLog.v(TAG, "getDASAddress Current @bic version >= 1.3.0");
                                Map<String, Object> params = new HashMap<>();
                                params.put("serviceIndexCode", "vss_web");
                                params.put("channelIndexCode", indexCode);
                                params.put("multiRouteId", AddressService.multiRouteId());

                                // The newer @bic path always uses the v2 das path; only the older
                                // branch chooses between v1 and v2.
                                String path = "dms/v2/das";

                                Call<HikApiResponse<QueryDASService>> todo = getVmsApiService(dmsService).
                                        queryDasService(AddressService.getToken(), path, params);
                                Response<HikApiResponse<QueryDASService>> response = todo.execute();
                                HikApiResponse<QueryDASService> hikApiResponse = HikApiResponse.parse(response);
                                QueryDASService queryDASService = successData(hikApiResponse);
                                String serviceIndexCode = queryDASService.getIndexCode();
                                GLog.v(TAG, "das serviceIndexCode = " + serviceIndexCode);
                                List<HiService> hiServices = HiCoreServerClient.getInstance().queryProxyedAddresses(null,
                                        null, serviceIndexCode);
                                String service = null;
                                if (hiServices != null && !hiServices.isEmpty()) {
                                    HiServiceAddress targetServiceAddress = AddressService
                                            .getTargetServiceAddress(hiServices.get(0).getServiceAddresses(), "webPort");
                                    if (targetServiceAddress != null) {
                                        service = MessageFormat
                                                .format("{0}://{1}:{2}{3}/", targetServiceAddress.getNetProtocol(),
                                                        AddressService.getServiceHost(targetServiceAddress),
                                                        String.valueOf(targetServiceAddress.getPort()),
                                                        targetServiceAddress.getContext());
                                    }
                                    // Only a non-empty address is cached, so a failed resolution
                                    // is attempted again on the next call.
                                    if (!TextUtils.isEmpty(service)) {
                                        putServiceAddress(key, service);
                                    }
                                    return service;
                                }
                                return null;
                            } else {
                                String dacPath = "dms/v1/das";
                                String dmsVersion = getComponentVersion("dac");
                                // dac below 1.5.0 keeps the v1 path. 1.5.0 or later switches to v2
                                // and to the address-list reply handled in the branch below.
                                if (CommonUtils.compareVersions(dmsVersion, "1.5.0") >= 0) {
                                    dacPath = "dms/v2/das";
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("serviceIndexCode", "vss_web");
                                params.put("channelIndexCode", indexCode);
                                params.put("multiRouteId", AddressService.multiRouteId());

                                Call<HikApiResponse<QueryDASService>> todo = getVmsApiService(
                                        dmsService).queryDasService(AddressService.getToken(),
                                        dacPath, params);
                                Response<HikApiResponse<QueryDASService>> response = todo.execute();
                                HikApiResponse<QueryDASService> hikApiResponse = HikApiResponse
                                        .parse(response);
                                QueryDASService queryDASService = successData(hikApiResponse);
                                if (CommonUtils.compareVersions(getComponentVersion("dac"), "1.5.0") >= 0) {
                                    URL url = new URL(dmsService);
                                    String protocol = url.getProtocol();
                                    String service = null;
                                    if (queryDASService == null || queryDASService.getAddressList() == null
                                            || queryDASService.getAddressList().isEmpty()) {
                                        return null;
                                    }
                                    List<DACAddress> addressList = queryDASService.getAddressList();
                                    DACAddress currentAddress = null;
                                    // Scans every address and keeps the last webPort entry whose
                                    // protocol matches the scheme of the dms address. There is no
                                    // break, so with two matches the later one wins. When none
                                    // match, the fallback below takes the first entry regardless
                                    // of its key or protocol.
                                    for (DACAddress address : addressList) {
                                        if (TextUtils.equals(address.getKey(), "webPort")
                                                && TextUtils.equals(protocol, address.getNetprotocol())) {
                                            currentAddress = address;
                                        }
                                    }
                                    if (currentAddress == null) {
                                        // 无协议地址，取第一个地址
                                        currentAddress = addressList.get(0);
                                    }
                                    String host = getServiceHost(currentAddress);
                                    if (!TextUtils.isEmpty(host)) {
                                        service = MessageFormat.format("{0}://{1}:{2}/",
                                                currentAddress.getNetprotocol(),
                                                host,
                                                String.valueOf(currentAddress.getPort()));
                                    }
                                    if (!TextUtils.isEmpty(service)) {
                                        putServiceAddress(key, service);
                                    }
                                    return service;
                                } else {
                                    // Oldest reply format: only the first multi-route address is
                                    // used and its webPort is put behind a fixed http scheme. Any
                                    // missing link in that chain, or an empty host, ends the
                                    // lookup with null and nothing is cached.
                                    if (queryDASService == null || queryDASService.getMultiRouteAddress() == null
                                            || queryDASService.getMultiRouteAddress().getAddressList() == null
                                            || queryDASService.getMultiRouteAddress().getAddressList().get(0) == null
                                            || queryDASService.getMultiRouteAddress().getAddressList().get(0).getPort() == null) {
                                        return null;
                                    }

                                    String host = getServiceHost(queryDASService.getMultiRouteAddress().getAddressList().get(0));
                                    if (TextUtils.isEmpty(host)) {
                                        return null;
                                    }
                                    String service = MessageFormat.format("http://{0}:{1}/",
                                            host,
                                            String.valueOf(queryDASService.getMultiRouteAddress().getAddressList().get(0).getPort().getWebPort()));
                                    if (!TextUtils.isEmpty(service)) {
                                        putServiceAddress(key, service);
                                    }
                                    return service;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Chooses the host part of a DAS URL: the IP when shouldUseIp says so or no domain name is
     * set, otherwise the domain name. A null address gives an empty string, which callers treat as
     * no usable host.
     */
    private String getServiceHost(DACAddress address) {
        if (address == null) {
            return "";
        }
        String ip = address.getIp();
        String domainName = address.getDomainName();
        if (shouldUseIp() || TextUtils.isEmpty(domainName)) {
            return ip;
        }
        return domainName;
    }

    /**
     * Same host rule for the QueryAddress entries of the NCG reply.
     */
    private String getServiceHost(QueryAddress address) {
        if (address == null) {
            return "";
        }
        String ip = address.getIp();
        String domainName = address.getDomainName();
        if (shouldUseIp() || TextUtils.isEmpty(domainName)) {
            return ip;
        }
        return domainName;
    }

    /**
     * Posts one method-and-params DAS command and reports whether the reply is not flagged as an
     * error. An IOException such as a refused connection is printed and counts as failure, which
     * lets the caller try the https fallback. Other exceptions propagate into the Rx chain.
     */
    private boolean sendDasRequest(String serviceAddress, Map<String, Object> headerMap,
                                   Map<String, Object> baseBuilderMap) {
        boolean isSuccess = false;
        try {
            Call<HikApiResponse<Object>> todo = getVmsApiService(serviceAddress)
                    .daf(headerMap, ApiFactory.toRequestBody(baseBuilderMap));
            Response<HikApiResponse<Object>> response = todo.execute();

            HikApiResponse<Object> hikApiResponse = HikApiResponse.parse(response);
            isSuccess = !hikApiResponse.isError();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Sends a pan, tilt or zoom command to the camera's DAS. The body carries command, action,
     * speed and a lockTime of 0. The envelope names method PTZControl with the body as a
     * JSONObject, and the headers carry the token, channel and the vss ability. A failed send is
     * retried once over https when the address used http.
     */
    @SuppressLint("CheckResult")
    private void sendPtzControlNotCascade(final String indexCode, final @PTZCmd.Action int action,
                                          final @PTZCmd.Control int cmd, final int speed, final String cameraName) {
        getDASAddress(indexCode).map(new Function<String, Boolean>() {
            // 不跨域的请求这种方式
            @Override
            public Boolean apply(String serviceAddress) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("command", cmd);
                body.put("channelIndexCode", indexCode);
                body.put("priority", "");
                body.put("userId", "");
                body.put("action", action);
                body.put("speed", speed);
                body.put("lockTime", 0);

                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json");
                headerMap.put("Token", getToken());
                headerMap.put("ChannelIndexCode", indexCode);
                headerMap.put("Ability", "vss");
                Map<String, Object> baseBuilderMap = new HashMap<>();
                baseBuilderMap.put("method", "PTZControl");
                baseBuilderMap.put("params", new JSONObject(body));
                boolean sent = sendDasRequest(serviceAddress, headerMap, baseBuilderMap);
                if (!sent) {
                    // The key passed here must equal the dacdms cache key used in getDASAddress,
                    // so the https address replaces the cached http one.
                    String newServiceAddress = modifyProtocol(serviceAddress, "dacdms" + indexCode);
                    if (newServiceAddress != null) {
                        sent = sendDasRequest(newServiceAddress, headerMap, baseBuilderMap);
                    }
                }
                return sent;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Logging runs in both consumers, so an entry is written even when the address
                // lookup or the send failed.
                writePtzBLog(indexCode, action, cmd, cameraName, speed);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                writePtzBLog(indexCode, action, cmd, cameraName, speed);
            }
        });
    }

    /**
     * Sets or recalls a preset through the DAS. presentCmd 8 sends SetPreset, 39 sends GotoPreset,
     * and any other value sends an empty method name. It uses the same headers and single https
     * retry as PTZ control. The subscribing BiConsumer ignores both result and error, and no
     * business log is written.
     */
    private void sendPtzPresetNotCascade(final String indexCode, final @PTZCmd.Preset int presentCmd,
                                         final int presetIndex) {
        getDASAddress(indexCode).map(new Function<String, Boolean>() {
            // 不跨域的请求这种方式
            @Override
            public Boolean apply(String serviceAddress) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("channelIndexCode", indexCode);
                body.put("priority", "");
                body.put("userId", "");
                body.put("presetIndex", presetIndex);

                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json");
                headerMap.put("Token", getToken());
                headerMap.put("ChannelIndexCode", indexCode);
                headerMap.put("Ability", "vss");
                String requestMethodStr = "";
                if (presentCmd == 8) {
                    requestMethodStr = "SetPreset";
                } else if (presentCmd == 39) {
                    requestMethodStr = "GotoPreset";
                }
                Map<String, Object> baseBuilderMap = new HashMap<>();
                baseBuilderMap.put("method", requestMethodStr);
                baseBuilderMap.put("params", new JSONObject(body));
                boolean sent = sendDasRequest(serviceAddress, headerMap, baseBuilderMap);
                if (!sent) {
                    String newServiceAddress = modifyProtocol(serviceAddress, "dacdms" + indexCode);
                    if (newServiceAddress != null) {
                        sent = sendDasRequest(newServiceAddress, headerMap, baseBuilderMap);
                    }
                }
                return sent;
            }
        }).subscribe((result, throwable) -> { });
    }

    /**
     * Sends a select-and-zoom box, given by start and end coordinates, as method PTZSelZoom
     * through the DAS, with the same single https retry. The outcome is ignored.
     */
    private void sendPtzSelZoomNotCascade(final String indexCode, final int startX, final int startY, final int endX,
                                          final int endY) {
        getDASAddress(indexCode).map(new Function<String, Boolean>() {
            // 不跨域的请求这种方式
            @Override
            public Boolean apply(String serviceAddress) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("channelIndexCode", indexCode);
                body.put("priority", "");
                body.put("userId", "");
                body.put("startX", startX);
                body.put("startY", startY);
                body.put("endX", endX);
                body.put("endY", endY);

                Map<String, Object> headerMap = new HashMap<>();
                headerMap.put("Content-Type", "application/json");
                headerMap.put("Token", getToken());
                headerMap.put("ChannelIndexCode", indexCode);
                headerMap.put("Ability", "vss");
                Map<String, Object> baseBuilderMap = new HashMap<>();
                baseBuilderMap.put("method", "PTZSelZoom");
                baseBuilderMap.put("params", new JSONObject(body));
                boolean sent = sendDasRequest(serviceAddress, headerMap, baseBuilderMap);
                if (!sent) {
                    String newServiceAddress = modifyProtocol(serviceAddress, "dacdms" + indexCode);
                    if (newServiceAddress != null) {
                        sent = sendDasRequest(newServiceAddress, headerMap, baseBuilderMap);
                    }
                }
                return sent;
            }
        }).subscribe((result, throwable) -> { });
    }

    /**
     * Cascaded counterpart of sendDasRequest: posts the envelope to the NCG sub-service at the
     * given path with the session token. An IOException counts as failure; success means the reply
     * is not flagged as an error.
     */
    private boolean controlService(String serviceAddress, String path, Map<String, Object> baseBuilderMap) {
        boolean isSuccess = false;
        try {
            Call<HikApiResponse<Object>> todo = getVmsApiService(serviceAddress).
                    controlService(getToken(), path, ApiFactory.toRequestBody(baseBuilderMap));
            Response<HikApiResponse<Object>> response = todo.execute();

            HikApiResponse<Object> hikApiResponse = HikApiResponse.parse(response);
            isSuccess = !hikApiResponse.isError();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    public Single<String> getNCGSubServiceAddress(final String indexCode) {
        return Single.zip(getAddressObservable("@bic","bic"),
                getAddressObservable("ncg","ncgweb"),
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String bicService, String ncgService) throws Exception {
                        final String key = "ncgncgweb" + indexCode;
                        if (!TextUtils.isEmpty(getServiceAddress(key))) {
                            GLog.v("ISMSDataResource", "subscribe: get NCGSubServiceAddress with HashMap");
                            return getServiceAddress(key);
                        } else {
                            int result = CommonUtils.compareVersions(getComponentVersion("@bic"), "1.3.0");
                            if (result >= 0) {
                                GLog.v("VMSRemoteVideoDataResource", "getNCGSubServiceAddress Current @bic version >= 1.3.0");
                                Call<HikApiResponse<QueryNCGService>> todo = getVmsApiService(ncgService).querySubService(AddressService.getToken(), indexCode, AddressService.multiRouteId());
                                Response<HikApiResponse<QueryNCGService>> response = todo.execute();
                                HikApiResponse<QueryNCGService> hikApiResponse = HikApiResponse.parse(response);
                                QueryNCGService queryNCGService = successData(hikApiResponse);
                                String serviceIndexCode = queryNCGService.getServiceCode();
                                GLog.v("VMSRemoteVideoDataResource", "ncg serviceIndexCode = " + serviceIndexCode);
                                List<HiService> hiServices = HiCoreServerClient.getInstance().queryProxyedAddresses(null,
                                        null, serviceIndexCode);
                                String service = null;
                                if (hiServices != null && !hiServices.isEmpty()) {
                                    HiServiceAddress targetServiceAddress = AddressService
                                            .getTargetServiceAddress(hiServices.get(0).getServiceAddresses(), "httpPort");
                                    if (targetServiceAddress != null) {
                                        service = MessageFormat
                                                .format("{0}://{1}:{2}{3}/{4}/", targetServiceAddress.getNetProtocol(),
                                                        AddressService.getServiceHost(targetServiceAddress),
                                                        String.valueOf(targetServiceAddress.getPort()),
                                                        targetServiceAddress.getContext(),
                                                        queryNCGService.getServiceType());
                                    }
                                    if (!TextUtils.isEmpty(service)) {
                                        putServiceAddress(key, service);
                                    }
                                    return service;
                                }
                                return null;
                            } else {
                                Call<HikApiResponse<QueryNCGService>> todo = getVmsApiService(
                                        ncgService).querySubService(AddressService.getToken(),
                                        indexCode, AddressService.multiRouteId());
                                Response<HikApiResponse<QueryNCGService>> response = todo.execute();
                                HikApiResponse<QueryNCGService> hikApiResponse = HikApiResponse
                                        .parse(response);
                                QueryNCGService queryNCGService = successData(hikApiResponse);
                                if (queryNCGService == null
                                        || queryNCGService.getMultiRouteAddressList() == null
                                        || queryNCGService.getMultiRouteAddressList().isEmpty()) {
                                    return null;
                                }
                                List<QueryMultiRouteAddress> multiRouteAddressLists = queryNCGService
                                        .getMultiRouteAddressList();
                                QueryMultiRouteAddress queryMultiRouteAddress = null;
                                // Takes the first multi-route entry whose id equals the current
                                // multiRouteId parsed as an integer. A non-numeric id throws
                                // NumberFormatException, which fails the Single.
                                for (QueryMultiRouteAddress data : multiRouteAddressLists) {
                                    if (Integer.parseInt(AddressService.multiRouteId()) == data
                                            .getMultiRouteId()) {
                                        queryMultiRouteAddress = data;
                                        break;
                                    }
                                }
                                URL url = new URL(ncgService);
                                String protocol = url.getProtocol();
                                QueryAddress queryAddress = null;
                                if (queryMultiRouteAddress == null
                                        || queryMultiRouteAddress.getAddressList().isEmpty()) {
                                } else {
                                    List<QueryAddress> addressList = queryMultiRouteAddress
                                            .getAddressList();
                                    // Within that entry, the first address whose protocol equals
                                    // the scheme of the ncg address wins because of the break; the
                                    // DAS scan instead keeps the last match.
                                    for (QueryAddress address : addressList) {
                                        if (protocol.equals(address.getNetprotocol())) {
                                            queryAddress = address;
                                            break;
                                        }
                                    }
                                    if (queryAddress == null) {
                                        // 无协议地址，取第一个地址
                                        queryAddress = addressList.get(0);
                                    }

                                }
                                String host = getServiceHost(queryAddress);
                                String service = null;
                                if (queryAddress == null || TextUtils.isEmpty(host) || queryAddress.getPort() == null) {
                                    return null;
                                } else {
                                    service = MessageFormat.format("{0}://{1}:{2}/{3}/",
                                            queryAddress.getNetprotocol(),
                                            host,
                                            String.valueOf("" + queryAddress.getPort().getHttpPort()),
                                            queryNCGService.getServiceType());
                                    if (!TextUtils.isEmpty(service)) {
                                        putServiceAddress(key, service);
                                    }
                                    return service;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Cascaded PTZ command. It uses the same body as the direct path minus lockTime, posted to the
     * camera's ptz path on the NCG sub-service; for camera c1 that path is
     * controlService/v1/camera/c1/ptz. A failure retries once over https through modifyProtocol
     * with the ncgncgweb key, and the business log is written on success and error alike.
     */
    @SuppressLint("CheckResult")
    private void sendPtzControlCascade(final String indexCode, final @PTZCmd.Action int action,
                                       final @PTZCmd.Control int cmd,
                                       final int speed, final String cameraName) {
        getNCGSubServiceAddress(indexCode).map(new Function<String, Object>() {
            // 跨域的请求这种方式
            @Override
            public Object apply(String serviceAddress) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("command", cmd);
                body.put("channelIndexCode", indexCode);
                body.put("priority", "");
                body.put("userId", "");
                body.put("action", action);
                body.put("speed", speed);
                Map<String, Object> baseBuilderMap = new HashMap<>();
                baseBuilderMap.put("method", "PTZControl");
                baseBuilderMap.put("params", new JSONObject(body));
                String path = "controlService/v1/camera" + '/' + indexCode + "/ptz";
                boolean sent = controlService(serviceAddress, path, baseBuilderMap);
                if (!sent) {
                    String newServiceAddress = modifyProtocol(serviceAddress, "ncgncgweb" + indexCode);
                    if (newServiceAddress != null) {
                        sent = controlService(newServiceAddress, path, baseBuilderMap);
                    }
                }
                return sent;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                writePtzBLog(indexCode, action, cmd, cameraName, speed);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                writePtzBLog(indexCode, action, cmd, cameraName, speed);
            }
        });
    }

    /**
     * Cascaded preset command posted to the camera's presets path, with the same 8 and 39 mapping
     * to SetPreset and GotoPreset and an empty method for other values. The outcome is ignored.
     */
    private void sendPtzPresetCascade(final String indexCode, final @PTZCmd.Preset int presentCmd,
                                      final int presetIndex) {
        getNCGSubServiceAddress(indexCode).map(new Function<String, Object>() {
            // 跨域的请求这种方式
            @Override
            public Object apply(String serviceAddress) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("channelIndexCode", indexCode);
                body.put("priority", "");
                body.put("userId", "");
                body.put("presetIndex", presetIndex);

                String requestMethodStr = "";
                if (presentCmd == 8) {
                    requestMethodStr = "SetPreset";
                } else if (presentCmd == 39) {
                    requestMethodStr = "GotoPreset";
                }
                Map<String, Object> baseBuilderMap = new HashMap<>();
                baseBuilderMap.put("method", requestMethodStr);
                baseBuilderMap.put("params", new JSONObject(body));
                String path = "controlService/v1/camera" + '/' + indexCode + "/presets";
                boolean sent = controlService(serviceAddress, path, baseBuilderMap);
                if (!sent) {
                    String newServiceAddress = modifyProtocol(serviceAddress, "ncgncgweb" + indexCode);
                    if (newServiceAddress != null) {
                        sent = controlService(newServiceAddress, path, baseBuilderMap);
                    }
                }
                return sent;
            }
        }).subscribe((result, throwable) -> { });
    }

    /**
     * Cascaded select-zoom that reuses the camera's ptz path with method PTZSelZoom. After the
     * single https retry, the outcome is ignored.
     */
    private void sendPtzSelZoomCascade(final String indexCode, final int startX, final int startY, final int endX,
                                       final int endY) {
        getNCGSubServiceAddress(indexCode).map(new Function<String, Object>() {
            // 跨域的请求这种方式
            @Override
            public Object apply(String serviceAddress) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("channelIndexCode", indexCode);
                body.put("priority", "");
                body.put("userId", "");
                body.put("startX", startX);
                body.put("startY", startY);
                body.put("endX", endX);
                body.put("endY", endY);
                Map<String, Object> baseBuilderMap = new HashMap<>();
                baseBuilderMap.put("method", "PTZSelZoom");
                baseBuilderMap.put("params", new JSONObject(body));
                String path = "controlService/v1/camera" + '/' + indexCode + "/ptz";
                boolean sent = controlService(serviceAddress, path, baseBuilderMap);
                if (!sent) {
                    String newServiceAddress = modifyProtocol(serviceAddress, "ncgncgweb" + indexCode);
                    if (newServiceAddress != null) {
                        sent = controlService(newServiceAddress, path, baseBuilderMap);
                    }
                }
                return sent;
            }
        }).subscribe((result, throwable) -> { });
    }

    /**
     * Only cascade equal to 1 takes the cascaded NCG route; 0 and every other value go directly
     * through the DAS.
     */
    @Override
    public void sendPtzControl(final String indexCode, final @PTZCmd.Action int action,
                               final @PTZCmd.Control int cmd,
                               final int speed, int cascade, final String cameraName) {
        if (cascade == 1) { // 跨域
            sendPtzControlCascade(indexCode, action, cmd, speed, cameraName);
        } else {
            sendPtzControlNotCascade(indexCode, action, cmd, speed, cameraName);
        }
    }

    /**
     * Same integer rule for presets: 1 means cascaded and anything else means direct.
     */
    @Override
    public void sendPtzPreset(String indexCode, int presentCmd, int presetIndex, int cascade) {
        if (cascade == 1) { // 跨域
            sendPtzPresetCascade(indexCode, presentCmd, presetIndex);
        } else { // 不跨域
            sendPtzPresetNotCascade(indexCode, presentCmd, presetIndex);
        }
    }

    /**
     * Same integer rule for select-zoom boxes.
     */
    @Override
    public void sendPtzSelZoom(String indexCode, int startX, int startY, int endX, int endY, int cascade) {
        if (cascade == 1) { // 跨域
            sendPtzSelZoomCascade(indexCode, startX, startY, endX, endY);
        } else { // 不跨域
            sendPtzSelZoomNotCascade(indexCode, startX, startY, endX, endY);
        }
    }

    /**
     * Boolean overloads make the same choice, with true meaning the cascaded NCG route.
     */
    @Override
    public void sendPtzControl(String indexCode, int action, int cmd, int speed, boolean cascade, String cameraName) {
        if (cascade) { // 跨域
            sendPtzControlCascade(indexCode, action, cmd, speed, cameraName);
        } else { // 不跨域
            sendPtzControlNotCascade(indexCode, action, cmd, speed, cameraName);
        }
    }

    @Override
    public void sendPtzPreset(String indexCode, int presentCmd, int presetIndex, boolean cascade) {
        if (cascade) { // 跨域
            sendPtzPresetCascade(indexCode, presentCmd, presetIndex);
        } else { // 不跨域
            sendPtzPresetNotCascade(indexCode, presentCmd, presetIndex);
        }
    }

    @Override
    public void sendPtzSelZoom(String indexCode, int startX, int startY, int endX, int endY, boolean cascade) {
        if (cascade) { // 跨域
            sendPtzSelZoomCascade(indexCode, startX, startY, endX, endY);
        } else { // 不跨域
            sendPtzSelZoomNotCascade(indexCode, startX, startY, endX, endY);
        }
    }

    /**
     * Writes a business log entry for PTZ control only when cmd maps to a direction name and
     * action is 0. For cmd 21 at speed 5 the detail is Up,5. Commands outside 21 to 28, and any
     * non-zero action, are not logged.
     */
    private void writePtzBLog(String indexCode, @PTZCmd.Action int action, @PTZCmd.Control int cmd,
                              String cameraName, int speed) {
        String actionDetail = getActionDetailByPTZCMD(cmd);
        if (TextUtils.isEmpty(actionDetail)) {
            return;
        }
        if (action == 0) {
            BusinessLogUtil.getInstance()
                    .writeLog("log.moduleid.preview.displayName"
                            , "log.objectType.camera.displayName"
                            , cameraName
                            , indexCode
                            , "log.action.controlPtz.displayName"
                            , actionDetail + "," + speed
                            , "log.actionMessageId.vms_preview_control_ptz_detail.message"
                            , true);
        }
    }

    /**
     * Fetches one camera's preset list with a blocking call inside map, so it runs on whichever
     * thread delivers the VMS address. A non-success reply is thrown by successData.
     */
    @Override
    public Single<PtzPresets> getPresetPoints(final String cameraIndexCode) {
        return getVmsObservable().map(new Function<String, PtzPresets>() {
            @Override
            public PtzPresets apply(String s) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("cameraIndexCode", cameraIndexCode);
                Call<HikApiResponse<PtzPresets>> presetPoints = getVmsApiService(s).searchPresetPoints(getToken(), body);
                Response<HikApiResponse<PtzPresets>> execute = presetPoints.execute();
                HikApiResponse<PtzPresets> hikApiResponse = HikApiResponse.parse(execute);
                return successData(hikApiResponse);
            }
        });
    }

    /**
     * Sets the name of a preset index for the current user. It emits true on success; a
     * non-success reply throws HikApiException, so the Single never emits false.
     */
    @Override
    public Single<Boolean> updatePresetPoint(final String cameraIndexCode, final String presetName, final int presetIndex) {
        return getVmsObservable().map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("cameraIndexCode", cameraIndexCode);
                body.put("presetPointIndex", presetIndex);
                body.put("presetPointName", presetName);
                body.put("userId", userIndexCode());

                Call<HikApiResponse<Object>> call = getVmsApiService(s).updatePresetPoints(
                        getToken(), ApiFactory.toRequestBody(body));

                Response<HikApiResponse<Object>> execute = call.execute();
                HikApiResponse<Object> b = HikApiResponse.parse(execute);
                if (!b.isSuccess()) {
                    throw new HikApiException(
                            b.getCode(),
                            b.getMsg()
                    );
                }
                return true;
            }
        });
    }

    /**
     * Deletes a preset index for the current user. Like updatePresetPoint, it emits only true, and
     * failure arrives as an error.
     */
    @Override
    public Single<Boolean> deletePresetPoint(final String cameraIndexCode, final int presetIndex) {
        return getVmsObservable().map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String s) throws Exception {
                Map<String, Object> body = new HashMap<>();
                body.put("cameraIndexCode", cameraIndexCode);
                body.put("presetPointIndex", presetIndex);
                body.put("userId", userIndexCode());
                Call<HikApiResponse<Object>> call = getVmsApiService(s).deletePresetPoints(getToken(), ApiFactory.toRequestBody(body));
                Response<HikApiResponse<Object>> execute = call.execute();
                HikApiResponse<Object> b = HikApiResponse.parse(execute);
                if (!b.isSuccess()) {
                    throw new HikApiException(
                            b.getCode(),
                            b.getMsg()
                    );
                }
                return true;
            }
        });
    }

    /**
     * Maps direction commands 21 to 28 to English direction names for the log. Any other command
     * maps to an empty string, which writePtzBLog reads as a reason not to log.
     */
    private String getActionDetailByPTZCMD(int cmd) {
        String actionDetail = "";
        switch (cmd) {
            case 21:
                actionDetail = "Up";
                break;
            case 22:
                actionDetail = "Down";
                break;
            case 23:
                actionDetail = "Left";
                break;
            case 24:
                actionDetail = "Right";
                break;
            case 25:
                actionDetail = "Up Left";
                break;
            case 26:
                actionDetail = "Up Right";
                break;
            case 27:
                actionDetail = "Down Left";
                break;
            case 28:
                actionDetail = "Down Right";
                break;
        }
        return actionDetail;
    }
}
