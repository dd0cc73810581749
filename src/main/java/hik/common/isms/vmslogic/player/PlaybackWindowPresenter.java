/*
 * Drives one playback window. It turns a camera into a record query, fetches the recording
 * segments either from the platform or through the Ezviz SDK, starts the shared ISMSPlayer on the
 * view's surface, and reports progress through LiveData and listeners. Control enters through a
 * startPlay overload or setQueryConditionAndPlay, which fill the camera fields and calendars;
 * getRecodeSegments then picks a fetch path, and that path's success callback calls startPlayback
 * or startPlaybackEZ. The player reports back through onPlayerStatus, which sets mPlayerStatus.
 * Nearly every control (pause, capture, zoom, recording, speed) does nothing unless that status is
 * 3. mFetchStreamType records which path ran, so later calls use the matching EZ or non-EZ player
 * method.
 */
package hik.common.isms.vmslogic.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;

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
import hik.common.isms.corewrapper.support.AddressService;
import hik.common.isms.corewrapper.support.BusinessLogUtil;
import hik.common.isms.corewrapper.util.CommonUtils;
import hik.common.isms.corewrapper.util.TimeUtils2;
import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.player.ISMSPlayer;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.ISMSPlayerInjection;
import hik.common.isms.player.ISMSPlayerLib;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.EZDeviceInfo;
import hik.common.isms.player.bean.JPEGData;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.player.utils.ISMSFileUtils;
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
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.ResourceList;
import hik.common.isms.vmslogic.data.bean.StringDataType;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 回放进行中表示|手动截取|录像（存入相册）|开关声音|数字放大（放大|缩小）|速度调整（播放|暂停）|倍速|返回|定位时间|定位时间条
 */
public final class PlaybackWindowPresenter implements ISMSPlayerCallback.PlayStatusCallback,
        PlaybackWindowContract.Presenter{

    private static final String TAG = "PlaybackWindowPresenter";
    /**
     * Record-location list put into the query condition whenever direct Ezviz playback applies, in
     * place of the camera's own parsed locations.
     */
    private static final String[] EZ_RELOCATION = new String[]{"1", "6"};

    /**
     * Supplies the surface texture and the isActive flag; every asynchronous callback checks that
     * flag before touching state.
     */
    @NonNull
    private final PlaybackWindowContract.View mView;

    /**
     * Source of every remote request in this class; it is created in the constructor, not passed
     * in.
     */
    @NonNull
    private final RemoteDataSource mDataSource;

    /**
     * Holds the subscriptions of the fetch and start chains; stopPlay clears it, so pending
     * requests are cancelled before the stream is stopped.
     */
    @NonNull
    private final CompositeDisposable mDisposable;

    /**
     * One player from the injection factory, reused across plays; platform and Ezviz calls both go
     * through it.
     */
    private final ISMSPlayer mPlayer;

    /**
     * Created lazily in onPlayerStatus and then reused, so every post to mPlaybackState sends this
     * same object with its fields overwritten.
     */
    private ISMSState mPlayState;

    /**
     * Starts at 1, which the idle checks skip; start methods set 2, the first SUCCESS sets 3,
     * FAILED and EXCEPTION set 4, stopPlay and FINISH set 5, and release returns it to 1.
     */
    @PlayerStatus
    private int mPlayerStatus = 1;

    /**
     * Set to 0 by the platform fetches and to 2 by the Ezviz fetch; selects the EZ or non-EZ
     * variant of stop, pause, resume, seek, record and OSD time.
     */
    @FetchStreamType
    private int mFetchStreamType = 0;

    private String mCameraName;

    private String mCameraIndexCode;

    /**
     * With mIsEzvizDirectPlayback this decides the fetch path: ezviz_net routes to Ezviz handling,
     * and dahua adds transcoding parameters to platform requests; release restores this default.
     */
    private String mDecodeTag = "hikvision";

    /**
     * Passed unchanged to the platform record requests.
     */
    private int mTransType = 1;

    /**
     * Parent device code; when it is empty, getEzDeviceDetails first looks the camera up to obtain
     * it.
     */
    private String mDeviceIndexCode;

    /**
     * Copied into EZDeviceInfo.channelNum when the Ezviz device info is built.
     */
    private int mChannelNo;

    /** 获取录像列表 和 萤石设备信息接口的错误码 */
    private int mQuestErrorCode;

    /**
     * Record locations split from an underscore-separated string; the first entry becomes the
     * default mRecordPos.
     */
    private String[] mRecLocation;

    /**
     * Handed to the player only in startPlayback, so Ezviz streams never receive it.
     */
    private ISMSPlayerCallback.IVSDrawCallback mIvsDrawCallback;

    /**
     * Record location sent with each query. It is forced to 1 for direct Ezviz playback, and 1
     * also selects the device-storage log message in capture and the isEZDevice flag in
     * startPlaybackEZ.
     */
    private int mRecordPos = 0;

    /**
     * Start of the queried range; it is sent as an ISO string to platform requests and passed as a
     * Calendar to Ezviz requests.
     */
    private Calendar mStartCalendar = Calendar.getInstance();

    /**
     * End of the queried range; it also bounds Ezviz playback in startPlaybackEZ.
     */
    private Calendar mEndCalendar = Calendar.getInstance();

    /**
     * Current play position: set from the seek time, refreshed from OSD time by getSystemTime, and
     * used as the start point when a stream starts or a seek is sent.
     */
    private Calendar mLocateCalendar = Calendar.getInstance();

    /**
     * Prefix of the platform stream URL from the last record response; it is null after a failed
     * fetch and exposed through getStringDataType type 4.
     */
    private String mPlaybackUrl;

    /**
     * Latest record segments for observers; it is set to null when a query returns no segments or
     * fails.
     */
    private MutableLiveData<RecordParam> mRecordData = new MutableLiveData<>();

    /**
     * Republishes mQueryCondition each time a segment fetch starts, so observers see the range
     * being queried.
     */
    private MutableLiveData<RecordQueryCondition> mQueryData = new MutableLiveData<>();

    /**
     * Built once by setQueryCondition and reused; release sets it back to null.
     */
    private RecordQueryCondition mQueryCondition;

    private PlaySuccessCaptureListener mPlaySuccessCaptureListener;

    /**
     * Applied to the player only in startPlayback, so it affects platform streams only.
     */
    private boolean mIsHardDecode = false;

    private boolean mIsSmartDetect = false;

    /**
     * 萤石云 录像回放
     */
    private boolean mIsEzvizDirectPlayback = false;

    /**
     * 是否校验权限
     */
    private boolean mCheckResourcePrivilege = false;

    /**
     * 萤石设备信息
     */
    private EZDeviceInfo mEZDeviceInfo;

    /**
     * 萤石设备验证码
     */
    private String mEZVerifyCode;

    /**
     * Play position in millis recorded when the query is set; FINISH rewinds mLocateCalendar to
     * it, so a replay starts from the same point.
     */
    private long mSeekTime;
    /**
     * 用户权限（前段用于控制的各项能力）
     */
    private String[] mResourcePrivilege;

    /**
     * Notified with every new record result, or with null on failure, alongside mRecordData.
     */
    private OnRecordParamListener mRecordParamListener;

    /**
     * Posted by onPlayerStatus with the status, extra code and error codes.
     */
    private MutableLiveData<ISMSState> mPlaybackState = new MutableLiveData<>();

    /**
     * Wall-clock start of local recording; stopEditing subtracts it to get the logged duration.
     */
    private long mStartRecordTime;

    /**
     * A new UUID for each platform fetch; it is appended to the stream URL and exposed through
     * getStringDataType type 5.
     */
    private String mTraceID;

    /**
     * File being recorded; startEditing clears it first and stopEditing returns it.
     */
    private HiMediaFile mRecordFile;

    /**
     * Registers itself with the view before anything else, so the view can call back; nothing
     * plays until a startPlay variant is called.
     */
    public PlaybackWindowPresenter(@NonNull PlaybackWindowContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mDataSource = new RemoteVideoDataResource();
        mDisposable = new CompositeDisposable();
        mPlayer = ISMSPlayerInjection.provideNetPlayerFactory();
    }

    /**
     * The flags are read during fetching and starting, so this must run before startPlay to take
     * effect; release resets the four boolean flags to false but keeps the IVS callback.
     */
    @Override
    public void setCameraPlayCondition(@NonNull CameraPlayCondition condition) {
        CommonUtils.checkNotNull(condition, "CameraPlayCondition is empty!");
        mIsSmartDetect = condition.showSmartDetect;
        mIvsDrawCallback = condition.ivsDrawCallback;
        mIsHardDecode = condition.openHardDecode;
        mIsEzvizDirectPlayback = condition.ezvizDirectPlayback;
        mCheckResourcePrivilege = condition.checkResourcePrivilege;
    }

    /**
     * Starts from a resolved resource. It fills the camera fields, queries from today's midnight
     * to the end of the day that mStartCalendar held before, and fetches segments.
     */
    @Override
    public void startPlay(@NonNull ResourceBean resBean) {
        CommonUtils.checkNotNull(resBean, "ResourceBean is not empty!");
        mPlayerStatus = 2;
        mCameraName = resBean.getName();
        mCameraIndexCode = resBean.getIndexCode();
        mDecodeTag = resBean.getDecodeTag();
        mTransType = resBean.getTransType();
        mChannelNo = resBean.getChannelNo();
        mDeviceIndexCode = resBean.getParentIndexCode();
        // For example "0_1" becomes ["0","1"]; a null or empty string gives an empty array.
        mRecLocation = processArray(resBean.getRecLocations());
        initQueryCondition();
        getRecodeSegments();
    }

    /**
     * Looks the camera up by code and starts it only when it has at least one record location;
     * otherwise it reports FAILED without fetching segments.
     */
    @Override
    public void startPlayByIndexCode(String indexCode) {
        String[] indexCodes = new String[]{indexCode};
        mDisposable.add(mDataSource.getPlaybackCamsByCodes(indexCodes, "playback").observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<ResourceList>() {
            @Override
            public void accept(ResourceList resourceList) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                List<ResourceBean> list = resourceList.getList();
                if (list != null && !list.isEmpty()) {
                    ResourceBean recLocation = list.get(0);
                    String[] strings = processArray(recLocation.getRecLocations());
                    if (strings.length == 0) {//如果没有录像
                        onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963155);
                        return;
                    }
                    startPlay(recLocation);
                } else {
                    // An empty or null result list is treated the same as a camera with no
                    // recordings.
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963155);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // apiException is read only after super.accept has handled the throwable.
                super.accept(throwable);
                if (mView.isActive()) {
                    // Stored so the FAILED state carries the request's own error code beside the
                    // player error code.
                    mQuestErrorCode = apiException.getErrorCode();
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963141);
                }
            }
        }));
    }

    /**
     * Starts with an explicit time range for a camera. The device code, channel and parsed
     * locations are left as they were, and mRecordPos is kept when recordPos is empty.
     */
    @Override
    public void startPlay(@NonNull String cameraIndexCode, @NonNull String decodeTag, int transType,
                          @Nullable String recordPos, @NonNull Long formTime, @NonNull Long toTime, Long seekTime) {
        CommonUtils.checkNotEmpty(cameraIndexCode, "Resource indexCode is not empty!");
        CommonUtils.checkNotNull(formTime, "startPlay startTime is not empty!");
        CommonUtils.checkNotNull(toTime, "startPlay endTime is not empty!");
        mPlayerStatus = 2;
        mCameraIndexCode = cameraIndexCode;
        mDecodeTag = decodeTag;
        mTransType = transType;
        // Integer.valueOf throws NumberFormatException on non-numeric text, whereas
        // setQueryConditionAndPlay falls back to 1 in that case.
        mRecordPos = TextUtils.isEmpty(recordPos) ? mRecordPos : Integer.valueOf(recordPos);
        setQueryCondition(formTime, toTime, seekTime);
        getRecodeSegments();
    }

    /**
     * Resolves the camera first, then calls the full overload with the camera's device, channel,
     * decode tag and transfer type.
     */
    @Override
    public void startPlay(@NonNull String indexCode, @Nullable String recordPos, @NonNull Long formTime,
                          @NonNull Long toTime, Long seekTime) {
        String[] indexCodes = new String[]{indexCode};
        mDisposable.add(mDataSource.getPlaybackCamsByCodes(indexCodes, "playback").observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Consumer<ResourceList>() {
            @Override
            public void accept(ResourceList resourceList) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                List<ResourceBean> list = resourceList.getList();
                if (list != null && !list.isEmpty()) {
                    ResourceBean recLocation = list.get(0);
                    String[] strings = processArray(recLocation.getRecLocations());
                    if (strings.length == 0) {//如果没有录像
                        onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963155);
                        return;
                    }
                    String recordPos2 = recordPos;
                    // For example, locations ["0"] with a requested "1" query location 0. With two
                    // or more locations the requested value passes through unchanged, even when it
                    // is empty.
                    if (strings.length == 1 && !strings[0].equals(recordPos)) {//如果只有一个录像，就选择有的录像查询
                        recordPos2 = strings[0];
                    }
                    startPlay(recLocation.getIndexCode(), recLocation.getParentIndexCode(),
                            recLocation.getChannelNo(), recLocation.getDecodeTag(),
                            recLocation.getTransType(), recordPos2, formTime, toTime, seekTime);
                } else {
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963155);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (mView.isActive()) {
                    mQuestErrorCode = apiException.getErrorCode();
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963141);
                }
            }
        }));
    }

    /**
     * Full start: it sets every camera field, then the range and play point, then fetches.
     * mRecLocation is not touched here, so setQueryCondition uses the locations from an earlier
     * play, or null.
     */
    @Override
    public void startPlay(@NonNull String indexCode, @NonNull String deviceIndexCode, int channelNo,
                          @NonNull String decodeTag, int transType, @Nullable String recordPos,
                          @NonNull Long startTime, @NonNull Long endTime, Long playTime) {
        CommonUtils.checkNotEmpty(indexCode, "Resource indexCode is not empty!");
        CommonUtils.checkNotEmpty(deviceIndexCode, "Resource deviceIndexCode is not empty!");
        CommonUtils.checkNotNull(startTime, "startPlay startTime is not empty!");
        CommonUtils.checkNotNull(endTime, "startPlay endTime is not empty!");
        mPlayerStatus = 2;
        mCameraIndexCode = indexCode;
        mDeviceIndexCode = deviceIndexCode;
        mChannelNo = channelNo;
        mDecodeTag = decodeTag;
        mTransType = transType;
        // An empty recordPos keeps the current location, for example the one restored by
        // startPlayByCameraIndexCode.
        mRecordPos = TextUtils.isEmpty(recordPos) ? mRecordPos : Integer.valueOf(recordPos);
        setQueryCondition(startTime, endTime, playTime);
        getRecodeSegments();
    }

    /**
     * Sets the default location first, because setQueryCondition copies mRecordPos into the
     * condition.
     */
    private void initQueryCondition() {
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback init query condition of record");
        // 默认中心录像
        initRecordPos(isDirectEZ());
        long currStartTime = TimeUtils2.getTodayStartCalendar().getTimeInMillis();
        // Ends at the day end of mStartCalendar's value before the update on the next line, not of
        // today's start.
        long currEndTime = getCurrEndCalendar(mStartCalendar).getTimeInMillis();
        setQueryCondition(currStartTime, currEndTime, currStartTime);
    }

    /**
     * Direct Ezviz playback always queries location 1. Otherwise the first parsed location wins,
     * so "2_0" gives 2, and with no locations the previous value stays.
     */
    private void initRecordPos(boolean ezDirectPlayback) {
        if (ezDirectPlayback) {
            mRecordPos = 1;
        } else {
            mRecordPos = mRecLocation == null || mRecLocation.length == 0 ? mRecordPos
                    : Integer.valueOf(mRecLocation[0]);
        }
    }

    /**
     * Used when the fetch path switches between Ezviz and platform, so that the condition's
     * location list and position match the new path.
     */
    private void resetRecLocation(boolean ezDirectPlayback) {
        initRecordPos(ezDirectPlayback);
        if (mQueryCondition != null) {
            mQueryCondition.setRecordPos(mRecordPos);
            mQueryCondition.setRecLocation(ezDirectPlayback ? EZ_RELOCATION : mRecLocation);
        }
    }

    /**
     * A null seekTime starts playback at the range start; mSeekTime keeps the chosen point for
     * FINISH to rewind to.
     */
    private void setQueryCondition(long startTime, long endTime, Long seekTime) {
        mStartCalendar.setTimeInMillis(startTime);
        mEndCalendar.setTimeInMillis(endTime);
        long calendarTime = seekTime != null ? seekTime : startTime;
        mLocateCalendar.setTimeInMillis(calendarTime);
        mSeekTime = mLocateCalendar.getTimeInMillis();
        // Created once; later calls update the same object, so observers of mQueryData keep one
        // instance.
        if (mQueryCondition == null) {
            mQueryCondition = new RecordQueryCondition();
        }
        mQueryCondition.setCurrCalendar(mStartCalendar);
        /** 查询萤石云录像查询服务标识 */
        String[] locationArray = isDirectEZ() ? EZ_RELOCATION : mRecLocation;
        mQueryCondition.setRecLocation(locationArray);
        mQueryCondition.setRecordPos(mRecordPos);
    }

    /**
     * Re-queries the same camera with a new range. It clears the published records, updates the
     * calendars and location, stops a running Ezviz stream, then refetches. It leaves the
     * condition's location list unchanged and skips the condition when none exists yet.
     */
    @Override
    public void setQueryConditionAndPlay(String recordPos, @NonNull Long startTime, @NonNull Long endTime, Long seekTime) {
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback set query condition of record");
        mPlayerStatus = 2;
        // Cleared first so observers drop the old timeline before the new segments arrive.
        mRecordData.setValue(null);
		mStartCalendar.setTimeInMillis(startTime);
        mEndCalendar.setTimeInMillis(endTime);
        long calendarTime = seekTime != null ? seekTime : startTime;
        mLocateCalendar.setTimeInMillis(calendarTime);
        mSeekTime = mLocateCalendar.getTimeInMillis();
        if (!TextUtils.isEmpty(recordPos)) {
            try {
                // A non-numeric recordPos is logged and replaced by 1 rather than aborting the
                // call.
                mRecordPos = Integer.parseInt(recordPos);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mRecordPos = 1;
            }
        }
        if (mQueryCondition != null) {
            mQueryCondition.setCurrCalendar(mStartCalendar);
            mQueryCondition.setRecordPos(mRecordPos);
        }
        // Only an Ezviz stream is stopped here; the platform path calls the player's start again
        // in startPlayback.
        if (mFetchStreamType == 2) {
            mPlayer.stopPlaybackEZ();
        }
        getRecodeSegments();
    }

    /**
     * Without direct Ezviz playback, ezviz_net cameras use the verify-code request and all others
     * use the plain platform query. With direct playback it runs SDK setup, then the device
     * lookup, then the Ezviz segment query, skipping steps already done.
     */
    private void getRecodeSegments() {
        if (!isDirectEZ()) {// 默认去平台获取录像片段
            if (TextUtils.equals(mDecodeTag, "ezviz_net")) {
                getRecordParamAndVerifyCode();
            } else {
                getRecodeSegmentsFromVnsc();
            }
            return;
        }// 是萤石云录像
        if (shouldInitEZ()) {// EZ未初始化就先配置直连地址的key和token，回调后再调用播放地址
            initEZOpenSDK();
        } else {
            if (mEZDeviceInfo == null) {// EZ初始化完成，但没有获取设备信息，这里去获取设备信息
                getEzDeviceDetails();
            } else {// EZ初始化完成，且已经获取设备信息，去调用播放地址
                getEZRecodeSegments();
            }
        }
    }

    /**
     * True when the SDK object or its access token is missing; once a token is set, later plays
     * skip the config request.
     */
    private boolean shouldInitEZ() {
        return mPlayer.getEZOpenSDK() == null || mPlayer.getEZOpenSDK().getEZAccessToken() == null;
    }

    /**
     * Fetches the Ezviz app key and token. Every failure to get a usable pair falls back to
     * platform segments, after the condition is switched from EZ_RELOCATION to the camera's own
     * locations.
     */
    private void initEZOpenSDK() {
        GLog.i(TAG, "start to get ezvizConfig");
        mDisposable.add(mDataSource.getEzvizConfig().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EzvizConfig>() {
            @Override
            public void accept(EzvizConfig ezvizConfig) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                if (ezvizConfig == null) {
                    // 返回为空，去平台获取录像
                    GLog.e(TAG, "get ezvizConfig failed! EzvizAppKey or EzvizToken is null ");
                    // Restores the camera's own locations and first position in the condition
                    // before the platform query uses them.
                    resetRecLocation(false);
                    getRecodeSegmentsFromVnsc();
                } else { // 返回不为空，校验ezAppKey和ezToken
                    String ezAppKey = ezvizConfig.getEzvizAppKey();
                    String ezToken = ezvizConfig.getEzvizToken();
                    if (TextUtils.isEmpty(ezAppKey) || TextUtils.isEmpty(ezToken)) { // ezAppKey或ezToken为空
                        // The config lacked a key or token, but an SDK set up by an earlier play
                        // can still be used.
                        if (shouldInitEZ()) {// EZ未初始化，去平台获取录像
                            GLog.e(TAG, "get ezvizConfig failed! StreamType change to Platform");
                            resetRecLocation(false);
                            getRecodeSegmentsFromVnsc();
                        } else {// EZ已初始化，直接获取设备详情
                            GLog.e(TAG, "get ezvizConfig failed but EzSDK has init! go to getEzvizDeviceDetails");
                            getEzDeviceDetails();
                        }

                    } else {
                        if (shouldInitEZ()) {//初始化EZ 配置KEY、ACCESSTOKEN
                            // The SDK is initialised with the app key before the token is set and
                            // logging is enabled; this runs only when no token exists yet.
                            ISMSPlayerLib.initEZ(HiFrameworkApplication.getInstance(), ezAppKey);
                            mPlayer.setEZAccessToken(ezToken);
                            ISMSPlayerLib.setPrintEZ(true);
                        }
                        getEzDeviceDetails();
                    }
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // 获取ezvizConfig接口异常，去平台获取录像
                GLog.e(TAG, "get ezvizConfig failed! StreamType change to Platform");
                resetRecLocation(false);
                getRecodeSegmentsFromVnsc();
            }
        }));
    }

    /**
     * Builds mEZDeviceInfo from the first device's serial number, the channel and the list's
     * validate code, then queries Ezviz segments. No device or an empty serial falls back to
     * platform segments; a request error reports FAILED.
     */
    private void getEzDeviceDetails() {
        if (TextUtils.isEmpty(mDeviceIndexCode)) {
            //没有设备编号时，根据cameraIndexCode查询监控点得到设备信息
            startPlayByCameraIndexCode(mCameraIndexCode);
            return;
        }
        mDisposable.add(mDataSource.getEzvizDeviceDetails(mDeviceIndexCode, mCameraIndexCode, false).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Consumer<DeviceInfoList>() {
            @Override
            public void accept(DeviceInfoList deviceInfoList) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                if (deviceInfoList.getTotal() == 0 || deviceInfoList.getList().isEmpty()) {
                    GLog.e(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>No query of " + "the device of the " +
                            "camera!");
                    getRecodeSegmentsFromVnsc();
                    // Cleared so the next getRecodeSegments repeats the device lookup instead of
                    // reusing old info.
                    mEZDeviceInfo = null;
                    return;
                }
                DeviceInfo deviceInfo = deviceInfoList.getList().get(0);
                if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDevSerialNum())) {
                    GLog.e(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>The device DevSerialNum is empty!");
                    getRecodeSegmentsFromVnsc();
                    mEZDeviceInfo = null;
                    return;
                }
                String devSerialNum = deviceInfo.getDevSerialNum();
                EZDeviceInfo ezDeviceInfo = new EZDeviceInfo();
                ezDeviceInfo.deviceSerial = devSerialNum;
                ezDeviceInfo.channelNum = mChannelNo;
                // The list's validate code is used here; a code given later through
                // setEzvizVerifyCode overwrites it.
                ezDeviceInfo.verifyCode = deviceInfoList.getValidateCode();
                mEZDeviceInfo = ezDeviceInfo;
                getEZRecodeSegments();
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
     * Looks the camera up to learn its parent device, then restarts through the full startPlay
     * overload with the current location, range and seek time, so the user's choices carry over.
     */
    @SuppressLint("CheckResult")
    private void startPlayByCameraIndexCode(String cameraIndexCode) {
        String[] indexCodes = new String[]{cameraIndexCode};
        mDataSource.getResListByIndexCodes(indexCodes, "playback").subscribe(new Consumer<ResourceList>() {
            @Override
            public void accept(ResourceList resourceList) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                if (resourceList.getTotal() != 0 && !resourceList.getList().isEmpty()) {
                    ResourceBean resourceBean = resourceList.getList().get(0);
                    // An empty parent code ends the attempt with FAILED instead of being passed to
                    // startPlay.
                    if (TextUtils.isEmpty(resourceBean.getParentIndexCode())) {
                        GLog.e(TAG, mCameraName + "[" + cameraIndexCode + "]-->>DeviceIndexCode is empty!");
                        onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963152);
                        return;
                    }
                    startPlay(cameraIndexCode, resourceBean.getParentIndexCode(), resourceBean.getChannelNo(),
                            resourceBean.getDecodeTag(), resourceBean.getTransType(), String.valueOf(mRecordPos),
                            mStartCalendar.getTimeInMillis(), mEndCalendar.getTimeInMillis(),
                            mSeekTime);
                } else {
                    GLog.e(TAG, mCameraName + "[" + cameraIndexCode + "]-->>No query of the the camera!");
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963151);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (mView.isActive()) {
                    mQuestErrorCode = apiException.getErrorCode();
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963141);
                }
            }
        });
    }

    /**
     * Marks the stream as Ezviz before the request, publishes the condition and queries segments
     * over the calendar range at mRecordPos. mEZDeviceInfo must already be set; both callers only
     * reach here after it is.
     */
    private void getEZRecodeSegments() {
        mFetchStreamType = 2;
        mQueryData.setValue(mQueryCondition);
        Single<RecordParam> recordParamSingle;
        // With privilege checking on, the fuller request is used, so the response can carry the
        // privilege list that startPlaybackEZ checks.
        if (mCheckResourcePrivilege) { /** 这里使用的权限校验，就获取接口扩展能力字段 */
            recordParamSingle = mDataSource.getFullEZRecordParam(mRecordPos,
                    mCameraIndexCode, mEZDeviceInfo.deviceSerial, mEZDeviceInfo.channelNum, mStartCalendar,
                    mEndCalendar);
        } else {
            recordParamSingle = mDataSource.getEZRecordParam(mRecordPos, mEZDeviceInfo.deviceSerial, mEZDeviceInfo
                    .channelNum, mStartCalendar, mEndCalendar);
        }
        mDisposable.add(recordParamSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RecordParam>() {
            @Override
            public void accept(RecordParam recordParam) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                if (recordParam == null || recordParam.getSegmentList() == null || recordParam.getSegmentList()
                        .isEmpty()) {
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963153);
                    mRecordData.setValue(null);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(null);
                    }
                } else {
                    if (recordParam.getResourcePrivilege() != null) {
                        mResourcePrivilege = recordParam.getResourcePrivilege().getList();
                    }
                    // postValue delivers on a later main-thread pass, unlike the setValue used on
                    // the platform paths.
                    mRecordData.postValue(recordParam);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(recordParam);
                    }
                    // The player receives true for isEZDevice only when location 1 is queried.
                    startPlaybackEZ(mRecordPos == 1);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            /** 这个错误回调收到的是Throwable，需要继续向下转型 */
            public void accept(Throwable throwable) throws Exception {
                // Ezviz SDK errors arrive as BaseException carrying ErrorInfo; any other error
                // goes through the base consumer so apiException can be read.
                if (throwable instanceof BaseException) {
                    throwable.printStackTrace();
                    BaseException baseException = (BaseException) throwable;
                    ErrorInfo errorInfo = baseException.getErrorInfo();
                    mQuestErrorCode = errorInfo.errorCode;
                    GLog.e(TAG, "search file list failed. error " + errorInfo.toString());
                } else {
                    super.accept(throwable);
                    mQuestErrorCode = apiException.getErrorCode();
                }
                if (mView.isActive()) {
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963144);
                    mRecordData.setValue(null);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(null);
                    }
                }
            }
        }));
    }

    /**
     * Platform segment query. Each call creates new trace and span ids, sets the stream type to 0,
     * and picks one of three requests by decode tag and privilege check; all take ISO range
     * strings and the URL suffix. When segments are returned it publishes them and starts
     * playback.
     */
    private void getRecodeSegmentsFromVnsc() {
        mTraceID = CommonUtils.generateUuid();
        String spanID = CommonUtils.generateUuid();
        mFetchStreamType = 0;
        mQueryData.setValue(mQueryCondition);
        Single<RecordParam> recordParamSingle;
        // Reached for ezviz_net cameras when the direct Ezviz setup or device lookup falls back to
        // the platform.
        if (TextUtils.equals(mDecodeTag, "ezviz_net")) {
            recordParamSingle = mDataSource.getRecordParamAndVerifyCode(mCameraIndexCode, mRecordPos,
                    mTransType, TimeUtils2.calendarToIsoString(mStartCalendar),
                    TimeUtils2.calendarToIsoString(mEndCalendar), getUrlExpand(), mTraceID, spanID, mCheckResourcePrivilege);
        } else if (mCheckResourcePrivilege) { /** 这里使用的权限校验，就获取接口扩展能力字段 */
            recordParamSingle = mDataSource.getFullRecordParam(mCameraIndexCode, mRecordPos,
                    mTransType, TimeUtils2.calendarToIsoString(mStartCalendar),
                    TimeUtils2.calendarToIsoString(mEndCalendar), getUrlExpand(), mTraceID, spanID);
        } else {
            recordParamSingle = mDataSource.getRecordParam(mCameraIndexCode, mRecordPos, mTransType,
                    TimeUtils2.calendarToIsoString(mStartCalendar),
                    TimeUtils2.calendarToIsoString(mEndCalendar), getUrlExpand(), mTraceID, spanID);
        }
        mDisposable.add(recordParamSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RecordParam>() {
            @Override
            public void accept(RecordParam recordParam) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                if (recordParam == null || recordParam.getSegmentList() == null || recordParam.getSegmentList()
                        .isEmpty()) {
                    // Cleared so getStringDataType no longer returns the previous stream's URL.
                    mPlaybackUrl = null;
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963153);
                    mRecordData.setValue(null);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(null);
                    }
                } else {
                    if (recordParam.getResourcePrivilege() != null) {
                        mResourcePrivilege = recordParam.getResourcePrivilege().getList();
                    }
                    mRecordData.setValue(recordParam);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(recordParam);
                    }
                    String playbackUrl = recordParam.getPrefix();
                    GLog.i(TAG, "PlaybackUrl=" + playbackUrl);
                    // Playback spans from the first segment's begin to the last segment's end,
                    // gaps included; segments 08:00–09:00 and 10:00–11:00 give 08:00–11:00.
                    String startTime = recordParam.getSegmentList().getFirst().getBeginTime();
                    String endTime = recordParam.getSegmentList().getLast().getEndTime();
                    startPlayback(recordParam.getToken(), playbackUrl, recordParam.getValidateCode(),
                            startTime, endTime);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (mView.isActive()) {
                    mQuestErrorCode = apiException.getErrorCode();
                    mPlaybackUrl = null;
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963144);
                    mRecordData.setValue(null);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(null);
                    }
                }
            }
        }));
    }

    /**
     * Same flow as the platform query, but it always uses the verify-code request;
     * getRecodeSegments sends ezviz_net cameras here when direct playback is off.
     */
    private void getRecordParamAndVerifyCode() {
        mTraceID = CommonUtils.generateUuid();
        String spanID = CommonUtils.generateUuid();
        mFetchStreamType = 0;
        mQueryData.setValue(mQueryCondition);
        mDisposable.add(mDataSource.getRecordParamAndVerifyCode(mCameraIndexCode, mRecordPos, mTransType,
                TimeUtils2.calendarToIsoString(mStartCalendar),
                TimeUtils2.calendarToIsoString(mEndCalendar), getUrlExpand(), mTraceID, spanID, mCheckResourcePrivilege).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Consumer<RecordParam>() {
            @Override
            public void accept(RecordParam recordParam) throws Exception {
                if (!mView.isActive()) {
                    return;
                }
                if (recordParam == null || recordParam.getSegmentList() == null || recordParam.getSegmentList()
                        .isEmpty()) {
                    mPlaybackUrl = null;
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963153);
                    mRecordData.setValue(null);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(null);
                    }
                } else {
                    if (recordParam.getResourcePrivilege() != null) {
                        mResourcePrivilege = recordParam.getResourcePrivilege().getList();
                    }
                    mRecordData.setValue(recordParam);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(recordParam);
                    }
                    String playbackUrl = recordParam.getPrefix();
                    GLog.i(TAG, "PlaybackUrl=" + playbackUrl);
                    String startTime = recordParam.getSegmentList().getFirst().getBeginTime();
                    String endTime = recordParam.getSegmentList().getLast().getEndTime();
                    startPlayback(recordParam.getToken(), playbackUrl, recordParam.getValidateCode(),
                            startTime, endTime);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (mView.isActive()) {
                    mQuestErrorCode = apiException.getErrorCode();
                    mPlaybackUrl = null;
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963144);
                    mRecordData.setValue(null);
                    if (mRecordParamListener != null) {
                        mRecordParamListener.onChange(null);
                    }
                }
            }
        }));
    }

    /**
     * Checks the playback privilege, stores the URL and secret key, configures the player, then
     * uses the MGC service version to choose between the ISO-string and the AbsTime start calls.
     * The start call runs inside map on the thread the version request emits on; only the boolean
     * result moves to the main thread.
     */
    private void startPlayback(String token, String playbackUrl, String samCode, String startTime, String endTime) {
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback fetching stream from platform");

        // With privilege checking on, a response with no privilege list, or a list without
        // playback, fails before any stream is opened.
        if (mCheckResourcePrivilege) {
            if (mResourcePrivilege == null) {
                onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963162);
                return;
            }
            if (!queryHaveControl("playback")) {
                onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963162);
                return;
            }
        }

        if (TextUtils.isEmpty(playbackUrl)) {
            mPlaybackUrl = null;
            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963154);
            mRecordData.setValue(null);
            return;
        }
        mPlaybackUrl = playbackUrl;
        if (!TextUtils.isEmpty(samCode)) {
            // The validate code is passed to the player as its secret key only when the response
            // has one.
            mPlayer.setSecretKey(samCode);
        }
        mPlayer.setSmartDetect(mIsSmartDetect);
        mPlayer.setIVSDrawCallback(mIvsDrawCallback);
        mPlayer.setHardDecodePlay(mIsHardDecode);
        // The surface is read once at start; later surface changes go through setVideoWindow.
        mPlayer.setSurfaceTexture(mView.getSurfaceTexture());
        String seekTime = TimeUtils2.calendarToIsoString(mLocateCalendar);
        GLog.e(TAG, "startPlayback: seek time = " + TimeUtils2.calendarToIsoString(mLocateCalendar));
        mDisposable.add(mDataSource.getMGCServiceVersion().map(new Function<String, Boolean>() {
            @Override
            public Boolean apply(String version) throws Exception {
                boolean isSeekRange;//定位时间是否超出查询范围
                Calendar playEndCalendar = TimeUtils2.convertToCalendar(endTime);
                Calendar playStartCalendar = TimeUtils2.convertToCalendar(startTime);
                // For a range of 08:00–11:00, a locate time of 09:30 is in range and is used as
                // the start, while 12:00 is out of range and playback starts at 08:00.
                if (mLocateCalendar.getTimeInMillis() <= playEndCalendar.getTimeInMillis() && mLocateCalendar
                        .getTimeInMillis() >= playStartCalendar.getTimeInMillis()) {
                    //播放的定位时间也在查询的时间范围内
                    isSeekRange = false;
                } else {
                    isSeekRange = true;
                }
                String url = playbackUrl;
                // The trace id of this fetch and a new span id are appended as a query string to
                // the stream prefix.
                url += "?traceId=" + mTraceID + "&spanId=" + CommonUtils.generateUuid();
                boolean result;
                // A comparison result of zero or more means the platform is version 5.6.0 or
                // newer, which takes ISO time strings.
                if (CommonUtils.compareVersions(version, "5.6.0") >= 0) {
                    //平台版本 >= 5.6.0
                    String playSeekTime;
                    if (TextUtils.isEmpty(seekTime) || isSeekRange) {//定位时间超出查询范围之外，使用查询起始时间
                        playSeekTime = startTime;
                    } else {
                        //使用最新 seek 定位时间
                        playSeekTime = seekTime;
                    }
                    result = mPlayer.startPlaybackEx(url, token, playSeekTime, endTime, PlaybackWindowPresenter.this);
                } else {
                    //时间转换为AbsTime方式播放（平台版本 < 5.6.0）
                    AbsTime absStartTime;
                    AbsTime absEndTime;
                    AbsTime seekAbsTime;
                    absStartTime = yyyyMMddTHHmmSSSZ2ABSTime(startTime);
                    absEndTime = yyyyMMddTHHmmSSSZ2ABSTime(endTime);
                    // AbsTime needs broken-down fields, so the locate point is converted; a null
                    // conversion also falls back to the range start.
                    seekAbsTime = calendarToABS(mLocateCalendar);
                    AbsTime playTime;
                    if (seekAbsTime != null && !isSeekRange) {//定位时间不超出查询范围，使用最新 seek 定位时间
                        playTime = seekAbsTime;
                    } else {//定位时间超出查询范围之外，使用查询起始时间
                        playTime = absStartTime;
                    }
                    result = mPlayer.startPlayback(url, token, playTime, absEndTime, PlaybackWindowPresenter.this);
                }
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                // A false result means the player refused to start, and its last error code is
                // reported.
                if (!result) {
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mPlayer.getLastError());
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // A failed version request ends playback with the request's error code.
                onPlayerStatus(ISMSPlayerCallback.Status.FAILED, apiException.getErrorCode());
            }
        }));
    }

    /**
     * Applies the same privilege gate, then starts Ezviz playback on an IO thread from
     * mLocateCalendar to mEndCalendar and reports a false result as FAILED on the main thread.
     */
    private void startPlaybackEZ(boolean isEZDevice) {
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback fetching stream from ezviz");

        if (mCheckResourcePrivilege) {
            if (mResourcePrivilege == null) {
                onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963162);
                return;
            }
            if (!queryHaveControl("playback")) {
                onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 63963162);
                return;
            }
        }
        mPlayer.setSurfaceTexture(mView.getSurfaceTexture()); /** 设置承载视频的Screen */
        mDisposable.add(Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // The blocking start call runs here on the IO scheduler; its boolean result
                // returns to the main thread.
                emitter.onSuccess(mPlayer.startPlaybackEZ(mEZDeviceInfo, mLocateCalendar == null ? mStartCalendar :
                        mLocateCalendar, mEndCalendar, isEZDevice, PlaybackWindowPresenter.this));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (!result) {
                    onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mPlayer.getLastError());
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                onPlayerStatus(ISMSPlayerCallback.Status.FAILED, apiException.getErrorCode());
            }
        }));
    }

    /**
     * Retries after a failure or stop. When the direct-Ezviz setting and the last stream type
     * disagree, the locations are reset for the current setting; for example, a direct Ezviz
     * camera that fell back to the platform gets EZ_RELOCATION and location 1 back.
     */
    @Override
    public void againPlay() {
        if (mPlayerStatus == 1) {
            //状态为闲置，不做任何操作
            return;
        }
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback again fetch stream");
        mPlayerStatus = 2;
        boolean isEZStream = mFetchStreamType == 2;
        if (isDirectEZ() ^ isEZStream) {
            resetRecLocation(isDirectEZ());
        }
        getRecodeSegments();
    }

    @Override
    public void stopPlay() {
        if (mPlayerStatus == 1) {
            //状态为闲置，不做任何操作
            return;
        }
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback stop fetch stream");
        // While playing, the current OSD time is saved as the locate point so a later againPlay
        // resumes near it. This has to run before the status changes, because getSystemTime
        // returns -1 unless the status is 3.
        if (mPlayerStatus == 3) {
            mLocateCalendar.setTimeInMillis(getSystemTime());
        }
        mPlayerStatus = 5;
        // Cancels pending fetches so that a late response cannot start a stream after the stop.
        mDisposable.clear();
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // The stream type picks the stop call; any other value emits nothing, and the
                // result is not observed.
                switch (mFetchStreamType) {
                    case 0:
                        emitter.onSuccess(mPlayer.stopPlay());
                        break;
                    case 2:
                        emitter.onSuccess(mPlayer.stopPlaybackEZ());
                        break;
                    default:
                        break;
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Resets fields only; stopping the stream and cancelling requests happen in stopPlay. New
     * Calendar objects replace the old ones, and the range defaults to the current moment.
     */
    @Override
    public void release() {
        if (mPlayerStatus == 1) {
            //状态为闲置，不做任何操作
            return;
        }
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback release current window");
        mPlayerStatus = 1;
        mFetchStreamType = 0;
        mRecordPos = 0;
        mDecodeTag = "hikvision";
        mTransType = 1;
        mDeviceIndexCode = null;
        mChannelNo = 0;
        mCameraIndexCode = null;
        mRecordData.setValue(null);
        mRecLocation = null;
        mResourcePrivilege = null;
        mPlaybackUrl = null;
        mQueryCondition = null;
        mQueryData.setValue(null);
        mStartCalendar = Calendar.getInstance();
        mEndCalendar = Calendar.getInstance();
        mLocateCalendar = Calendar.getInstance();
        mSeekTime = mLocateCalendar.getTimeInMillis();
        mRecordFile = null;
        mCheckResourcePrivilege = false;
        mIsHardDecode = false;
        mIsSmartDetect = false;
        mIsEzvizDirectPlayback = false;
        mEZDeviceInfo = null;
        mEZVerifyCode = null;
        mTraceID = "";
    }

    /**
     * Returns true once the seek is dispatched; a failure arrives later through onPlayerStatus.
     * Platform seeks pick the ISO or AbsTime call by MGC version and pass the AddressService
     * token; Ezviz seeks run on IO and their result is not checked.
     */
    @Override
    public boolean seekPlayback(Long seekTime) {
        if (mPlayerStatus == 1) {
            //状态为闲置，不做任何操作
            return false;
        }
        // Updated first, so a restart after a failed seek begins from the seek target.
        mLocateCalendar.setTimeInMillis(seekTime);
        GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback seek to " + TimeUtils2
                .calendarToIsoString(mLocateCalendar));
        final String time = TimeUtils2.calendarToIsoString(mLocateCalendar);
        switch (mFetchStreamType) {
            case 0:
                mDataSource.getMGCServiceVersion().map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String version) throws Exception {
                        boolean result;
                        if (CommonUtils.compareVersions(version, "5.6.0") >= 0) {
                            //平台版本 >= 5.6.0
                            result = mPlayer.seekAbsPlaybackEx(time, AddressService.getToken(), PlaybackWindowPresenter.this);
                        } else {//AbsTime方式定位（平台版本 < 5.6.0）
                            AbsTime playTime = calendarToABS(mLocateCalendar);
                            result = mPlayer.seekAbsPlayback(playTime, AddressService.getToken(), PlaybackWindowPresenter.this);
                        }
                        return result;
                    }
                }).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (!result) {//如果定位失败，返回错误
                            onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mPlayer.getLastError());
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        //定位失败，通知上层，使用apiException获取错误码
                        onPlayerStatus(ISMSPlayerCallback.Status.FAILED, apiException.getErrorCode());
                    }
                });
                break;
            case 2:
                Single.create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                        emitter.onSuccess(mPlayer.seekPlaybackEZ(mLocateCalendar));
                    }
                }).subscribeOn(Schedulers.io()).subscribe();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A null surface pauses the player and a new surface resumes it, following the surface
     * lifecycle; the non-EZ pause and resume are used whatever the stream type.
     */
    @Override
    public boolean setVideoWindow(SurfaceTexture surfaceTexture) {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return false;
        }
        if (surfaceTexture == null) {
            mPlayer.pause();
        } else {
            mPlayer.resume();
        }
        return mPlayer.setVideoWindow(surfaceTexture);
    }

    /**
     * Returns -1 unless playing. Otherwise it reads the stream's OSD time and also stores it in
     * mLocateCalendar, so callers move the locate point as a side effect.
     */
    @Override
    public long getSystemTime() {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return -1;
        }
        long systemTime;
        if (mFetchStreamType == 2) {
            systemTime = mPlayer.getOSDTimeEZ();
        } else {
            systemTime = mPlayer.getOSDTime();
        }
        mLocateCalendar.setTimeInMillis(systemTime);
        return systemTime;
    }

    @Override
    public boolean pause() {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return false;
        }
        return mFetchStreamType == 2 ? mPlayer.pauseEZ() : mPlayer.pause();
    }

    @Override
    public boolean resume() {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return false;
        }
        return mFetchStreamType == 2 ? mPlayer.resumeEZ() : mPlayer.resume();
    }

    /**
     * Only works while playing. It writes the picture and its thumbnail to a file created by
     * HiMediaManager, then logs the action asynchronously. It returns null when creating the file
     * or capturing fails.
     */
    @Nullable
    @Override
    public HiMediaFile capture(Context context) {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return null;
        }
        HiMediaFile file = HiMediaManager.getInstance().generatePictureFile();
        if (file == null) {
            GLog.e(TAG, "HiMediaManager generatePictureFile failed !");
            return null;
        }
        boolean result = mPlayer.captureBitmap(file.getMediaFilePath(), file.getThumbnailFilePath());
        if (!result) {
            GLog.e(TAG, "captureBitmap failed !");
            return null;
        }
        /** 截屏时的时间 */
        Calendar osdCalendar = Calendar.getInstance();
        // The logged time is the stream's on-screen time, not the phone clock.
        osdCalendar.setTimeInMillis(mPlayer.getOSDTime());
        String osdTime = TimeUtils2.calendarToIsoString(osdCalendar);

        String messageId;
        // Location 1 picks the device-storage log message; any other location picks the
        // central-storage one.
        if (mRecordPos == 1) {
            messageId = "log.actionMessageId.vms_playback_device_storage_detail_2.message";
        } else {
            messageId = "log.actionMessageId.vms_playback_central_storage_detail_2.message";
        }

        BusinessLogUtil.getInstance().writeLogAsync(
                "log.moduleid.playback.displayName",
                "log.objectType.camera.displayName",
                mCameraName, /** 资源名称 摄像机名 */
                mCameraIndexCode, /** 资源编号 */
                "log.action.localCapturePicture.displayName",
                osdTime, /** 时间 */
                messageId,
                true,
                ""); /** 失败原因 */

        return file;
    }

    /**
     * Grabs a JPEG frame as the cover for a new video file, then starts recording into that file
     * with the Ezviz or platform recorder. mRecordFile is cleared first, so a failed start leaves
     * stopEditing with nothing to log.
     */
    @Override
    public boolean startEditing(Context context) {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return false;
        }
        mRecordFile = null;
        // 录像前截屏
        JPEGData jpegData = mPlayer.getJPEGData();
        if (jpegData == null) {
            GLog.e(TAG, "Player getJPEGData failed !");
            return false;
        }
        //将截屏信息保存到文件
        HiMediaFile videoFile = HiMediaManager.getInstance().generateVideoFile(new HiPictureData(jpegData
                .mJpegBuffer, jpegData.mJpegSize, jpegData.mOriginalWidth, jpegData.mOriginalHeight));
        if (videoFile == null) {
            GLog.e(TAG, "HiMediaManager generate VideoFile failed !");
            return false;
        }
        mRecordFile = videoFile;
        mStartRecordTime = System.currentTimeMillis();
        boolean startResult;
        if (mFetchStreamType == 2) {
            startResult = mPlayer.startRecordEZ(videoFile.getMediaFilePath());
        } else {
            startResult = mPlayer.startRecord(videoFile.getMediaFilePath());
        }
        return startResult;
    }

    @Nullable
    @Override
    public HiMediaFile stopEditing() {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return null;
        }
        // Both recorders are stopped according to the current stream type, even when no recording
        // was started.
        if (mFetchStreamType == 2) {
            mPlayer.stopRecordEZ();
        } else {
            mPlayer.stopRecord();
        }
        long endRecordTime = System.currentTimeMillis();
        if (mRecordFile != null) {
            // For example, 65 400 ms elapsed logs 65 seconds; the integer division drops the
            // remainder.
            long recordTime = (endRecordTime - mStartRecordTime) / 1000;
            long time = recordTime;
            BusinessLogUtil.getInstance().writeLogAsync(
                    "log.moduleid.preview.displayName",
                    "log.objectType.camera.displayName",
                    mCameraName, /** 资源名称 摄像机名 */
                    mCameraIndexCode, /** 资源编号 */
                    "log.action.stopLocalRecord.displayName",
                    String.valueOf(time) + "," + mRecordFile.getMediaFilePath() + "," + mRecordFile.getFileName() + ".mp4", /** 日志详情*/
                    "log.actionMessageId.vms_preview_stop_local_record_detail.message",
                    true,
                    ""); /** 失败原因 */
        }
        return mRecordFile;
    }

    @Override
    public boolean openAudio(boolean open) {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return false;
        }
        return mPlayer.enableAudio(open);
    }

    @Override
    public boolean openDigitalZoom(CustomRect currRect, CustomRect allRect) {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return false;
        }
        return mPlayer.openDigitalZoom(currRect, allRect);
    }

    @Override
    public boolean closeDigitalZoom() {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return false;
        }
        return mPlayer.closeDigitalZoom();
    }

    @Override
    public void setPlaybackSpeed(@PlaybackSpeed int speed) {
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return;
        }
        mPlayer.setPlaybackSpeed(speed);
    }

    @Override
    @PlaybackSpeed
    public int getPlaybackSpeed() {
        // Returns 0 when not playing, which callers cannot tell apart from a player that reports
        // speed 0.
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return 0;
        }
        return mPlayer.getPlaybackSpeed();
    }

    /**
     * Stores the code and, when device info already exists, applies it at once; device info built
     * later takes the validate code from the device list instead.
     */
    @Override
    public void setEzvizVerifyCode(String ezVerifyCode) {
        mEZVerifyCode = ezVerifyCode;
        if (mEZDeviceInfo != null) {
            mEZDeviceInfo.verifyCode = ezVerifyCode;
        }
    }

    @PlayerStatus
    @Override
    public int getPlayerStatus() {
        return mPlayerStatus;
    }

    @Override
    public LiveData<RecordQueryCondition> getRecordQueryCondition() {
        return mQueryData;
    }

    /**
     * Types 1, 3, 4 and 5 map to the camera code, decode tag, stream URL and trace id; any other
     * type, including 2, returns an empty string.
     */
    @Override
    public String getStringDataType(@StringDataType int type) {
        String value;
        switch (type) {
            case 1:
                value = mCameraIndexCode;
                break;
            case 3:
                value = mDecodeTag;
                break;
            case 4:
                value = mPlaybackUrl;
                break;
            case 5:
                value = mTraceID;
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    @Override
    @FetchStreamType
    public int getFetchStreamType() {
        return mFetchStreamType;
    }

    @Override
    public LiveData<RecordParam> getRecordInfo() {
        return mRecordData;
    }

    @Override
    public long getTotalTraffic() {
        // Returns 0 when not playing.
        if (mPlayerStatus != 3) {
            //状态不为播放，不做任何操作
            return 0;
        }
        return mPlayer.getTotalTraffic();
    }

    /**
     * Case-sensitive exact match against the privilege list from the last record response; an
     * empty type or an empty or absent list gives false.
     */
    @Override
    public boolean queryHaveControl(@ControlType String controlType) {
        if (TextUtils.isEmpty(controlType) || mResourcePrivilege == null || mResourcePrivilege.length == 0) {
            return false;
        }
        for (String contain : mResourcePrivilege) {
            if (TextUtils.equals(contain, controlType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlaySuccessCaptureListener(PlaySuccessCaptureListener playSuccessCaptureListener) {
        mPlaySuccessCaptureListener = playSuccessCaptureListener;
    }

    @Override
    public LiveData<ISMSState> getPlaybackState() {
        return mPlaybackState;
    }

    @Override
    public void setRecordParamListener(OnRecordParamListener recordParamListener) {
        mRecordParamListener = recordParamListener;
    }

    /**
     * Central status sink for player callbacks and for this class's own failures, ignored once the
     * view is inactive. The first SUCCESS marks the window as playing, posts extra code 0 and
     * takes a thumbnail; a later SUCCESS is a completed seek and posts extra code 1. FAILED and
     * EXCEPTION stop the stream and set 4; FINISH stops, sets 5 and rewinds the locate point.
     */
    @Override
    public void onPlayerStatus(@NonNull ISMSPlayerCallback.Status status, int errorCode) {
        if (!mView.isActive()) {
            return;
        }
        if (mPlayState == null) {
            mPlayState = new ISMSState();
        }
        switch (status) {
            case SUCCESS:
                if (mPlayerStatus != 3) {
                    GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback window is playing");
                    mPlayerStatus = 3;
                    mPlayState.setStatus(ISMSPlayerCallback.Status.SUCCESS);
                    mPlayState.setExtraCode(0);
                    mPlaybackState.postValue(mPlayState);
                    captureThumbnail();
                } else {
                    GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback seek play success");
                    //定位播放成功
                    mPlayState.setStatus(ISMSPlayerCallback.Status.SUCCESS);
                    mPlayState.setExtraCode(1);
                    mPlaybackState.postValue(mPlayState);
                }
                break;
            case FAILED:
                // stopPlay runs first: it sets status 5 and, when the window was playing, saves
                // the OSD time; the next line then overrides the status with 4.
                stopPlay();
                mPlayerStatus = 4;
                mPlayState.setStatus(ISMSPlayerCallback.Status.FAILED);
                mPlayState.setErrorCode(errorCode);
                // mQuestErrorCode holds the code from the last request that failed, so this can be
                // nonzero even when the player itself failed.
                mPlayState.setQuestErrorCode(mQuestErrorCode);
                mPlaybackState.postValue(mPlayState);
                break;
            case EXCEPTION:
                //意外停止
                GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>an exception occurs from Playback playing ");
                // Unlike FAILED, no request error code is attached, so the state keeps whatever
                // error code it held before.
                stopPlay();
                mPlayerStatus = 4;
                mPlayState.setStatus(ISMSPlayerCallback.Status.EXCEPTION);
                mPlayState.setErrorCode(errorCode);
                mPlaybackState.postValue(mPlayState);
                break;
            case FINISH:
                GLog.i(TAG, mCameraName + "[" + mCameraIndexCode + "]-->>Playback playing finish");
                stopPlay();
                mPlayerStatus = 5;
                // Rewinds to the play point set with the query, so the next start replays from
                // there rather than from the end.
                mLocateCalendar.setTimeInMillis(mSeekTime);
                mPlayState.setStatus(ISMSPlayerCallback.Status.FINISH);
                mPlaybackState.postValue(mPlayState);
                break;
            default:
                break;
        }
    }

    /**
     * On an IO thread, saves a frame as <module dir>recent.thumbnail/playback/<camera name>.jpg,
     * then passes a map of camera code to path to the listener on the main thread. If the
     * directory or the capture fails the Single never emits, so the listener is not called.
     */
    @SuppressLint("CheckResult")
    private void captureThumbnail() {
        if (mPlaySuccessCaptureListener == null) {
            return;
        }
        Single.create(new SingleOnSubscribe<HashMap<String, String>>() {
            @Override
            public void subscribe(SingleEmitter<HashMap<String, String>> emitter) throws Exception {
                HashMap<String, String> map = new HashMap<>();
                String externalPrivatePath = HiModuleManager.getInstance()
                        .getCurrentModuleExternalPrivateDirectory(HiFrameworkApplication.getInstance()
                                .getApplicationContext());
                String filePath = externalPrivatePath + "recent.thumbnail" + File.separator +
                        "playback";
                // The file name comes from the camera code, so each camera keeps one thumbnail
                // that later plays overwrite.
                String sysCodeFileName = ISMSFileUtils.getFileName(mCameraIndexCode) + ".jpg";
                if (FileUtils.createOrExistsDir(filePath)) {
                    String thumbPath = filePath + File.separator + sysCodeFileName;
                    boolean captureResult = mPlayer.captureThumb(thumbPath);
                    if (captureResult) {
                        GLog.i(TAG, "captureThumb recent thumbnail success ," + thumbPath);
                        map.put(mCameraIndexCode, thumbPath);
                        emitter.onSuccess(map);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap<String, String>>() {
            @Override
            public void accept(HashMap<String, String> stringMap) throws Exception {
                if (mPlaySuccessCaptureListener != null) {
                    mPlaySuccessCaptureListener.showPlaySuccessCaptureThumbnail(stringMap);
                }
            }
        });
    }

    /**
     * Splits on underscores; a null or empty input gives an empty array, which callers treat as no
     * recordings.
     */
    private String[] processArray(String locations) {
        if (TextUtils.isEmpty(locations)) {
            return new String[0];
        }
        return locations.split("_");
    }

    /**
     * Returns a new Calendar at the day end that TimeUtils2 computes for the given time; the input
     * Calendar is not changed.
     */
    private Calendar getCurrEndCalendar(Calendar calendar) {
        if (calendar == null) {
            throw new NullPointerException("start Calendar is null");
        }
        long currEndTime = TimeUtils2.getDayEndTime(calendar.getTimeInMillis());
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(currEndTime);
        return endCalendar;
    }

    private String getUrlExpand() {
        // Only dahua devices get transcoding parameters appended to platform requests; every other
        // decode tag gets an empty suffix.
        return TextUtils.equals(mDecodeTag, "dahua") ? "&transcode=1&videotype=h264" : "";
    }

    /**
     * 是否直连萤石云回放
     */
    private boolean isDirectEZ() {
        // Both the condition flag and the ezviz_net decode tag are needed, so the Ezviz setting
        // alone never changes a non-Ezviz camera's path.
        return mIsEzvizDirectPlayback && TextUtils.equals(mDecodeTag, "ezviz_net");
    }

    /**
     * Parses an ISO segment time with TimeUtils2, then breaks it into AbsTime fields.
     */
    private AbsTime yyyyMMddTHHmmSSSZ2ABSTime(String DateString) {
        Calendar calendar = TimeUtils2.convertToCalendar(DateString);
        return calendarToABS(calendar);
    }

    /**
     * Copies the fields in the Calendar's own time zone and drops milliseconds. The month gets
     * plus 1 because Calendar.MONTH counts from 0, so March (2) becomes 3. A null input is logged
     * and returns null.
     */
    private AbsTime calendarToABS(Calendar calendar) {
        if (calendar == null) {
            GLog.e(TAG, "calendarToABS：The calender time is null");
            return null;
        }
        AbsTime absTime = new AbsTime();
        absTime.setYear(calendar.get(Calendar.YEAR));
        absTime.setMonth(calendar.get(Calendar.MONTH) + 1);
        absTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        absTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        absTime.setMinute(calendar.get(Calendar.MINUTE));
        absTime.setSecond(calendar.get(Calendar.SECOND));
        return absTime;
    }
}
