/*
 * Drives one live-preview window: it works out how to fetch a camera's stream and asks
 * RemoteDataSource for the needed URL, device login or SDK config. It then starts, switches, stops
 * and releases playback on one ISMSPlayer, and passes capture, recording, PTZ, fisheye, zoom,
 * audio and voice-talk calls to it. preparePlay picks one of three fetch paths: platform URL,
 * device direct or the EZ SDK. Each path stores its choice in mFetchStreamType so that later stop,
 * record, PTZ and talk calls reach the matching player method. Network replies are observed on the
 * main thread and dropped once the view is inactive, while player calls run on the io scheduler;
 * pending work sits in one CompositeDisposable that both stopPlay and release clear. Results reach
 * the view through onPlayerStatus and onTalkStatus, which update mPlayerStatus and post ISMSState
 * objects to two LiveData streams; most controls act only while mPlayerStatus is 3, which is set
 * on a SUCCESS callback.
 */
package hik.common.isms.vmslogic.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.FileUtils;
import com.gxlog.GLog;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.entity.HiPictureData;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.ApiErrorConsumer;
import hik.common.isms.corewrapper.support.BusinessLogUtil;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.player.ErrorCode;
import hik.common.isms.player.ISMSPlayer;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.ISMSPlayerInjection;
import hik.common.isms.player.ISMSPlayerLib;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.EZDeviceInfo;
import hik.common.isms.player.bean.HC_DeviceInfo;
import hik.common.isms.player.bean.JPEGData;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.utils.ISMSFileUtils;
import hik.common.isms.security.DHUtils;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.RemoteDataSource;
import hik.common.isms.vmslogic.data.RemoteVideoDataResource;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.DeviceInfo;
import hik.common.isms.vmslogic.data.bean.DeviceInfoList;
import hik.common.isms.vmslogic.data.bean.EzvizConfig;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PreviewParam;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.ResourcePrivilege;
import hik.common.isms.vmslogic.data.bean.StringDataType;
import hik.common.isms.vmslogic.data.bean.TalkParam;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

/**
 * 预览窗口Presenter类
 */
public final class PreviewWindowPresenter implements ISMSPlayerCallback.PlayStatusCallback,
        ISMSPlayerCallback.VoiceTalkCallback, PreviewWindowContract.Presenter {

    private static final String TAG = "PreviewWindowPresenter";

    /** 预览窗口View接口 */
    private final PreviewWindowContract.View mView;
    /** 播放器的状态值 */
    @PlayerStatus
    private int mPlayerStatus = 1;
    /** 当前已选择鱼眼展示方式 */
    @PlaceType
    private int mFEPlaceType = 0;
    /** 拉流方式 平台 设备直连 萤石直连 */
    @FetchStreamType
    private int mFetchStreamType = 0;

    /** 当前主子码流 */
    private StreamType mCurStream = StreamType.SUB_STREAM_STANDARD;
    /** SDK标签 */
    private String mDecodeTag = "hikvision";
    /** 取流类型*/
    private int mTransType = 1;
    /** 级联模式 */
    private int mIsCascade = 0;

    /** 是否启硬解码播放 */
    private boolean mIsHardDecode = false;
    /** 是否启智能开关播放 */
    private boolean mIsSmartDetect = false;
    /** 是否直连设备 */
    private boolean mIsDeviceDirectlyConnect = false;
    /** EZ是否直连萤石设备 */
    private boolean mIsEzvizDirectPreview = false;

    /** 是否校验资源权限 */
    private boolean mCheckResourcePrivilege = false;

    /** 播放器实现 */
    @NonNull
    private final ISMSPlayer mPlayer;
    /** 数据仓库对象 */
    @NonNull
    private final RemoteDataSource mDataSource;
    /** 订阅集合类 */
    @NonNull
    private final CompositeDisposable mDisposable;

    /** 播放状态LiveData */
    private MutableLiveData<ISMSState> mPreviewState = new MutableLiveData<>();
    /** 对讲状态LiveData */
    private MutableLiveData<ISMSState> mVoiceTalkState = new MutableLiveData<>();
    /** 播放状态 */
    private ISMSState mPlayState;
    /** 对讲状态 */
    private ISMSState mVoiceState;

    /** 当前设备索引码 */
    private String mDeviceIndexCode;
    /** 当前设备通道码 */
    private int mChannelNo;
    /** 当前播放对应的资源的索引码 */
    private String mCameraIndexCode;
    /** 当前播放对应的资源的名称 */
    private String mCameraName;
    /** 当前对讲对应的资源的索引码 */
    private String mTalkIndexCode;
    /** 当前播放对应的资源的权限 */
    private String[] mResourcePrivilege;
    /** 设备直连用的对象 */
    private HC_DeviceInfo mHCDeviceInfo;
    /** 萤石直连用的对象 */
    private EZDeviceInfo mEZDeviceInfo;

    /** 萤石验证码 */
    private String mEZVerifyCode;
    /** 当前播放的url */
    private String mPreviewUrl;

    /** 录像文件信息 */
    private HiMediaFile mRecordFile;
    /** 开始录像时间戳 */
    private long mStartTimeMillis;
    /** traceId */
    private String mPlayTraceID;
    /** 对讲链路信息 */
    private String mTalkTraceID;
    /** 对讲地址 */
    private String mTalkUrl;

    /** 最新预览截图回调 */
    private PlaySuccessCaptureListener mPlaySuccessCaptureListener;

    /** 3D智能跟踪绘制信息接口 */
    private ISMSPlayerCallback.IVSDrawCallback mIvsDrawCallback;

    /** 请求错误码 */
    private int mQuestErrorCode;

    /**
     * 初始化PreviewWindowPresenter
     * @param view PreviewWindow的View接口对象
     */
    public PreviewWindowPresenter(PreviewWindowContract.View view) {
        // mView is kept for the presenter's whole life; every asynchronous callback checks
        // mView.isActive() before touching state, and setPresenter hands this instance back to the
        // view.
        this.mView = view;
        mView.setPresenter(this);

        // Each presenter owns its own data source, disposable container and player, so clearing
        // mDisposable or stopping the player affects only this window.
        mDataSource = new RemoteVideoDataResource();
        mDisposable = new CompositeDisposable();

        mPlayer = ISMSPlayerInjection.provideNetPlayerFactory();
    }

    /**
     * 设置播放条件
     * @param condition 播放条件配置参数集合类
     */
    @Override
    public void setCameraPlayCondition(@NonNull CameraPlayCondition condition) {
        // Flags copied here are read when preparePlay and the start methods run, so this must be
        // called before startPlay; release sets them all back to false, so they must be set again
        // after a release.
        CommonUtils.checkNotNull(condition, "CameraPlayCondition is empty!");
        mIsSmartDetect = condition.showSmartDetect;
        mIsHardDecode = condition.openHardDecode;
        mCheckResourcePrivilege = condition.checkResourcePrivilege;
        mIsDeviceDirectlyConnect = condition.deviceDirectlyConnect;
        mIsEzvizDirectPreview = condition.ezvizDirectPreview;
        mCurStream = condition.streamType;
        // The IVS draw callback is passed to the player only on the platform path in startPreview;
        // the device-direct and EZ paths never set it.
        mIvsDrawCallback = condition.ivsDrawCallback;
    }

    /**
     * 按设备通道树结构下的ResourceBean播放实况
     * @param mResourceBean 设备通道树结构下的ResourceBean
     */
    @Override
    public void startPlay(@NonNull ResourceBean mResourceBean) {
        // Copies the camera's identity and routing fields; the parent index code becomes
        // mDeviceIndexCode, which the device-direct and EZ lookups query.
        // startPlayByCameraIndexCode also re-enters here once it has resolved a ResourceBean.
        CommonUtils.checkNotNull(mResourceBean, "ResourceBean is empty!");
        mCameraIndexCode = mResourceBean.getIndexCode();
        mCameraName = mResourceBean.getName();
        mTalkIndexCode = mResourceBean.getCameraRelateTalk();

        mDecodeTag = mResourceBean.getDecodeTag();
        mIsCascade = mResourceBean.getIsCascade();
        mTransType = mResourceBean.getTransType();
        mDeviceIndexCode = mResourceBean.getParentIndexCode();
        mChannelNo = mResourceBean.getChannelNo();

        // false marks a fresh start, so the platform path calls startRealPlay and not
        // changeStream.
        preparePlay(false);
    }

    /**
     * 按相机codeIndex播放实况
     * @param cameraIndexCode 所按相机的codeIndex
     * @param decodeTag 视频解码库SDK的标签值
     * @param transType 取流类型
     * @param streamType 主子码流 详见StreamType枚举的stream值
     */
    @Override
    public void startPlay(@NonNull String cameraIndexCode, String decodeTag, int transType, StreamType streamType) {
        CommonUtils.checkNotEmpty(cameraIndexCode, "Resource indexCode is empty!");
        // The preparing status is set here and again inside preparePlay, so againPlay and stopPlay
        // no longer treat the window as released.
        mPlayerStatus = 2;

        // A null streamType keeps the current stream, which is the last changeStream choice or
        // SUB_STREAM_STANDARD after a release.
        if (streamType != null) {
            mCurStream = streamType;
        }

        mCameraIndexCode = cameraIndexCode;
        mDecodeTag = decodeTag;
        mTransType = transType;
        // Forcing EZ direct preview off means this entry never takes the EZ-direct branch; a
        // "ezviz_net" tag goes to getPreviewParamAndVerifyCode instead.
        mIsEzvizDirectPreview = false;
        preparePlay(false);
    }

    /**
     * 预备播放
     * @param isChangeStream 是否为切流操作
     */
    private void preparePlay(boolean isChangeStream) {

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Preparation work before real play");
        mPlayerStatus = 2;
        // The branches are tested in order, and any branch but the last needs mIsCascade other
        // than 1. For example, direct connect on with tag "hikvision" and cascade 0 takes the
        // device path; the same camera with cascade 1 falls through to getPreviewParam.
        if (mIsDeviceDirectlyConnect && TextUtils.equals(mDecodeTag, "hikvision") && mIsCascade != 1) {
            // A cached mHCDeviceInfo from an earlier lookup starts at once, so againPlay and
            // changeStream skip the credential request; release clears the cache.
            if (mHCDeviceInfo != null) {
                startPreviewDE();
            } else {
                getDeviceDetails(mDeviceIndexCode);
            }

        } else if (mIsEzvizDirectPreview && TextUtils.equals(mDecodeTag, "ezviz_net") && mIsCascade != 1) {
            // Order matters here: the SDK must hold an access token before device details are
            // fetched, and device details must exist before startPreviewEZ. initEZOpenSDK
            // continues into getEzvizDeviceDetails by itself.
            if (shouldInitEZ()) {
                initEZOpenSDK();
            } else if (mEZDeviceInfo == null) {
                getEzvizDeviceDetails(mDeviceIndexCode);
            } else {
                startPreviewEZ();
            }
        } else if (TextUtils.equals(mDecodeTag, "ezviz_net") && mIsCascade != 1) {
            // A "ezviz_net" tag without EZ direct preview still plays through the platform, but
            // with a request that also returns a validate code.
            getPreviewParamAndVerifyCode(isChangeStream);
        } else {
            // Every other case, including any cascade resource and unknown tags, plays from a
            // platform URL.
            getPreviewParam(isChangeStream);
        }
    }

    /**
     * 请求获取实况流中心码流地址
     * @param isChangeStream 是否为切流操作
     */
    private void getPreviewParam(boolean isChangeStream) {

        // Each attempt gets a new trace ID. It is appended to the URL in startPreview and exposed
        // through getStringDataType(5); the span ID belongs to this request only.
        mPlayTraceID = CommonUtils.generateUuid();
        String spanId = CommonUtils.generateUuid();
        Single<PreviewParam> single;
        // When privilege checking is on, the full variant is used, and its privilege list in the
        // reply feeds the "preview" check in startPreview.
        if (mCheckResourcePrivilege) {
            single = mDataSource.getFullPreviewParam(mCameraIndexCode, mCurStream.stream,
                    mTransType, getUrlExpand(), mPlayTraceID, spanId);
        } else {
            single = mDataSource.getPreviewParam(mCameraIndexCode, mCurStream.stream,
                    mTransType, getUrlExpand(), mPlayTraceID, spanId);
        }

        mDisposable.add(single
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PreviewParam>() {
                    @Override
                    public void accept(PreviewParam previewParam) throws Exception {
                        // Replies that arrive after the view went inactive are dropped, so no
                        // playback starts on a view that is gone.
                        if (!mView.isActive()) {
                            return;
                        }

                        // A reply without a privilege list keeps the previous mResourcePrivilege
                        // value.
                        if (previewParam.getResourcePrivilege() != null) {
                            mResourcePrivilege = previewParam.getResourcePrivilege().getList();
                        }

                        startPreview(previewParam.getUrl(),
                                previewParam.getToken(),
                                previewParam.getValidateCode(),
                                isChangeStream);
                    }
                }, new ApiErrorConsumer() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // apiException is read only after super.accept has handled the throwable.
                        super.accept(throwable);
                        if (mView.isActive()) {
                            // The request error code is stored so onPlayerStatus can attach it to
                            // the FAILED state as the quest error code.
                            mQuestErrorCode = apiException.getErrorCode();
                            mPreviewUrl = null;
                            // Clearing mPreviewUrl means getStringDataType(4) returns null after a
                            // failed request.
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963143);
                        }
                    }
                }));
    }

    /**
     * 请求获取实况流萤石直继地址
     * @param isChangeStream 是否为切流操作
     */
    private void getPreviewParamAndVerifyCode(boolean isChangeStream) {

        // Same flow as getPreviewParam, but a single call carries mCheckResourcePrivilege as a
        // flag, and the reply's validate code becomes the player's secret key in startPreview.
        mPlayTraceID = CommonUtils.generateUuid();
        String spanId = CommonUtils.generateUuid();
        mDisposable.add(mDataSource.getPreviewParamAndVerifyCode(
                mCameraIndexCode, mCurStream.stream, mTransType,
                getUrlExpand(), mPlayTraceID, spanId, mCheckResourcePrivilege)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PreviewParam>() {
                    @Override
                    public void accept(PreviewParam previewParam) throws Exception {
                        if (!mView.isActive()) {
                            return;
                        }

                        if (previewParam.getResourcePrivilege() != null) {
                            mResourcePrivilege = previewParam.getResourcePrivilege().getList();
                        }

                        startPreview(previewParam.getUrl(),
                                previewParam.getToken(),
                                previewParam.getValidateCode(),
                                isChangeStream);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // Drops the error once the view is inactive; otherwise it records the
                        // request error code and reports FAILED, the same way getPreviewParam
                        // does.
                        if (!mView.isActive()) {
                            return;
                        }
                            mQuestErrorCode = apiException.getErrorCode();
                            mPreviewUrl = null;
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963143);
                    }
                }));
    }

    /**
     * 请求获取设备账号
     * @param deviceIndexCode 设备索引
     */
    private void getDeviceDetails(String deviceIndexCode) {

        Single<DeviceInfoList> single;
        // The privilege-checking variant also sends the camera index code, so the reply can carry
        // that camera's privilege list.
        if (mCheckResourcePrivilege) {
            single = mDataSource.getFullDeviceDetails(mCameraIndexCode, deviceIndexCode);
        } else {
            single = mDataSource.getDeviceDetails(deviceIndexCode);
        }

        mDisposable.add(single
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceInfoList>() {
                    @Override
                    public void accept(DeviceInfoList deviceInfoList) throws Exception {
                        if(!mView.isActive()) {
                            return;
                        }

                        // A null reply is dropped without changing the status, so the window stays
                        // in the preparing state.
                        if (deviceInfoList == null) {
                            return;
                        }
                        if (deviceInfoList.getResourcePrivilege() != null) {
                            mResourcePrivilege = deviceInfoList.getResourcePrivilege().getList();
                        }

                        // With no device found, playback falls back to the platform URL;
                        // mHCDeviceInfo is cleared so the next preparePlay asks for device details
                        // again.
                        if (deviceInfoList.getTotal() == 0 || deviceInfoList.getList().isEmpty()) {
                            GLog.e(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>No query of the device of the camera!");
                            getPreviewParam(false);
                            mHCDeviceInfo = null;
                            return;
                        }

                        // Only the first device in the list is used.
                        DeviceInfo deviceInfo = deviceInfoList.getList().get(0);
                        // A direct login needs user name, password and IP all present; any one
                        // missing sends the window back to the platform path.
                        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getUserName()) || TextUtils.isEmpty(deviceInfo.getPassword())
                                || TextUtils.isEmpty(deviceInfo.getIp())) {
                            GLog.e(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>The device password or ip is empty!");
                            getPreviewParam(false);
                            mHCDeviceInfo = null;
                            return;
                        }

                        String devicePwd = deviceInfo.getPassword();
                        String username = deviceInfo.getUserName();
                        // The password arrives encrypted and is decrypted with the publicKey, p, g
                        // and privateKey carried in the same reply.
                        devicePwd = DHUtils.decryptDh(devicePwd, deviceInfoList.publicKey, deviceInfoList.p, deviceInfoList.g, deviceInfoList.privateKey);

                        HC_DeviceInfo rawDeviceInfo = new HC_DeviceInfo();
                        // The channel comes from mChannelNo, which only startPlay(ResourceBean)
                        // sets.
                        rawDeviceInfo.channelNum = mChannelNo;
                        rawDeviceInfo.deviceIp = deviceInfo.getIp();
                        rawDeviceInfo.devicePort = deviceInfo.getPort();
                        rawDeviceInfo.deviceUsername = username;
                        rawDeviceInfo.devicePassword = devicePwd;

                        // Caching the login lets later preparePlay calls go straight to
                        // startPreviewDE.
                        mHCDeviceInfo = rawDeviceInfo;
                            startPreviewDE();
                        }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView.isActive()) {
                            mQuestErrorCode = apiException.getErrorCode();
                            // 63963142 is also the code used when the EZ detail or privilege
                            // requests fail.
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963142);
                            mHCDeviceInfo = null;
                        }
                    }
                }));
    }

    /**
     * 请求获取设备信息获取序列号
     * @param deviceIndexCode 设备索引
     */
    private void getEzvizDeviceDetails (String deviceIndexCode) {

        // With no device index code, the camera is first looked up by index code so its parent
        // device can be found; that lookup re-enters startPlay and then this method with the code
        // filled in.
        if (TextUtils.isEmpty(deviceIndexCode)) {
            startPlayByCameraIndexCode(mCameraIndexCode);
            return;
        }

        // This privilege request runs at the same time as the device request below, and their
        // replies can arrive in either order. Both may write mResourcePrivilege, so the later
        // reply wins.
        mDisposable.add(mDataSource.getResourcePrivilege(mCameraIndexCode, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResourcePrivilege>() {
                    @Override
                    public void accept(ResourcePrivilege resourcePrivilege) throws Exception {
                        if(!mView.isActive()) {
                            return;
                        }
                        if (resourcePrivilege != null) {
                            mResourcePrivilege = resourcePrivilege.getList();
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView.isActive()) {
                            mQuestErrorCode = apiException.getErrorCode();
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963142);
                            mEZDeviceInfo = null;
                        }
                    }
                }));

        mDisposable.add(mDataSource.getEzvizDeviceDetails(deviceIndexCode, mCameraIndexCode, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceInfoList>() {
                    @Override
                    public void accept(DeviceInfoList deviceInfoList) throws Exception {
                        if(!mView.isActive()) {
                            return;
                        }

                        if (deviceInfoList.getResourcePrivilege() != null) {
                            mResourcePrivilege = deviceInfoList.getResourcePrivilege().getList();
                        }

                        // With no device found, playback falls back to the platform path that also
                        // returns a validate code; mEZDeviceInfo is cleared so the next attempt
                        // repeats the lookup.
                        if (deviceInfoList.getTotal() == 0 || deviceInfoList.getList().isEmpty()) {
                            GLog.e(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>No query of the device of the camera!");
                            getPreviewParamAndVerifyCode(false);
                            mEZDeviceInfo = null;
                            return;
                        }

                        DeviceInfo deviceInfo = deviceInfoList.getList().get(0);
                        // The device serial number is required for EZ playback; without it, the
                        // same platform fallback is used.
                        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDevSerialNum())) {
                            GLog.e(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>The device DevSerialNum  is empty!");
                            getPreviewParamAndVerifyCode(false);
                            mEZDeviceInfo = null;
                            return;
                        }

                        // devicePwd holds the serial number here, and it becomes the EZ device
                        // serial.
                        String devicePwd = deviceInfo.getDevSerialNum();
                        EZDeviceInfo ezDeviceInfo = new EZDeviceInfo();
                        ezDeviceInfo.deviceSerial = devicePwd;
                        ezDeviceInfo.channelNum = mChannelNo;
                        // The verify code comes from this reply; setEzvizVerifyCode can overwrite
                        // it later on the cached object.
                        ezDeviceInfo.verifyCode = deviceInfoList.getValidateCode();
                        ezDeviceInfo.streamType = mCurStream;
                        mEZDeviceInfo = ezDeviceInfo;

                        // mEZDeviceInfo is cached first, so startPreviewEZ and later EZ calls such
                        // as ptzControlEZ use it.
                        startPreviewEZ();
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView.isActive()) {
                            mQuestErrorCode = apiException.getErrorCode();
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963142);
                            mEZDeviceInfo = null;
                        }
                    }
                }));
    }

    /**
     * 先请求资源列表获取信息后，再实况
     */
    @SuppressLint("CheckResult")
    private void startPlayByCameraIndexCode(String cameraIndexCode) {

        // Asks for a single camera by index code, with "preview" passed as the second argument.
        String[] ids = new String[]{cameraIndexCode};
        // This request is added to mDisposable, so stopPlay's clear() cancels it, and its
        // callbacks run on the main thread.
        mDisposable.add(mDataSource.getResListByIndexCodes(ids, "preview")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResourceList>() {

                    @Override
                    public void accept(ResourceList resourceList) throws Exception {
                        if(!mView.isActive()) {
                            return;
                        }
                        // An empty result means the camera is unknown and fails with 63963151.
                        if(resourceList.getTotal() == 0 || resourceList.getList().isEmpty()) {
                            GLog.e(TAG, mCameraName + "[" + cameraIndexCode +  "]-->>No query of the the camera!");
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963151);
                            return;
                        }

                        ResourceBean resourceBean = resourceList.getList().get(0);
                        // The parent index code is needed because startPlay turns it into
                        // mDeviceIndexCode; without it the window fails with 63963152 and the
                        // lookup does not loop.
                        if (TextUtils.isEmpty(resourceBean.getParentIndexCode())) {
                            GLog.e(TAG, mCameraName + "[" + cameraIndexCode +  "]-->>DeviceIndexCode is empty!");
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963152);
                            return;
                        }
                        startPlay(resourceBean);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if(mView.isActive()) {
                            mQuestErrorCode = apiException.getErrorCode();
                            // A failed lookup request reports 63963141 together with the stored
                            // request error code.
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963141);
                        }
                    }
                }));
    }

    /**
     * 开始调播放SDK进行请求实况流
     * @param previewUrl 获取的实况地址
     * @param token getToken
     * @param validateCode 验证码
     * @param isChangeStream 是否为切流操作
     */
    private void startPreview(String previewUrl, String token, String validateCode, boolean isChangeStream) {

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay fetching stream from platform");
        // With checking on, preview needs the "preview" entry in mResourcePrivilege. For example,
        // a list of {"preview"} passes, while a null list, or a list holding only "intercom",
        // fails with 63963161 before any player call.
        if (mCheckResourcePrivilege && (mResourcePrivilege == null || !queryHaveControl("preview"))) {
            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963161);
            return;
        }

        // An empty URL fails at once with the same code as a failed URL request.
        if (TextUtils.isEmpty(previewUrl)) {
            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963143);
            mPreviewUrl = null;
        } else {
            mPreviewUrl = previewUrl;
            // The fetch type is recorded before the player starts, so a stopPlay that arrives
            // meanwhile calls the platform stop method.
            mFetchStreamType = 0;

            // The secret key is set only when a validate code came back; with no code, the
            // player's existing key is left as it is.
            if (!TextUtils.isEmpty(validateCode)) {
                mPlayer.setSecretKey(validateCode);
            }

            // 是否开启智能侦测
            mPlayer.setSmartDetect(mIsSmartDetect);
            // 设置3D智能跟踪回调
            mPlayer.setIVSDrawCallback(mIvsDrawCallback);
            // 是否硬解
            mPlayer.setHardDecodePlay(mIsHardDecode);
            // 设置surfaceView
            mPlayer.setSurfaceTexture(mView.getSurfaceTexture());
            // 开启取流
            mDisposable.add(Single.create(new SingleOnSubscribe<Boolean>() {
                                           @Override
                                           public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                                               // The stream URL gets "?traceId=" with this
                                               // attempt's mPlayTraceID and "&spanId=" with a new
                                               // UUID, so one trace ID links the request and the
                                               // stream.
                                               String url = previewUrl + "?traceId=" + mPlayTraceID + "&spanId=" + CommonUtils.generateUuid();
                                               // A stream switch reuses the running session through
                                               // changeStream; a fresh start opens a new one, and
                                               // both report later progress through this
                                               // presenter's callbacks.
                                               if (isChangeStream) {
                                                   e.onSuccess(mPlayer.changeStream(url, token, PreviewWindowPresenter.this));
                                               } else {
                                                   e.onSuccess(mPlayer.startRealPlay(url, token, PreviewWindowPresenter.this));
                                               }
                                           }
                                       }
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isSuccess) throws Exception {
                    // Only a false return is handled here; on true, SUCCESS or FAILED arrives
                    // later through onPlayerStatus.
                    if (!isSuccess) {
                        onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mPlayer.getLastError());
                    }
                }
            }));
        }
    }

    /**
     * 调播放SDK从设备请求实况流
     */
    private void startPreviewDE() {

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay fetching stream from device");
        // Same privilege rule as the platform path.
        if (mCheckResourcePrivilege && (mResourcePrivilege == null || !queryHaveControl("preview"))) {
            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963161);
            return;
        }

        mFetchStreamType = 1;
        // 是否开启智能侦测
        mPlayer.setSmartDetect(mIsSmartDetect);
        // 是否硬解
        mPlayer.setHardDecodePlay(mIsHardDecode);
        // 设置surfaceView
        mPlayer.setSurfaceTexture(mView.getSurfaceTexture());
        mDisposable.add(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                // The stream type is set on the io thread just before starting, so a changeStream
                // that updated mCurStream is honoured with the cached login.
                mHCDeviceInfo.streamType = mCurStream;
                // The presenter is passed as both the play-status and the voice-talk callback.
                e.onSuccess(mPlayer.startRealPlayDE(mHCDeviceInfo, PreviewWindowPresenter.this, PreviewWindowPresenter.this));
            }}
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) throws Exception {
                if (!isSuccess) {
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mPlayer.getLastError());
                }
            }
        }));
    }

    /**
     * 调播放SDK从萤石请求实况流
     */
    private void startPreviewEZ() {

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay fetching stream from ezviz");
        // Same privilege rule as the platform path.
        if (mCheckResourcePrivilege && (mResourcePrivilege == null || !queryHaveControl("preview"))) {
            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963161);
            return;
        }

        mFetchStreamType = 2;
        // 设置surfaceView
        mPlayer.setSurfaceTexture(mView.getSurfaceTexture());
        // The current stream is written into the cached device info, so changeStream reuses it at
        // the new level.
        mEZDeviceInfo.streamType = mCurStream;

        mDisposable.add(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                // changeStreamEZ applies the stream level first; a BaseException thrown here is
                // handled by the error consumer below.
                e.onSuccess(mPlayer.changeStreamEZ(mEZDeviceInfo));
            }}
        ).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) throws Exception {
                // This runs on the io thread because the chain has no observeOn; playback progress
                // then comes through the callbacks passed here.
                mPlayer.startRealPlayEZ(mEZDeviceInfo, PreviewWindowPresenter.this, PreviewWindowPresenter.this);
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // EZ SDK errors are turned into player error codes through
                // ErrorCode.getEZErrorCode before FAILED is reported; any other throwable goes to
                // the default ApiErrorConsumer handling.
                if (throwable instanceof BaseException) {
                    BaseException baseException = (BaseException) throwable;
                    ErrorInfo errorInfo = baseException.getErrorInfo();
                    GLog.e(TAG, "setEZVideoLevel failed. error " + errorInfo.toString());
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, ErrorCode.getEZErrorCode(errorInfo.errorCode));
                } else {
                    super.accept(throwable);
                }
            }
        }));
    }

    /**
     * 判断EZ是否需要初始化
     * @return 未初始化返回 true， 否则返回false
     */
    private boolean shouldInitEZ() {
        // Init is needed when there is no SDK instance or the SDK has no access token. For
        // example, an SDK that exists but has a null token returns true.
        return !(mPlayer.getEZOpenSDK() != null && mPlayer.getEZOpenSDK().getEZAccessToken() != null);
    }

    /**
     * 初始化EZOpenSDK
     */
    private void initEZOpenSDK() {
        GLog.i(TAG, "start to get ezvizConfig");
        mDisposable.add(mDataSource.getEzvizConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EzvizConfig>() {
                    @Override
                    public void accept(EzvizConfig ezvizConfig) throws Exception {
                        if (!mView.isActive()) {
                           return;
                        }

                        // A null config drops EZ and plays from a platform URL.
                        if (ezvizConfig == null) {
                            GLog.e(TAG, "get ezvizConfig failed! EzvizAppKey or EzvizToken is null ");
                            getPreviewParam(false);
                        } else {
                            String ezvizAppKey = ezvizConfig.getEzvizAppKey();
                            String ezvizToken = ezvizConfig.getEzvizToken();
                            // The SDK is set up only when both app key and token are present and
                            // it is not already set up, so a repeat call does not reinitialise it.
                            if (!TextUtils.isEmpty(ezvizAppKey) && !TextUtils.isEmpty(ezvizToken)) {
                                if (shouldInitEZ()) {
                                    Log.i(TAG, "EZOpenSDK init");
                                    ISMSPlayerLib.initEZ(HiFrameworkApplication.getInstance(), ezvizAppKey);

                                    mPlayer.setEZAccessToken(ezvizToken);
                                    ISMSPlayerLib.setPrintEZ(true);
                                }
                                getEzvizDeviceDetails(mDeviceIndexCode);
                            } else {
                                // With a missing key or token, an SDK that already has a token can
                                // still be used; only an uninitialised SDK sends the window to the
                                // platform path.
                                if (shouldInitEZ()) {
                                    GLog.e(TAG, "get ezvizConfig failed! StreamType change to Platform");
                                    getPreviewParam(false);
                                } else {
                                    GLog.e(TAG, "get ezvizConfig failed but EzSDK has init! go to getEzvizDeviceDetails");
                                    getEzvizDeviceDetails(mDeviceIndexCode);
                                }
                            }
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This handler does not check mView.isActive(); any config error falls
                        // back to platform playback.
                        super.accept(throwable);
                        GLog.e(TAG, "get ezvizConfig failed! StreamType change to Platform");
                        getPreviewParam(false);
                    }
                }));
    }

    /**
     * 重新开始播放
     */
    @Override
    public void againPlay() {

        // A released window, status 1, needs startPlay to set its fields again before it can play.
        if (mPlayerStatus == 1) {
            return;
        }

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay again fetch stream");
        // A replay always goes through preparePlay with false, so cached device or EZ info is
        // reused and the platform path opens a fresh session.
        mPlayerStatus = 2;
        preparePlay(false);
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {

        // A released window has nothing to stop.
        if (mPlayerStatus == 1) {
            return;
        }

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay stop fetch stream");
        // Status 5 marks a stopped window; onPlayerStatus overwrites it with 4 when a failure
        // triggered the stop.
        mPlayerStatus = 5;
        // Clearing cancels pending lookups and start tasks, so a late reply cannot restart
        // playback after the stop.
        mDisposable.clear();
        // The stop task is not added to mDisposable, so a later clear() cannot cancel it; it runs
        // on the io thread.
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                // The stop method follows the path that last started playback, as set by
                // startPreview (0), startPreviewDE (1) or startPreviewEZ (2).
                switch (mFetchStreamType) {
                    case 0:
                        e.onSuccess(mPlayer.stopPlay());
                        break;
                    case 1:
                        e.onSuccess(mPlayer.stopPlayDE());
                        break;
                    case 2:
                        e.onSuccess(mPlayer.stopRealPlayEZ());
                        break;
                    default:
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 恢复播放器默认值
     */
    @Override
    public void release() {

        // A second release is ignored.
        if (mPlayerStatus == 1) {
            return;
        }

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay release current window");
        // Status 1 makes most public actions return early until startPlay runs again.
        mPlayerStatus = 1;
        mDisposable.clear();
        // Fetch type, stream, tag, transport type and cascade mode go back to the same defaults
        // the fields start with.
        mFetchStreamType = 0;

        mFEPlaceType = 0;
        mCurStream = StreamType.SUB_STREAM_STANDARD;
        mIsCascade = 0;
        mDecodeTag = "hikvision";
        mTransType = 1;
        mDeviceIndexCode = null;
        mChannelNo = 0;

        mCameraIndexCode = null;
        mTalkIndexCode = null;
        mResourcePrivilege = null;
        mHCDeviceInfo = null;
        mEZDeviceInfo = null;
        mEZVerifyCode = null;
        mPreviewUrl = null;
        mRecordFile = null;

        // The play-condition flags are reset too, so setCameraPlayCondition must be called again
        // before reuse.
        mCheckResourcePrivilege = false;
        mIsHardDecode = false;
        mIsSmartDetect = false;
        mIsDeviceDirectlyConnect = false;
        mIsEzvizDirectPreview = false;
        mPlayTraceID = "";
    }

    /**
     * 切换播放流方式
     * @param streamType 指定播放流方式
     */
    @Override
    public void changeStream(@NonNull StreamType streamType) {
        // A released window ignores stream changes.
        if (mPlayerStatus == 1) {
            return;
        }
        // After a failure (status 4) there is no live session to switch, so the platform path does
        // a fresh startRealPlay; in any other state it uses changeStream.
        boolean isChangeStream = mPlayerStatus != 4;

        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay switch stream of " + streamType.toString());
        mPlayerStatus = 2;
        mCurStream = streamType;
        // An EZ stream is stopped here on the caller's thread before preparePlay builds the new
        // request.
        if (mFetchStreamType == 2) {
            mPlayer.stopRealPlayEZ();
        }
        // mCurStream was updated first, so every fetch path requests the new stream.
        preparePlay(isChangeStream);
    }

    /**
     * 设置surfaceView
     */
    @Override
    public boolean setVideoWindow(SurfaceTexture surfaceTexture) {
        // The window can only be changed while playing.
        if (mPlayerStatus != 3) {
            return false;
        }

        // A null texture pauses decoding and a non-null one resumes it before the texture is
        // handed to the player.
        if (surfaceTexture == null) {
            mPlayer.pause();
        } else {
            mPlayer.resume();
        }
        return mPlayer.setVideoWindow(surfaceTexture);
    }

    /**
     * 抓图
     *
     * @return 返回抓图文件信息
     */
    @Nullable
    @Override
    public HiMediaFile capture(Context context) {
        // Capture needs a playing window; otherwise null is returned.
        if (mPlayerStatus != 3) {
            return null;
        }

        // HiMediaManager chooses both the picture path and the thumbnail path; if it gives no
        // file, nothing is captured.
        HiMediaFile generatePictureFile = HiMediaManager.getInstance().generatePictureFile();
        if (generatePictureFile == null) {
            GLog.e(TAG, "HiMediaManager generatePictureFile failed !");
            return null;
        }

        String filePath = generatePictureFile.getMediaFilePath();
        String thumbnailPath = generatePictureFile.getThumbnailFilePath();
        // A failed capture returns null and writes no business log.
        if (!mPlayer.captureBitmap(filePath, thumbnailPath)) {
            GLog.e(TAG, "captureBitmap failed !");
            return null;
        }
        // The business log records the path and the file name with ".jpg" added.
        BusinessLogUtil.getInstance().writeLogAsync("log.moduleid.preview.displayName", "log.objectType.camera.displayName",
                mCameraName,  mCameraIndexCode,
                "log.action.localCapturePicture.displayName", filePath + "," + generatePictureFile.getFileName() + ".jpg",
                "log.actionMessageId.vms_preview_local_capture_pic_detail.message", true, "");
        return generatePictureFile;
    }

    /**
     * 开始录像
     * @return
     *          true 开启成功
     *          false 开启失败
     */
    @Override
    public boolean startRecord(Context context) {
        // Recording needs a playing window.
        if (mPlayerStatus != 3) {
            return false;
        }
        // mRecordFile is cleared first, so after a failed start stopRecord returns null and skips
        // its log.
        mRecordFile = null;

        // 获取图片数据
        JPEGData jpegData = mPlayer.getJPEGData();
        // Without a current JPEG frame there is no picture data for generateVideoFile, and
        // recording does not start.
        if (jpegData == null) {
            GLog.e(TAG, "Player getJPEGData failed !");
            return false;
        }

        // 创建图片对象
        HiPictureData hiPictureData = new HiPictureData(jpegData.mJpegBuffer, jpegData.mJpegSize, jpegData.mOriginalWidth, jpegData.mOriginalHeight);
        // The video file is created from the current frame's JPEG data and its original size.
        HiMediaFile generateVideoFile = HiMediaManager.getInstance().generateVideoFile(hiPictureData);
        if (generateVideoFile == null) {
            GLog.e(TAG, "HiMediaManager generate VideoFile failed !");
            return false;
        }
        mRecordFile = generateVideoFile;
        // The start time is kept for the duration in stopRecord's log.
        mStartTimeMillis = System.currentTimeMillis();

        // EZ playback records through the EZ method; the platform and device paths share
        // startRecord.
        if (mFetchStreamType == 2) {
            return mPlayer.startRecordEZ(generateVideoFile.getMediaFilePath());
        } else {
            return mPlayer.startRecord(generateVideoFile.getMediaFilePath());
        }
    }

    /**
     * 停止录像
     * @return 文件信息
     */
    @Nullable
    @Override
    public HiMediaFile stopRecord() {
        // Returns null unless playing, without stopping anything.
        if (mPlayerStatus != 3) {
            return null;
        }

        if (mFetchStreamType == 2) {
            mPlayer.stopRecordEZ();
        } else {
            mPlayer.stopRecord();
        }

        // Duration is in whole seconds with integer division; for example, 125,900 ms gives 125.
        long costTime = (System.currentTimeMillis() - mStartTimeMillis) / 1000;
        // The log entry holds duration, path and file name with ".mp4" added, and is written only
        // when startRecord set mRecordFile.
        if (mRecordFile != null) {
            BusinessLogUtil.getInstance().writeLogAsync("log.moduleid.preview.displayName", "log.objectType.camera.displayName",
                    mCameraName,  mCameraIndexCode,
                    "log.action.stopLocalRecord.displayName", costTime + "," + mRecordFile.getMediaFilePath() + "," + mRecordFile.getFileName() + ".mp4",
                    "log.actionMessageId.vms_preview_stop_local_record_detail.message", true, "");
        }
        return mRecordFile;
    }

    /**
     * PTZ控制
     * @param action 命令的启停（0：开始，1：停止）
     * @param command ptz的具体控制命令
     * @param speed ptz控制的速度
     */
    @Override
    public void ptzControl(@PTZCmd.Action int action, @PTZCmd.Control int command, int speed) {
        // PTZ commands are sent only while playing.
        if (mPlayerStatus != 3) {
            return;
        }

        switch (mFetchStreamType) {
            case 0:
                // The platform scale is reached by integer math: speed 7 gives 700 / 7 = 100, and
                // speed 4 gives 400 / 7 = 57.
                speed = speed * 100/7;
                mDataSource.sendPtzControl(mCameraIndexCode, action, command, speed, mIsCascade == 1, mCameraName);
                break;
            case 1:
                // Device-direct commands go through the player with the unscaled speed, and are
                // then logged with the same speed.
                mPlayer.ptzControlDE(action, command, speed);
                writePtzDEBLog(action, command, speed);
                break;
            case 2:
                // The EZ command runs on the io thread with the cached mEZDeviceInfo; only its
                // result or error is logged.
                Single.create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                        e.onSuccess(mPlayer.ptzControlEZ(mEZDeviceInfo, action, command));
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        GLog.i(TAG, "ezviz ptzControl commond is " + command + ",result is :" + result);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof BaseException) {
                            BaseException baseException = (BaseException) throwable;
                            GLog.e(TAG, "ezviz ptzControl failed. error " + baseException.getErrorInfo().toString());
                        } else {
                            super.accept(throwable);
                        }
                    }
                });
                // The log entry is written right after the EZ request is sent, before its result
                // is known.
                writePtzDEBLog(action, command, speed);
                break;
            default:
                break;
        }
    }

    /**
     * 发送3D智能跟踪指令
     *
     * @param x 框选区域 x (相对来说x的坐标)
     * @param y 框选区域 y (相对来说y的坐标)
     * @param width 框选区域宽度
     * @param height 框选区域高度
     */
    @Override
    public void sendPtzSelZoom(int x, int y, int width, int height) {
        if (mPlayerStatus != 3) {
            return;
        }
        // The selection is sent through the platform or device path by fetch type; the business
        // log below is written after the switch in every case.
        switch (mFetchStreamType) {
            case 0:
                mDataSource.sendPtzSelZoom(mCameraIndexCode, x, y, width, height, mIsCascade == 1);
                break;
            case 1:
                mPlayer.ptzSelZoomDE(x, y, width,  height);
                break;
            default:
                break;
        }

        BusinessLogUtil.getInstance().writeLogAsync("log.moduleid.preview.displayName", "log.objectType.camera.displayName",
                    mCameraName,  mCameraIndexCode,
                    "log.action.zoomIn3D.displayName", "", "", true, "");
    }

    /**
     * PTZ预置点控制
     * @param presetCommand 预制点命令
     * @param presetIndex 预制点值
     */
    @Override
    public void ptzPreset(@PTZCmd.Preset int presetCommand, int presetIndex) {
        if (mPlayerStatus != 3) {
            return;
        }
        // Preset commands go through the platform or the device path by fetch type; other fetch
        // types send nothing.
        switch (mFetchStreamType) {
            case 0:
                mDataSource.sendPtzPreset(mCameraIndexCode, presetCommand, presetIndex, mIsCascade == 1);
                break;
            case 1:
                mPlayer.ptzPresetDE(presetCommand, presetIndex);
                break;
            default:
                break;
        }
    }

    /**
     * 获取预置点
     * @param callback 获取预置点回调
     */
    @Override
    public void getPresets(InfoCallback<PtzPresets> callback) {
        // Presets are read only for platform playback; for other fetch types nothing is requested
        // and the callback is not called.
        switch (mFetchStreamType) {
            case 0:
                mDisposable.add(mDataSource.getPresetPoints(mCameraIndexCode)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback::onSuccess, new ApiErrorConsumer() {

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onError(apiException.getErrorCode(), apiException.getMessage());
                            }
                        }));
                break;
            default: break;
        }
    }

    /**
     * 更新预置点
     * @param name 点位名称
     * @param index 点位号
     * @param callback  更新回调
     */
    @Override
    public void updatePreset(String name, int index, InfoCallback<Boolean> callback) {
        // Updating a preset works only for platform playback, and the reply or error is delivered
        // on the main thread.
        switch (mFetchStreamType) {
            case 0:
                mDisposable.add(mDataSource.updatePresetPoint(mCameraIndexCode, name, index)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback::onSuccess, new ApiErrorConsumer() {

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onError(apiException.getErrorCode(), apiException.getMessage());
                            }
                        }));
                break;
            default: break;
        }
    }

    /**
     * 删除预置点
     * @param index 点位号
     * @param callback 删除通知回调
     */
    @Override
    public void deletePreset(int index, InfoCallback<Boolean> callback) {
        // Deleting a preset works only for platform playback; the request is held in mDisposable,
        // so stopPlay and release cancel it.
        switch (mFetchStreamType) {
            case 0:
                mDisposable.add(mDataSource.deletePresetPoint(mCameraIndexCode, index)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback::onSuccess, new ApiErrorConsumer() {

                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onError(apiException.getErrorCode(), apiException.getMessage());
                            }
                        }));
                break;
            default: break;
        }
    }

    /**
     * 开/关音频
     *
     * @param open true 开启音频，false 关闭音频
     */
    @Override
    public boolean openAudio(boolean open) {
        // Audio can be switched only while playing.
        if (mPlayerStatus != 3) {
            return false;
        }
        return mPlayer.enableAudio(open);
    }

    /**
     * 开启数字电子放大
     *
     * @param src 缩放区域
     * @param dst 显示区域
     * @return 是否成功
     */
    @Override
    public boolean openDigitalZoom(CustomRect src, CustomRect dst) {
        // Digital zoom needs a playing window; src is the area to enlarge and dst is where it is
        // shown.
        if (mPlayerStatus != 3) {
            return false;
        }
        return mPlayer.openDigitalZoom(src, dst);
    }

    /**
     * 关闭数字电子放大
     *
     * @return 是否成功
     */
    @Override
    public boolean closeDigitalZoom() {
        if (mPlayerStatus != 3) {
            return false;
        }
        return mPlayer.closeDigitalZoom();
    }

    /**
     * 支持最大鱼眼窗口展示类型数
     */
    private static final int MAX_FE_DISPLAY_TYPE = 3;

    /**
     * 打开鱼眼矫正
     * @param placeMode 指定校正方式
     * @return 是否成功
     */
    @Override
    public boolean openFishEyeMode(@CorrectType int placeMode) {
        if (mPlayerStatus != 3) {
            return false;
        }
        // MAX_FE_DISPLAY_TYPE, which is 3, is passed along with the chosen correction mode.
        return mPlayer.openFishEyeMode(placeMode, MAX_FE_DISPLAY_TYPE);
    }

    /**
     * 关闭鱼眼矫正
     * @return 是否成功
     */
    @Override
    public boolean closeFishEyeMode() {
        if (mPlayerStatus != 3) {
            return false;
        }

        return mPlayer.closeFishEyeMode();
    }

    /**
     * 设置PTZ基础参数
     * @param pitch 俯仰角
     * @param yaw 偏航角
     * @param zoom 缩放倍率
     * @param transType 转换标志
     */
    @Override
    public void setOriginalPTZParam(float pitch, float yaw, int zoom, int transType) {
        if (mPlayerStatus != 3) {
            return;
        }

        // The base PTZ parameters are set only while playing.
        mPlayer.setOriginalFECParam(pitch, yaw, zoom, transType);
    }

    /**
     * 鱼眼PTZ矫正
     * @param isMove 是否移动（PTZ是否发生变化）
     * @param pitch 俯仰角
     * @param yaw 偏航角
     * @param zoom 缩放倍率
     * @param farRatio 远焦距比
     * @return 是否成功
     */
    @Override
    public boolean handleFishEyePTZ(boolean isMove, float pitch, float yaw, float zoom, float farRatio) {
        if (mPlayerStatus != 3) {
            return false;
        }
        // Fisheye correction runs only while playing; otherwise false is returned.
        return mPlayer.handleFishEyeCorrect(isMove, pitch, yaw, zoom, farRatio);
    }

    /**
     * 获取流量信息
     * @return 流量信息
     */
    @Override
    public long getTotalTraffic() {
        // Returns 0 unless playing.
        if (mPlayerStatus != 3) {
            return 0;
        }
        // EZ playback has its own traffic counter; the platform and device paths share the other
        // one.
        return mFetchStreamType == 2 ? mPlayer.getTotalTrafficEZ() : mPlayer.getTotalTraffic();
    }

    /**
     * 开启语音对讲
     */
    @Override
    public void openVoiceTalk() {
        // Voice talk can open only while playing.
        if (mPlayerStatus != 3) {
            return;
        }

        // One trace ID covers the privilege check, the talk parameters and the talk URL, and it is
        // exposed through getStringDataType(6).
        mTalkTraceID = CommonUtils.generateUuid();
        String spanId = CommonUtils.generateUuid();
        mDisposable.add(mDataSource.getDevicePrivilege(mDeviceIndexCode, mTalkTraceID, spanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResourcePrivilege>() {
                    @Override
                    public void accept(ResourcePrivilege resourcePrivilege) throws Exception {
                        // Talk needs the "intercom" entry in the device's privilege list, which is
                        // checked separately from the camera's preview privileges.
                        String[] list = resourcePrivilege.getList();
                        if (queryHaveTalkControl("intercom", list)) {
                            getTalkParams();
                        } else {
                            // A missing privilege posts a new FAILED state with 63963163 straight
                            // to the talk LiveData, without going through onTalkStatus.
                            ISMSState state = new ISMSState(ISMSPlayerCallback.Status.FAILED, 63963163);
                            mVoiceTalkState.postValue(state);
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView.isActive()) {
                            mQuestErrorCode = apiException.getErrorCode();
                            ISMSState state = new ISMSState(ISMSPlayerCallback.Status.FAILED,
                                    63963145);
                            state.setQuestErrorCode(mQuestErrorCode);
                            mVoiceTalkState.postValue(state);
                        }
                    }
                }));
    }

    /**
     * 获取对讲参数
     */
    private void getTalkParams() {
        // EZ playback talks through the SDK and needs no talk index code or talk parameters.
        if (mFetchStreamType == 2) {
            startVoiceTalkEZ();
            return;
        }

        // Platform and device talk need the talk resource linked to the camera, which only
        // startPlay(ResourceBean) sets; without it, 63963156 is posted.
        if (TextUtils.isEmpty(mTalkIndexCode)) {
            mVoiceTalkState.postValue(new ISMSState(ISMSPlayerCallback.Status.FAILED, 63963156));
            return;
        }

        String spanId = CommonUtils.generateUuid();
        // The talk request reuses mTalkTraceID with a new span ID.
        mDisposable.add(mDataSource.getTalkParams(mCameraIndexCode, mTalkIndexCode, mTransType, mTalkTraceID, spanId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TalkParam>() {
                    @Override
                    public void accept(TalkParam talkParam) throws Exception {
                        if (mView.isActive()) {
                            startVoiceTalk(talkParam);
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        if (mView.isActive()) {
                            mQuestErrorCode = apiException.getErrorCode();
                            ISMSState state = new ISMSState(ISMSPlayerCallback.Status.FAILED,
                                    63963145);
                            state.setQuestErrorCode(mQuestErrorCode);
                            mVoiceTalkState.postValue(state);
                        }
                    }
                }));
    }

    /**
     * 开始萤石对讲
     */
    private void startVoiceTalkEZ() {
        // Starts EZ talk on the io scheduler; unlike startVoiceTalk, this method posts no talk
        // state itself.
        mDisposable.add(Single.create(new SingleOnSubscribe<Void>() {
            @Override
            public void subscribe(SingleEmitter<Void> emitter) throws Exception {
                mPlayer.startVoiceTalkEZ();
            }
        }).subscribeOn(Schedulers.io()).subscribe());
    }

    /**
     * 开始对讲
     */
    private void startVoiceTalk(TalkParam talkParam) {
        mDisposable.add(Single.create(new SingleOnSubscribe<Boolean>() {

                                          @Override
                                          public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                                              // The talk method follows the fetch type that
                                              // started playback.
                                              switch (mFetchStreamType) {
                                                  case 0:
                                                      // A missing talk URL posts 63963156 and returns from
                                                      // the task.
                                                      if (talkParam == null || TextUtils.isEmpty(talkParam.getUrl())) {
                                                          mVoiceTalkState.postValue(new ISMSState(ISMSPlayerCallback.Status.FAILED, 63963156));
                                                          return;
                                                      }
                                                      mTalkUrl = talkParam.getUrl();
                                                      // The talk URL gets the talk trace ID and a new span
                                                      // ID, in the same way as the preview URL.
                                                      String url = mTalkUrl + "?traceId=" + mTalkTraceID + "&spanId=" + CommonUtils.generateUuid();
                                                      emitter.onSuccess(mPlayer.startVoiceTalk(url,
                                                              talkParam.getToken(),
                                                              PreviewWindowPresenter.this));
                                                      break;
                                                  case 1:
                                                      // Device-direct talk uses the channel of the cached
                                                      // login from getDeviceDetails.
                                                      emitter.onSuccess(mPlayer.startVoiceTalkDE(mHCDeviceInfo.channelNum));
                                                      break;
                                                  default: break;
                                              }
                                          }})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        // The result goes through onTalkStatus, so a false return closes talk and
                        // posts the player's last error, while true posts SUCCESS with -1 as the
                        // error code.
                        if (!isSuccess) {
                            onTalkStatus(ISMSPlayerCallback.Status.FAILED, mPlayer.getLastError());
                        } else {
                            onTalkStatus(ISMSPlayerCallback.Status.SUCCESS, -1);
                        }
                    }}));
    }

    /**
     * 关闭语音对讲
     */
    @Override
    public void closeVoiceTalk() {
        // Closing is not held in mDisposable, so a clear() cannot cancel it; it runs on the io
        // thread and follows the current fetch type.
        Single.create(new SingleOnSubscribe<Boolean>() {

            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                switch (mFetchStreamType) {
                    case 0:
                        mPlayer.stopVoiceTalk();
                        break;
                    case 1:
                        mPlayer.stopVoiceTalkDE();
                        break;
                    case 2:
                        mPlayer.stopVoiceTalkEZ();
                        break;
                    default: break;
                }
                emitter.onSuccess(true);
            }}).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 设置萤石验证码
     * @param verifyCode 验证码
     */
    @Override
    public void setEzvizVerifyCode(String verifyCode) {
        // The code is kept, and also written into any cached EZ device info, so later EZ calls use
        // it.
        mEZVerifyCode = verifyCode;
        if (mEZDeviceInfo != null) {
            mEZDeviceInfo.verifyCode  = verifyCode;
        }
    }

    /**
     * 查询播放器的状态值
     * @return 播放器的状态值
     */
    @PlayerStatus
    @Override
    public int getPlayerStatus() {
        return mPlayerStatus;
    }

    /**
     * 获取码流拉取的方式
     * @return 获取码流拉取的方式
     */
    @FetchStreamType
    @Override
    public int getFetchStreamType() {
        return mFetchStreamType;
    }

    /**
     * 获取鱼眼展示类型
     * @return 获取鱼眼展示类型
     */
    @PlaceType
    @Override
    public int getFishEyeType() {
        return mFEPlaceType;
    }

    /**
     * 获取实时流格式
     * @return 获取实时流格式
     */
    @Override
    public StreamType getStreamType() {
        return mCurStream;
    }

    /**
     * 查询是否拥有某权限
     * @param controlType 具体权限的di值
     * @return 判断是否有某权限
     */
    @Override
    public boolean queryHaveControl(@ControlType String controlType) {
        // Matching is exact and case-sensitive. For example, "preview" in {"playback","preview"}
        // gives true, while an empty controlType or a null or empty list gives false.
        if (!TextUtils.isEmpty(controlType) && mResourcePrivilege != null && mResourcePrivilege.length != 0) {
            for (String privilege : mResourcePrivilege) {
                if (TextUtils.equals(privilege, controlType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查询是否拥有某权限
     * @param controlType 具体权限的di值
     * @return 判断是否有某权限
     */
    private boolean queryHaveTalkControl(@ControlType String controlType, String[] list) {
        // Same exact match as queryHaveControl, but against the list passed in, such as the device
        // privileges fetched for talk.
        if (!TextUtils.isEmpty(controlType) && list != null && list.length != 0) {
            for (String privilege : list) {
                if (TextUtils.equals(privilege, controlType)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据数据类型值， 获取对应参数
     * @param type 数据类型值
     * @return 指定字串
     */
    @Override
    public String getStringDataType(@StringDataType int type) {
        // Types 1 and 3 to 7 map to fields; type 2 and any other value return the initial empty
        // result.
        String result = "";
        switch (type) {
            case 1:
                result = mCameraIndexCode;
                break;
            case 3:
                result = mDecodeTag;
                break;
            case 4:
                result = mPreviewUrl;
                break;
            case 5:
                result = mPlayTraceID;
                break;
            case 6:
                result = mTalkTraceID;
                break;
            case 7:
                result = mTalkUrl;
                break;
            default:
        }
        return result;
    }

    /**
     * 设置截图监听
     * @param listener 截图监听
     */
    @Override
    public void setPlaySuccessCaptureListener(PlaySuccessCaptureListener listener) {
        mPlaySuccessCaptureListener = listener;
    }

    /**
     * 获取播放状态监听
     * @return 播放状态监听
     */
    @Override
    public LiveData<ISMSState> getPreviewState() {
        return mPreviewState;
    }

    /**
     * 获取对讲状态监听
     * @return 对讲状态监听
     */
    @Override
    public LiveData<ISMSState> getVoiceTalkState() {
        return mVoiceTalkState;
    }
    /**
     * 播放器状态回调
     * @param event 播放状态
     * @param error 返回errorCode
     */
    @Override
    public void onPlayerStatus(@NonNull ISMSPlayerCallback.Status event, int error) {
        // Callbacks for an inactive view are ignored, including failures raised by this class
        // itself.
        if (!mView.isActive()) {
            return;
        }

        // One ISMSState object is reused and posted again for every play event.
        if (mPlayState == null) {
            mPlayState = new ISMSState();
        }

        switch (event) {
            case SUCCESS:
                GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>RealPlay window is playing");
                // Status 3 turns on the controls guarded by it, and a successful start also tries
                // to save a thumbnail.
                mPlayerStatus = 3;
                mPlayState.setStatus(ISMSPlayerCallback.Status.SUCCESS);
                mPreviewState.postValue(mPlayState);
                captureThumbnail();
                break;

            case FAILED:
                // stopPlay runs first and sets status 5, which is then overwritten with 4. That 4
                // makes a later changeStream do a fresh start instead of a switch.
                stopPlay();
                mPlayerStatus = 4;
                mPlayState.setStatus(ISMSPlayerCallback.Status.FAILED);
                mPlayState.setErrorCode(error);
                // The last stored request error code goes with the failure; a player-side failure
                // can therefore carry an older request code.
                mPlayState.setQuestErrorCode(mQuestErrorCode);
                mPreviewState.postValue(mPlayState);
                break;

            // An exception during playback stops it and reports status 4 too, but without the
            // request error code.
            case EXCEPTION:
                GLog.i(TAG, mCameraName + "[" + mCameraIndexCode +  "]-->>an exception occurs from RealPlay playing ");
                stopPlay();
                mPlayerStatus = 4;
                mPlayState.setStatus(ISMSPlayerCallback.Status.EXCEPTION);
                mPlayState.setErrorCode(error);
                mPreviewState.postValue(mPlayState);
                break;
            default: break;
        }
    }

    /**
     * 播放对讲回调
     * @param event 播放状态
     * @param error 返回errorCode
     */
    @Override
    public void onTalkStatus(@NonNull ISMSPlayerCallback.Status event, int error) {
        // Talk callbacks for an inactive view are ignored.
        if (!mView.isActive()) {
            return;
        }

        // One talk state object is reused and posted again for each talk event.
        if (mVoiceState == null) {
            mVoiceState = new ISMSState();
        }

        switch (event) {
            case SUCCESS:
                mVoiceState.setStatus(ISMSPlayerCallback.Status.SUCCESS);
                mVoiceTalkState.postValue(mVoiceState);
                break;

            case FAILED:
                // Talk is closed before the failure is posted, and the state carries the last
                // stored request error code.
                closeVoiceTalk();
                mVoiceState.setStatus(ISMSPlayerCallback.Status.FAILED);
                mVoiceState.setErrorCode(error);
                mVoiceState.setQuestErrorCode(mQuestErrorCode);
                mVoiceTalkState.postValue(mVoiceState);
                break;

            case EXCEPTION:
                // An exception during talk also closes it, but its state carries no request error
                // code.
                closeVoiceTalk();
                mVoiceState.setStatus(ISMSPlayerCallback.Status.EXCEPTION);
                mVoiceState.setErrorCode(error);
                mVoiceTalkState.postValue(mVoiceState);
                break;

            default: break;
        }
    }

    /**
     * 截图回调
     */
    private void captureThumbnail() {
        // Without a listener no thumbnail is taken.
        if (mPlaySuccessCaptureListener == null) {
            return;
        }
        Single.create(new SingleOnSubscribe<HashMap<String, String>>() {
            @Override
            public void subscribe(SingleEmitter<HashMap<String, String>> emitter) throws Exception {
                HashMap<String, String> result = new HashMap<>();
                // Thumbnails go in a "recent.thumbnail" folder, then "preview", under the module's
                // private directory, named from the camera index code with ".jpg" added.
                String picturePath = HiModuleManager.getInstance().getCurrentModuleExternalPrivateDirectory(
                        HiFrameworkApplication.getInstance().getApplicationContext()) + "recent.thumbnail" + File.separator + "preview";
                String fileName = ISMSFileUtils.getFileName(mCameraIndexCode)+ ".jpg";
                // The listener is called only when the folder exists or could be created and the
                // player captured the frame.
                if (FileUtils.createOrExistsDir(picturePath)) {
                    fileName = picturePath + File.separator + fileName;
                    if (mPlayer.captureThumb(fileName)) {
                        GLog.i(TAG, "captureThumb recent thumbnail success ," + fileName);
                        // The map has one entry, keyed by camera index code and holding the
                        // thumbnail path.
                        result.put(mCameraIndexCode, fileName);
                        emitter.onSuccess(result);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap<String, String>>() {
                    @Override
                    public void accept(HashMap<String, String> value) throws Exception {
                        // The listener is checked again on the main thread because it can be
                        // replaced while the capture runs.
                        if (mPlaySuccessCaptureListener != null) {
                            mPlaySuccessCaptureListener.showPlaySuccessCaptureThumbnail(value);
                        }
                    }
                });
    }


    /**
     * Adds transcode parameters only for the "dahua" tag: that tag gives
     * "&transcode=1&videotype=h264", and every other tag gives an empty extension.
     */
    private String getUrlExpand() {
        return TextUtils.equals(mDecodeTag, "dahua") ? "&transcode=1&videotype=h264" : "";
    }

    /**
     * 写入PTZ控制业务日志
     * @param action
     *          表示按下此命令（0），还是松开此命令（1）
     * @param command
     *          相机控制命令编号
     * @param speed
     *          按下此命令的速度
     */
    private void writePtzDEBLog(@PTZCmd.Action int action, @PTZCmd.Control int command, int speed) {
        // Commands with no direction name are not logged.
        String actionDetail = getActionDetailByPTZCMD(command);
        if (TextUtils.isEmpty(actionDetail)) {
            return;
        }
        // Only the press action (0) is logged; for example, command 21 pressed at speed 5 logs
        // "Up,5", and the release (1) logs nothing.
        if (action == 0) {
            BusinessLogUtil.getInstance().writeLogAsync("log.moduleid.preview.displayName", "log.objectType.camera.displayName",
                    mCameraName, mCameraIndexCode,
                    "log.action.controlPtz.displayName", actionDetail + "," + speed,
                    "log.actionMessageId.vms_preview_control_ptz_detail.message", true, "");
        }
    }

    /**
     * Maps direction commands 21 to 28 to names; any other command gives an empty string, which
     * writePtzDEBLog skips.
     */
    private String getActionDetailByPTZCMD(@PTZCmd.Control int command) {
        String detail = "";
        switch (command) {
            case 21:
                detail = "Up";
                break;
            case 22:
                detail = "Down";
                break;
            case 23:
                detail = "Left";
                break;
            case 24:
                detail = "Right";
                break;
            case 25:
                detail = "Up Left";
                break;
            case 26:
                detail = "Up Right";
                break;
            case 27:
                detail = "Down Left";
                break;
            case 28:
                detail = "Down Right";
                break;
        }
        return detail;
    }
}
