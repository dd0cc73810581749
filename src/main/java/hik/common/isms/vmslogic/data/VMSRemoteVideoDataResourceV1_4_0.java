/*
 * Provides camera region, device, capture-picture and platform-time queries, and fetches
 * per-camera secrets that the server returns AES-encrypted under a key set up over ECDH. Region
 * and device lookups go to the IrdsService obtained in the constructor, and their beans are copied
 * into this package's bean types. The other calls take the value emitted by getVmsObservable and
 * pass it to getVmsApiService to reach the Retrofit endpoints. Encrypted calls run getDataKey
 * first, send its token and session id as "Token" and "SecuSID" headers, then decrypt the "SecuDK"
 * response header to unwrap the payload. Callback-style methods deliver results on the Android
 * main thread and return a Disposable the caller can dispose.
 */
package hik.common.isms.vmslogic.data;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.HikApiException;
import hik.common.isms.corewrapper.http.ApiFactory;
import hik.common.isms.corewrapper.support.AddressService;
import hik.common.isms.corewrapper.support.HikApiResponse;
import hik.common.isms.irdsservice.IrdsService;
import hik.common.isms.irdsservice.IrdsServiceFactory;
import hik.common.isms.irdsservice.ResultCallback;
import hik.common.isms.irdsservice.bean.DeviceBean;
import hik.common.isms.irdsservice.bean.ResourceType;
import hik.common.isms.security.DHKeyParams;
import hik.common.isms.security.DHUtils;
import hik.common.isms.security.KeyIv;
import hik.common.isms.vmslogic.data.bean.CapturePictureList;
import hik.common.isms.vmslogic.data.bean.CaptureResourceList;
import hik.common.isms.vmslogic.data.bean.CascadeType;
import hik.common.isms.vmslogic.data.bean.CurrentPlatformTime;
import hik.common.isms.vmslogic.data.bean.DeviceInfo;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.EzvizConfigConstant;
import hik.common.isms.vmslogic.data.bean.EzvizValidateCode;
import hik.common.isms.vmslogic.data.bean.NegotiateResult;
import hik.common.isms.vmslogic.data.bean.RegionBean;
import hik.common.isms.vmslogic.data.bean.RegionList;
import hik.common.isms.vmslogic.data.bean.SortType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;

import retrofit2.Response;

class VMSRemoteVideoDataResourceV1_4_0 extends VMSRemoteVideoDataResource {
    /**
     * Sent to the server as the "AES-supports" field of the negotiation request built in
     * getDataKey.
     */
    private static final String AES_256_CBC_PKCS_5_PADDING = "AES256/CBC/PKCS5Padding";
    private static final String AES_128_CBC_PKCS_5_PADDING = "AES128/CBC/PKCS5Padding";

    /**
     * Fetched once in the constructor and shared by every region and device lookup in this class.
     */
    private final IrdsService mIrdsDataResource;

    VMSRemoteVideoDataResourceV1_4_0() {
        mIrdsDataResource = IrdsServiceFactory.getService();
    }

    @Override
    public void getRootRegions(String token, final InfoCallback<RegionList> callback) {
        // Only camera regions are requested; the service's region bean is converted through
        // transformToVMSRegionList, and error code and message are forwarded unchanged.
        mIrdsDataResource.getRootRegion2(ResourceType.CAMERA, new ResultCallback<hik.common.isms.irdsservice.bean.RegionList>() {
            @Override
            public void onSuccess(hik.common.isms.irdsservice.bean.RegionList regionList) {
                callback.onSuccess(transformToVMSRegionList(regionList));
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    @Override
    public void getRegionsByParent(String parentIndexCode, int curPage, String token,final InfoCallback<RegionList> callback) {
        // Delegates with CascadeType.ALL, so callers of this overload get cascaded and
        // non-cascaded regions alike.
        getRegionsByParentV140(CascadeType.ALL, parentIndexCode, curPage, token, callback);
    }

    @Override
    public void getRegionsByParentV140(CascadeType cascadeType, String parentIndexCode, int curPage, String token, final InfoCallback<RegionList> callback) {
        // Maps this package's enum onto the service's enum; any value other than NOT_CASCADE or
        // CASCADE, including ALL and null, ends up as ALL because the default is set before the
        // checks.
        hik.common.isms.irdsservice.bean.CascadeType type = hik.common.isms.irdsservice.bean.CascadeType.ALL;
        if (cascadeType == CascadeType.NOT_CASCADE) {
            type = hik.common.isms.irdsservice.bean.CascadeType.NOT_CASCADE;
        } else if (cascadeType == CascadeType.CASCADE) {
            type = hik.common.isms.irdsservice.bean.CascadeType.CASCADE;
        }
        // Page size is fixed at 50 and curPage is passed through unchanged, so paging callers step
        // curPage until they have read the total.
        mIrdsDataResource.getRegionsByParent2(parentIndexCode, curPage, 50, type, ResourceType.CAMERA,
                new ResultCallback<hik.common.isms.irdsservice.bean.RegionList>() {
                    @Override
                    public void onSuccess(hik.common.isms.irdsservice.bean.RegionList regionList) {
                        callback.onSuccess(transformToVMSRegionList(regionList));
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onError(code, message);
                    }
                });
    }

    @Override
    public Single<String> getEzvizValidateCode(@NonNull final String cameraIndexCode) {
        // zip waits for both the service address and the encrypted-token result, and fails the
        // whole Single if either source errors. The BiFunction then makes blocking execute()
        // calls, so it runs on whichever thread emits last.
        return Single.zip(getVmsObservable(), getEncryptTokenObservable(),
                new BiFunction<String,DHKeyParamsEx, String>() {
                    @Override
                    public String apply(String vmsNetUrl, DHKeyParamsEx dhKeyParamsEx) throws Exception {
                        String token;
                        // A new session is negotiated on every call; the public key it holds is
                        // needed later to decrypt the response header.
                        NegotiateResult negotiateResult = getDataKey(vmsNetUrl);
                        Map<String, Object> header = new HashMap<>();
                        header.put("Token", negotiateResult.getToken());
                        header.put("SecuSID", negotiateResult.getNegotiateSecuSID());
                        Map<String, Object> body = new HashMap<>();
                        body.put("cameraIndexCode", cameraIndexCode);
                        Response<HikApiResponse<EzvizValidateCode>> response = getVmsApiService(vmsNetUrl)
                                .getEzvizValidateCode(header, ApiFactory.toRequestBody(body)).execute();
                        HikApiResponse<EzvizValidateCode> hikApiResponse = HikApiResponse.parse(response);
                        if (!hikApiResponse.isSuccess()) {
                            throw new HikApiException(hikApiResponse.getCode(), hikApiResponse.getMsg());
                        }
                        // isEncrypt picks the path: 0 returns an empty string without decrypting,
                        // 1 with an empty key fails with code 63963157, and any other value goes
                        // on to header-based decryption.
                        EzvizValidateCode ezvizValidateCode = successData(response.body());
                        int isEncrypt = ezvizValidateCode.getIsEncrypt();
                        token = ezvizValidateCode.getEzvizSafeWatchKey();
                        if (isEncrypt == 0) {
                            return "";
                        }
                        if (isEncrypt == 1) {
                            if (TextUtils.isEmpty(token)) {
                                throw new HikApiException(63963157, "need verifyCode");
                            }
                        }
                        // Decryption runs only when the response carries headers; without headers
                        // the key is returned exactly as the server sent it.
                        Headers responseHeaders = response.headers();
                        if (responseHeaders != null && responseHeaders.size() > 0) {
                            String publicKey = negotiateResult.getPublicKey();
                            if (TextUtils.isEmpty(publicKey)) {
                                throw new HikApiException(63963157, "need verifyCode");
                            } else {
                                String dataKey = responseHeaders.get("SecuDK");

                                // Two layers: the key and IV derived from the negotiated public
                                // key decrypt the "SecuDK" header into a data key, and that data
                                // key with the same IV decrypts the token.
                                KeyIv keyIv = DHUtils.deriveEcdhKeys(publicKey);
                                byte[] aesKey = keyIv.key;
                                byte[] aesIv = keyIv.iv;
                                byte[] decryptDataKey = DHUtils.decryptAes(dataKey, aesKey, aesIv);
                                token = DHUtils.decryptAesToStringDefault(token, decryptDataKey, aesIv);
                            }
                        }

                        return token;
                    }
                });
    }

    /**
     * Builds a fresh ECDH key, asks AddressService for an encrypted token over its public key and
     * parameters, and emits both wrapped together. It subscribes on the io scheduler, and an empty
     * token becomes an error instead of a success.
     */
    private Single<DHKeyParamsEx> getEncryptTokenObservable() {
        return Single.create(new SingleOnSubscribe<DHKeyParamsEx>() {
            @Override
            public void subscribe(SingleEmitter<DHKeyParamsEx> emitter) throws Exception {
                DHKeyParams dhKeyParams = getECDhKeyParams();
                String encryptToken = AddressService.getEncryptToken(dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g);
                if (TextUtils.isEmpty(encryptToken)) {
                    HiError lastError = HiErrorManager.getLastError();
                    if (lastError != null) {
                        // The error code is written out in hex and those digits are read back as a
                        // decimal number; for example 4097 becomes "1001" and then 1001.
                        int errorCode = Integer.valueOf(Integer.toHexString(lastError.getErrorCode()));
                        emitter.onError(new HikApiException(errorCode, lastError.getErrorMessage()));
                    } else {
                        // With no recorded last error, a fixed code 2002 and message are used so
                        // the Single always fails with a HikApiException.
                        emitter.onError(new HikApiException(2002, "current not keepLive"));
                    }
                } else {
                    emitter.onSuccess(new DHKeyParamsEx(encryptToken, dhKeyParams));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Each call generates a new key pair through DHUtils. p and g are set to empty strings, not
     * left null, so the concatenations and request-map entries that read them never see null.
     */
    private DHKeyParams getECDhKeyParams() {
        String publicKey = DHUtils.generateEcdhKey(415);
        DHKeyParams dhKeyParams = new DHKeyParams();
        dhKeyParams.publicKey = publicKey;
        dhKeyParams.p = "";
        dhKeyParams.g = "";
        return dhKeyParams;
    }

    /**
     * Negotiates a session, asks for the two named config values, and throws a HikApiException
     * when the parsed response is not a success. When headers are present and the config is
     * non-null, both fields are decrypted in place; otherwise they are returned as received.
     */
    @Override
    protected EzvizConfig getEzvizConfigFromVMS(String cameraIndexCode) throws IOException {
        NegotiateResult negotiateResult = getDataKey(cameraIndexCode);
        Map<String, Object> header = new HashMap<>();
        header.put("Token", negotiateResult.getToken());
        header.put("SecuSID", negotiateResult.getNegotiateSecuSID());
        // Both names go in one request as a single array, so one response carries both the token
        // and the app key.
        String[] configNames = {"ezviz_token", "ezviz_app_key"};
        Map<String, Object> body = new HashMap<>();
        body.put("configNames", configNames);
        Response<HikApiResponse<EzvizConfig>> response = getVmsApiService(cameraIndexCode).ezvizConfigs(header, ApiFactory.toRequestBody(body)).execute();
        HikApiResponse<EzvizConfig> hikApiResponse = HikApiResponse.parse(response);
        if (!hikApiResponse.isSuccess()) {
            throw new HikApiException(hikApiResponse.getCode(), hikApiResponse.getMsg());
        }
        EzvizConfig ezvizConfig = successData(response.body());
        Headers responseHeaders = response.headers();
        if (responseHeaders != null && responseHeaders.size() > 0) {
            if (ezvizConfig != null) {
                String dataKey = responseHeaders.get("SecuDK");
                KeyIv keyIv = DHUtils.deriveEcdhKeys(negotiateResult.getPublicKey());
                byte[] aesKey = keyIv.key;
                byte[] aesIv = keyIv.iv;
                byte[] decryptDataKey = DHUtils.decryptAes(dataKey, aesKey, aesIv);
                // Both fields use the same data key and IV, which is derived from the public key
                // returned by getDataKey.
                String appKey = DHUtils.decryptAesToStringDefault(ezvizConfig.getEzvizAppKey(), decryptDataKey, aesIv);
                String token = DHUtils.decryptAesToStringDefault(ezvizConfig.getEzvizToken(), decryptDataKey, aesIv);
                // These static fields are shared across the process, so each successful decrypting
                // call overwrites what the previous one stored.
                EzvizConfigConstant.EZVIZ_APP_KEY = appKey;
                EzvizConfigConstant.EZVIZ_ACESS_TOKEN = token;
                ezvizConfig.setEzvizAppKey(appKey);
                ezvizConfig.setEzvizToken(token);
            }

        }
        return ezvizConfig;
    }

    // Negotiates an ECDH session with the VMS and returns the session id and token for later requests.
    private NegotiateResult getDataKey(String cameraIndexCode) throws IOException {
        // Every failure branch only records a code and message; the single return is on the
        // success path, and all other paths reach the throw at the end.
        String errorMessage;
        int errorCode;
        DHKeyParams dhKeyParams = getECDhKeyParams();
        // Two separate UUIDs are used: this string is sent as the client SecuSID and goes into the
        // token input, while the bytes of a second UUID become the data key that is encrypted and
        // stored on the result.
        String dataKeyStr = DHUtils.generateUuid();
        byte[] dataKey = DHUtils.generateUuid().getBytes();

        // The token input is the session id followed by the public key and the two parameters, in
        // that order.
        String encryptToken = getEncryptToken(dataKeyStr + dhKeyParams.publicKey + dhKeyParams.p + dhKeyParams.g);
        if (TextUtils.isEmpty(encryptToken)) {
            HiError lastError = HiErrorManager.getLastError();
            if (lastError != null) {
                // Same conversion as in getEncryptTokenObservable: hex digits re-read as decimal,
                // so code 4097 gives 1001.
                errorCode = Integer.valueOf(Integer.toHexString(lastError.getErrorCode()));
                errorMessage = lastError.getErrorMessage();
            } else {
                errorCode = 2002;
                errorMessage = "current not keepLive";
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("PublicKey", dhKeyParams.publicKey);
            map.put("SecuSID", dataKeyStr);
            map.put("P", dhKeyParams.p);
            map.put("G", dhKeyParams.g);
            map.put("AES-supports", AES_256_CBC_PKCS_5_PADDING);
            map.put("CurveType", "1");
            // The encrypted token is passed as its own argument, while the key material travels in
            // the JSON body built from the map.
            Response<HikApiResponse<NegotiateResult>> response = getVmsApiService(cameraIndexCode).getDataKey(encryptToken, ApiFactory.toRequestBody(map)).execute();
            HikApiResponse<NegotiateResult> hikApiResponse = HikApiResponse.parse(response);
            if (hikApiResponse.isSuccess()) {
                String secuSid = "";
                Headers responseHeaders = response.headers();
                // The server's SecuSID comes from the response headers, not the body; if it is
                // missing or empty, negotiation fails with 2002 even though the response itself
                // was a success.
                if (responseHeaders != null && responseHeaders.size() > 0) {
                    secuSid = responseHeaders.get("SecuSID");
                }
                if (TextUtils.isEmpty(secuSid)) {
                    errorCode = 2002;
                    errorMessage = "SecuSID is null";
                } else {
                    NegotiateResult negotiateResult = successData(response.body());
                    // Key and IV are derived from the server's public key in the response body;
                    // that same pair is later used by callers to decrypt "SecuDK".
                    KeyIv keyIv = DHUtils.deriveEcdhKeys(negotiateResult.getPublicKey());
                    byte[] encryptDataKey = keyIv.key;
                    byte[] encryptIv = keyIv.iv;
                    String encryptedDataKey = DHUtils.encryptAes(dataKey, encryptDataKey, encryptIv);
                    // The token handed back is built from the SecuSID the server returned, not
                    // from the UUID this method sent.
                    String encryptedSecuSID = getEncryptToken(secuSid);
                    negotiateResult.setEncryptDataKey(encryptedDataKey);
                    negotiateResult.setNegotiateSecuSID(secuSid);
                    negotiateResult.setToken(encryptedSecuSID);
                    return negotiateResult;
                }
            } else {
                errorCode = hikApiResponse.getCode();
                errorMessage = hikApiResponse.getMsg();
            }
        }
        // Reached for an empty token, a failed response or a missing SecuSID, each carrying the
        // code and message set on that branch.
        throw new HikApiException(errorCode, errorMessage);
    }

    @Override
    public Single<DeviceInfoList> getDeviceDetails(@NonNull String cameraIndexCode) {
        // Looks up a single camera code; only the first returned bean is converted, and total and
        // pageNo are set to 1 no matter how many beans arrive.
        return mIrdsDataResource.getDevicesByCodes(new String[]{cameraIndexCode})
                .flatMap(new Function<DeviceBean[], SingleSource<? extends DeviceInfoList>>() {
                    @Override
                    public SingleSource<? extends DeviceInfoList> apply(DeviceBean[] deviceBeans) throws Exception {
                        if (deviceBeans == null || deviceBeans.length == 0) {
                            return null;
                        }
                        DeviceInfoList deviceInfoList = new DeviceInfoList();
                        deviceInfoList.setTotal(1);
                        deviceInfoList.setPageNo(1);
                        List<DeviceInfo> deviceInfos = new ArrayList<>();
                        deviceInfos.add(copyToDeviceInfo(deviceBeans[0]));
                        deviceInfoList.setList(deviceInfos);
                        return Single.just(deviceInfoList);
                    }
                });
    }

    /**
     * Port and netZoneId arrive as strings: a null value throws from requireNonNull and a
     * non-numeric one throws NumberFormatException, and either becomes an error of the Single that
     * called this.
     */
    private DeviceInfo copyToDeviceInfo(DeviceBean deviceBean){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIp(deviceBean.getIp());
        deviceInfo.setPort(Integer.parseInt(Objects.requireNonNull(deviceBean.getPort())));
        deviceInfo.setDevSerialNum(deviceBean.getDevSerialNum());
        deviceInfo.setDeviceIndexCode(deviceBean.getDeviceCode());
        deviceInfo.setDeviceType(deviceBean.getDeviceType());
        deviceInfo.setIndexCode(deviceBean.getIndexCode());
        deviceInfo.setNetZoneId(Integer.parseInt(Objects.requireNonNull(deviceBean.getNetZoneId())));
        deviceInfo.setBelongIndexCode(deviceBean.getBelongIndexCode());
        deviceInfo.setName(deviceBean.getName());
        deviceInfo.setResourceType(deviceBean.getResourceType());
        deviceInfo.setRegionIndexCode(deviceBean.getRegionIndexCode());
        deviceInfo.setCreateTime(deviceBean.getCreateTime());
        deviceInfo.setDeviceKey(deviceBean.getDeviceKey());
        deviceInfo.setManufacturer(deviceBean.getManufacturer());
        deviceInfo.setUpdateTime(deviceBean.getUpdateTime());
        deviceInfo.setUserName(deviceBean.getUserName());
        deviceInfo.setPassword(deviceBean.getPassword());
        deviceInfo.setTreatyType(deviceBean.getTreatyType());
        return deviceInfo;
    }

    /**
     * A null input, a null list or an empty list all return a new RegionList on which no paging
     * fields or list have been set.
     */
    private RegionList transformToVMSRegionList(hik.common.isms.irdsservice.bean.RegionList regionList) {
        if (regionList == null || regionList.getList() == null || regionList.getList().isEmpty()) {
            return new RegionList();
        }
        RegionList vmsRegionList = new RegionList();
        vmsRegionList.setPageNo(regionList.getPageNo());
        vmsRegionList.setPageSize(regionList.getPageSize());
        vmsRegionList.setTotal(regionList.getTotal());
        List<RegionBean> vmsRegionBeans = new ArrayList<>();
        for (hik.common.isms.irdsservice.bean.RegionBean irdsRegionBean : regionList.getList()) {
            RegionBean vmsRegionBean = new RegionBean();
            vmsRegionBean.setName(irdsRegionBean.getName());
            // The service's cascade type fills isCascade, and its sort value fills order.
            vmsRegionBean.setIsCascade(irdsRegionBean.getCascadeType());
            vmsRegionBean.setExternalIndexCode(irdsRegionBean.getExternalIndexCode());
            vmsRegionBean.setParentIndexCode(irdsRegionBean.getParentIndexCode());
            vmsRegionBean.setRegionIndexCode(irdsRegionBean.getRegionIndexCode());
            vmsRegionBean.setRegionPath(irdsRegionBean.getRegionPath());
            vmsRegionBean.setOrder(irdsRegionBean.getSort());
            vmsRegionBeans.add(vmsRegionBean);
        }
        vmsRegionList.setList(vmsRegionBeans);
        return vmsRegionList;
    }

    @Override
    public Disposable getCaptureResource(final String regionIndexCode, final int curPage, final InfoCallback<CaptureResourceList> callback) {
        // The request sends the session token and the URL-encoded user index code as headers, and
        // pages of 50 regions filtered by regionIndexCode. The response is handled on the main
        // thread through the inherited callback helper.
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CaptureResourceList>>>() {
            @Override
            public SingleSource<HikApiResponse<CaptureResourceList>> apply(String vmsNetUrl) throws Exception {
                Map<String, Object> header = new HashMap<>();
                header.put("token", AddressService.getToken());
                header.put("userId", URLEncoder.encode(AddressService.userIndexCode(), "UTF-8"));
                Map<String, Object> body = new HashMap<>();
                body.put("pageNo", curPage);
                body.put("pageSize", 50);
                body.put("regionIndexCode", regionIndexCode);
                return getVmsApiService(vmsNetUrl)
                        .searchCaptureResources(header, ApiFactory.toRequestBody(body));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<CaptureResourceList>>() {
                    @Override
                    public void accept(HikApiResponse<CaptureResourceList> data) throws Exception {
                        callback(callback, data);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // super.accept runs first; the apiException read on the next line is taken
                        // from the consumer after it has handled the throwable.
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public Disposable searchCaptureResource(final String cameraName, final int curPage, final InfoCallback<CaptureResourceList> callback) {
        // Same endpoint, headers and page size as getCaptureResource, but it filters by searchName
        // instead of regionIndexCode.
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CaptureResourceList>>>() {
            @Override
            public SingleSource<HikApiResponse<CaptureResourceList>> apply(String vmsNetUrl) throws Exception {
                Map<String, Object> header = new HashMap<>();
                header.put("token", AddressService.getToken());
                header.put("userId", URLEncoder.encode(AddressService.userIndexCode(), "UTF-8"));
                Map<String, Object> body = new HashMap<>();
                body.put("pageNo", curPage);
                body.put("pageSize", 50);
                body.put("searchName", cameraName);
                return getVmsApiService(vmsNetUrl)
                        .searchCaptureResources(header, ApiFactory.toRequestBody(body));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<CaptureResourceList>>() {
                    @Override
                    public void accept(HikApiResponse<CaptureResourceList> data) throws Exception {
                        callback(callback, data);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    @Override
    public Disposable getCurrentPlatformTime(final InfoCallback<CurrentPlatformTime> callback) {
        // The only input is the session token; the result and any error both reach the callback on
        // the main thread.
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CurrentPlatformTime>>>() {
            @Override
            public SingleSource<HikApiResponse<CurrentPlatformTime>> apply(String vmsNetUrl) throws Exception {
                return getVmsApiService(vmsNetUrl).getCurrentPlatformTime(AddressService.getToken());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<CurrentPlatformTime>>() {
                    @Override
                    public void accept(HikApiResponse<CurrentPlatformTime> data) throws Exception {
                        callback(callback, data);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

    @Override
    public Single<CurrentPlatformTime> getCurrentPlatformTime() {
        // Single form of the same request: successData unwraps the response, and no thread switch
        // is applied, so emissions stay on whatever thread the request completes on.
        return getVmsObservable()
                .flatMap(new Function<String, SingleSource<? extends HikApiResponse<CurrentPlatformTime>>>() {
                    @Override
                    public SingleSource<? extends HikApiResponse<CurrentPlatformTime>> apply(String vmsNetUrl) throws Exception {
                        return getVmsApiService(vmsNetUrl).getCurrentPlatformTime(AddressService.getToken());
                    }
                })
                .map(new Function<HikApiResponse<CurrentPlatformTime>, CurrentPlatformTime>() {
                    @Override
                    public CurrentPlatformTime apply(HikApiResponse<CurrentPlatformTime> response) throws Exception {
                        return successData(response);
                    }
                });
    }

    @Override
    @SuppressLint("CheckResult")
    public Disposable getCapturePicture(final String startTime, final String endTime, final String[] cameraIndexCodes, @SortType final int sort, final int curPage, final InfoCallback<CapturePictureList> callback) {
        // Besides token and userId, the headers carry domainId parsed as an int from multiRouteId;
        // a non-numeric value throws inside flatMap and reaches the error consumer. The body adds
        // the camera codes, time range, login protocol, sort and a page size of 50.
        return getVmsObservable().flatMap(new Function<String, SingleSource<HikApiResponse<CapturePictureList>>>() {
            @Override
            public SingleSource<HikApiResponse<CapturePictureList>> apply(String vmsNetUrl) throws Exception {
                Map<String, Object> header = new HashMap<>();
                header.put("token", AddressService.getToken());
                header.put("userId", URLEncoder.encode(AddressService.userIndexCode(), "UTF-8"));
                header.put("domainId", Integer.parseInt(AddressService.multiRouteId()));
                Map<String, Object> body = new HashMap<>();
                body.put("pageNo", curPage);
                body.put("pageSize", 50);
                body.put("cameraIndexCodes", cameraIndexCodes);
                body.put("startTime", startTime);
                body.put("endTime", endTime);
                // The login protocol is sent as netProtocol, and the picture list that comes back
                // is handled with the same callback helper as the other paged calls.
                body.put("netProtocol", AddressService.loginProtocol());
                body.put("sort", sort);
                return getVmsApiService(vmsNetUrl).getCapturePictures(header, ApiFactory.toRequestBody(body));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HikApiResponse<CapturePictureList>>() {
                    @Override
                    public void accept(HikApiResponse<CapturePictureList> data) throws Exception {
                        callback(callback, data);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        callback.onError(apiException.getErrorCode(), apiException.getMessage());
                    }
                });
    }

}
