/*
 * Plays video from three sources behind the ISMSPlayer interface. The first is an HPSClient
 * session and the second is an HCNetSDK login with a real-play handle; both feed their stream
 * callbacks into a Player port that decodes onto mSurfaceTexture. The third is an EZPlayer that
 * decodes by itself and reports its state through a main-looper Handler. For the first two, a
 * header packet opens the port in handleHeaderData, later packets go through handleStreamData, and
 * the first displayed frame reports SUCCESS to the caller's PlayStatusCallback. The handle fields
 * hold the shared state, with -1 or null meaning "not open", so stop methods release the session
 * or login before the Player port. Voice talk, capture, recording, digital zoom and fisheye
 * correction all act on whichever port or player is currently open.
 */
package hik.common.isms.player;

import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gxlog.GLog;
import com.hikvision.audio.AudioCodecParam;
import com.hikvision.audio.AudioEngine;
import com.hikvision.audio.AudioEngineCallBack;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_AUDIO;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_POINT_FRAME;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.hikvision.netsdk.VoiceDataCallBack;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.hpsclient.AudioParam;
import hik.common.isms.hpsclient.HPSClient;
import hik.common.isms.hpsclient.HPSDataCallback;
import hik.common.isms.hpsclient.HPSVoiceDataCallBack;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.EZDeviceInfo;
import hik.common.isms.player.bean.HC_DeviceInfo;
import hik.common.isms.player.bean.JPEGData;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.player.utils.FileUtils;
import hik.common.isms.player.utils.ISMSFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * current file just uses for call sdk's method to play.
 *
 */
final class ISMSNetPlayer implements ISMSPlayer {
    private static final String TAG = "ISMSNetPlayer";

    /**
     * 0--call sdk method success;
     */
    private static final int CALL_SUCCESS = 0;

    /**
     * current playerPort equals -1.
     */
    private static final int HIK_PLAYER_INVALIDATE_PLAY_ID = -1;

    /**
     * FEC update type: ptz zoom.
     */
    private static final int FEC_UPDATE_PTZZOOM = 0x00000002;
    /**
     * FEC update type: wide scan offset.
     */
    private static final int FEC_UPDATE_WIDESCANOFFSET = 0x00000004;
    /**
     * FEC update type: ptz param.
     */
    private static final int FEC_UPDATE_PTZPARAM = 0x00000008;

    /**
     * HPS buffer_size is limit to 5M.
     */
    private static final int PLAY_BUFFER_SIZE = 5 * 1024 * 1024;

    /**
     * the voice talk type is HPS Client.
     */
    private static final int VOICE_TALK_HPS_CLIENT = 0x21;

    /**
     * the voice talk type is HCNET.
     */
    private static final int VOICE_TALK_HCNet = 0x22;

    /**
     * current mode is hd. Default is false.
     */
    private boolean mIsHardDecode = false;

    /**
     * need show the IVS logo
     */
    private boolean mIsSmartDetect = false;

    /**
     * Correction type from the last successful openFishEyeMode. setOriginalFECParam and
     * handleFishEyeCorrect both switch on it, so a gesture uses the mode that was opened.
     */
    @CorrectType
    private int mCorrectType;

    /**
     * current sessionHandle.
     */
    private volatile int mSessionHandle = -1;
    /**
     * current hcNetRealHandle.
     */
    private volatile int mHCRealHandle = -1;
    /**
     * current hcNet UserId.
     */
    private volatile int mHCUserId = -1;
    /**
     * current playerHandle.
     */
    private volatile int mPlayerPort = -1;
    /**
     * current VoiceTalkerPlayId.
     */
    private volatile int mVoiceTalkId = -1;
    /**
     * current VoiceTalkerSessionId.
     */
    private volatile int mTalkSessionId = -1;

    /**
     * current FEC Port.
     */
    private int mFishEyePort = -1;

    /**
     * True after enableFEC succeeds. openFishEyeMode skips enabling again while it is set, and
     * releasePlayerPort calls closeFishEyeMode only when it is true.
     */
    private boolean mIsFishEyeEnable;

    /**
     * fish eye original param.
     */
    private Player.PTZ_PARAM mDownPtzParam;

    /**
     * Current finger position for correct type 0, normalised by the surface size before it goes to
     * setPTZ2Window.
     */
    private Player.PTZ_PARAM mMovePtzParam;

    /**
     * Output holders that setPTZ2Window fills with the new PTZ centre, which then becomes the
     * position passed to setParamFEC.
     */
    private Player.MPFloat mPositionX, mPositionY;

    /**
     * Fisheye parameters read at touch-down. In correct types 1 and 2, each drag adds to this
     * snapshot's wideScanOffset, so the offset is relative to where the gesture began.
     */
    private Player.FISHEYE_PARAM mFishEyeParam;

    /**
     * store the view's width.
     */
    private int mSurfaceWidth;

    /**
     * store the view's height.
     */
    private int mSurfaceHeight;

    /**
     * current VoiceTalk type.
     */
    private int mVoiceTalkType = VOICE_TALK_HPS_CLIENT;

    /**
     * HeaderData, store the HeaderData of PS standard.
     */
    private byte[] mHeaderData = null;

    /**
     * store the errorCode of stop method.
     */
    private int mErrorCode = -1;

    /**
     * current stream encryptKey.
     */
    private String mSecretKey;

    /**
     * current playbackUrl.
     */
    private String mPlaybackUrl;

    /**
     * End time reused by seekAbsPlayback as the stop bound of the new session.
     */
    private AbsTime mEndTimeAbs;

    /**
     * String end time reused by seekAbsPlaybackEx, kept apart from mEndTimeAbs because the two
     * seek paths take different time types.
     */
    private String mEndTime;

    /**
     * current surfaceTexture.
     */
    private SurfaceTexture mSurfaceTexture = null;

    /**
     * Created lazily by openAudioEngine and reused across talks. The stop methods close it but
     * keep the reference.
     */
    private AudioEngine mAudioEngine;

    /**
     * Opened lazily by inputStream when the first pre-record chunk arrives; stopWriteStreamData
     * flushes, closes and nulls it.
     */
    private FileOutputStream mRecordFileOutputStream = null;

    /**
     * Target of the current Player-port recording. The pre-record callback ignores data once this
     * is null.
     */
    private File mRecordFile = null;

    /**
     * recording.
     */
    private boolean mIsRecord;

    /**
     * OSD时间
     */
    private Calendar mOSDTime = null;

    /**
     * 回放时得到播放信息用的 mPlayBackSystemTime
     */
    private Player.MPSystemTime mPlayBackSystemTime = null;

    /**
     * Whether playback is over, is needed to distinguish between playback over and playback error
     */
    private boolean mIsPlaybackFinish;

    /**
     * the playback speed maybe has a huge changes.
     */
    @PlaybackSpeed
    private int mLastSpeed = 0;

    /**
     * the ezPlayer's lastSpeed.
     */
    private int mLastSpeedEz;

    /**
     * Gate that lets a display callback report SUCCESS only for its first frame;
     * setPlayerDisplayCB clears it each time it registers a callback.
     */
    private boolean onDisplayIsCall;

    /**
     * Running byte count of every stream packet passed to handleStreamData. None of the stop
     * methods resets it.
     */
    private long mCurrentDataLength;

    /**
     * Single worker thread, so received voice buffers reach the audio engine in arrival order
     * without blocking the SDK callback thread.
     */
    private ExecutorService mTalkExecutorService;


    // EZ player
    private EZPlayer mEZPlayer = null;
    /**
     * handler receiving the EZPlayer messages.
     */
    private Handler mVideoHandler = null;

    /**
     * EZPlayer play state.
     */
    private boolean mIsFirstPlay= true;
    /**
     * Set when playback reaches its end, so that a later failure message is reported as FINISH and
     * not as FAILED.
     */
    private boolean mIsFinish= false;

    /**
     * Constructor creates the voice talk executor.
     */
    /*package*/ ISMSNetPlayer() {
        // One thread for the lifetime of this object; inputAudioData queues every received voice
        // buffer on it.
        mTalkExecutorService =  Executors.newSingleThreadExecutor();
    }

    @Override
    public int getLastError() {
        return mErrorCode;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Throws NullPointerException for null here, although setVideoWindow accepts a null
        // texture.
        mSurfaceTexture = checkNotNull(surfaceTexture, "SurfaceTexture is null");
    }

    @Override
    public void setSecretKey(String secretKey) {
        mSecretKey = secretKey;
    }

    @Override
    public void setHardDecodePlay(boolean isHardMode) {
        mIsHardDecode = isHardMode;
    }

    @Override
    public void setSmartDetect(boolean isSmartDetect) {
        mIsSmartDetect = isSmartDetect;
    }

    @Override
    public void setIVSDrawCallback(ISMSPlayerCallback.IVSDrawCallback ivsDrawCallback) {
        // Read by handleHeaderData only when smart detect is on, so it must be set before the
        // stream header arrives to take effect.
        mIvsDrawCallback = ivsDrawCallback;
    }

    private ISMSPlayerCallback.IVSDrawCallback mIvsDrawCallback;

    @Override
    public synchronized boolean startRealPlay(@NonNull final String liveRtspUrl, @Nullable String token,
                                              @Nullable final ISMSPlayerCallback.PlayStatusCallback liveCallback) {
        // Empty strings are rejected as well as null; checkStringNotNull throws
        // NullPointerException for both.
        checkStringNotNull(liveRtspUrl, "startRealPlay failed! liveRtspUrl is null");

        // if current SessionHandle is previewing, release this preview
        if (-1 != mSessionHandle) {
            GLog.i(TAG, "Current SessionHandle :" + mSessionHandle
                    + "--->Release this SessionHandle that is previewing........................");
            stopPlay();
        }

        mSessionHandle = HPSClient.getIns().createSession();
        if (-1 == mSessionHandle) {
            mErrorCode = -1;
            GLog.e(TAG, "startRealPlay failed! createSession() ErrorCode=" + mErrorCode);
            return false;
        }

        // start preview
        if (!startRealPlay(mSessionHandle, liveRtspUrl, token, 0, liveCallback)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "startRealPlay failed! SessionHandle=" + mSessionHandle
                    + ",startRealPlay() ErrorCode=" + Integer.toHexString(mErrorCode));
            // destroy sessionHandle
            HPSClient.getIns().destroySession(mSessionHandle);
            mSessionHandle = -1;
            return false;
        }

        GLog.i(TAG, "startRealPlay success! SessionHandle=" + mSessionHandle);
        return true;
    }


    @Override
    public synchronized boolean changeStream(@NonNull final String liveRtspUrl,
                                             @Nullable String token, final ISMSPlayerCallback.PlayStatusCallback callback) {
        checkStringNotNull(liveRtspUrl, "changeStream failed! liveRtspUrl is null");
        // Switches to a new stream while keeping the current port. If the new header has the same
        // bytes as mHeaderData, openFetchStream keeps the port; otherwise handleHeaderData reopens
        // it.
        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, changeStream invalid!");
            return false;
        }
        // The new session starts before the old one is released, so mSessionHandle keeps pointing
        // at the working stream until the switch is confirmed.
        int hcSessionHandle = HPSClient.getIns().createSession();
        if (-1 == hcSessionHandle) {
            mErrorCode = -1;
            GLog.e(TAG, "startPlaybackEx failed! createSession() ErrorCode=" + mErrorCode);
            return false;
        }
        // start preview
        if (!startRealPlay(hcSessionHandle, liveRtspUrl, token, 0, callback)) {
            mErrorCode = HPSClient.getIns().getLastError(hcSessionHandle);
            GLog.e(TAG, "startRealPlay failed! SessionHandle=" + hcSessionHandle
                    + ",startRealPlay() ErrorCode=" + Integer.toHexString(mErrorCode));
            // destroy sessionHandle
            HPSClient.getIns().destroySession(hcSessionHandle);
            return false;
        }

        //call Player's method 'setDisplayCB'
        if (!setPlayerDisplayCB(hcPlayerPort, callback)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "handleHeaderData failed! Port=" + hcPlayerPort
                    + " ,setDisplayCB() ErrorCode is = " + mErrorCode);
            stopPlay();
            return false;
        }
        // release exist problem streamHandle.
        releaseSessionHandle();
        mSessionHandle = hcSessionHandle;
        GLog.i(TAG, "changeStream success! SessionHandle=" + mSessionHandle);
        return true;
    }

    /**
     * @param playbackUrl       回放地址
     * @param infoEx            预留字段
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param playbackCallback  回放的回调
     */
    @Override
    public synchronized boolean startPlayback(@NonNull final String playbackUrl, @Nullable String infoEx,
                                              @NonNull final AbsTime startTime, @NonNull AbsTime endTime,
                                              final ISMSPlayerCallback.PlayStatusCallback playbackCallback) {
        checkStringNotNull(playbackUrl, "startPlayback failed!  playbackUrl is null");
        checkNotNull(startTime, "startPlayback failed!  start time is null");

        // if current SessionHandle is playbacking, release this playback
        if (-1 != mSessionHandle) {
            GLog.i(TAG, "Current SessionHandle :" + mSessionHandle
                    + "--->Stop this SessionHandle that is playbacking........................");
            stopPlay();
        }

        // create sessionHandle
        mSessionHandle = HPSClient.getIns().createSession();
        if (-1 == mSessionHandle) {
            mErrorCode = -1;
            GLog.e(TAG, "startPlayback failed! createSession() ErrorCode=" + mErrorCode);
            return false;
        }

        // start playback by time
        if (!playbackByTime(mSessionHandle, playbackUrl, infoEx, startTime, endTime,
                1, playbackCallback)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "startPlayback failed! SessionHandle=" + mSessionHandle
                    + ",playbackByTime() ErrorCode=" + Integer.toHexString(mErrorCode));
            // destroy sessionHandle
            HPSClient.getIns().destroySession(mSessionHandle);
            mSessionHandle = -1;
            return false;
        }

        // The address and end time are stored only after a successful start, because
        // seekAbsPlayback depends on both.
        mPlaybackUrl = playbackUrl;
        mEndTimeAbs = endTime;
        GLog.i(TAG, "startPlayback success! SessionHandle=" + mSessionHandle);
        return true;
    }

    /**
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    @Override
    public synchronized boolean startPlaybackEx(@NonNull String playbackUrl, @Nullable String infoEx,
                                                @NonNull String startTime, @NonNull String endTime, ISMSPlayerCallback.PlayStatusCallback playbackCallback) {
        checkStringNotNull(playbackUrl, "startPlaybackEx failed!  playbackUrl is null");
        checkNotNull(startTime, "startPlaybackEx failed!  start time is null");

        // if current SessionHandle is playbacking, release this playback
        if (-1 != mSessionHandle) {
            GLog.i(TAG, "Current SessionHandle :" + mSessionHandle
                    + "--->Stop this SessionHandle that is playbacking........................");
            stopPlay();
        }
        // create sessionHandle
        mSessionHandle = HPSClient.getIns().createSession();
        if (-1 == mSessionHandle) {
            mErrorCode = -1;
            GLog.e(TAG, "startPlaybackEx failed! createSession() ErrorCode=" + mErrorCode);
            return false;
        }

        // start playback by time
        if (!playbackByTimeEx(mSessionHandle, playbackUrl, infoEx, startTime, endTime,
                1, playbackCallback)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "startPlaybackEx failed! SessionHandle=" + mSessionHandle
                    + ",playbackByTimeEx() ErrorCode=" + Integer.toHexString(mErrorCode));
            // destroy sessionHandle
            HPSClient.getIns().destroySession(mSessionHandle);
            mSessionHandle = -1;
            return false;
        }
        // Stored for seekAbsPlaybackEx, which reuses the address and the string end time.
        mPlaybackUrl = playbackUrl;
        mEndTime = endTime;
        GLog.i(TAG, "startPlayback success! SessionHandle=" + mSessionHandle);

        return true;
    }

    @Override
    public synchronized boolean startRealPlayDE(@NonNull HC_DeviceInfo hcDeviceInfo,
                                                final ISMSPlayerCallback.PlayStatusCallback liveCallback,
                                                final ISMSPlayerCallback.VoiceTalkCallback voiceTalkCallback) {
        checkNotNull(hcDeviceInfo, "startRealPlayDE fail! HC_DeviceInfo is null");
        // if current hcPlayerPort is previewing, release this preview
        if (-1 != mHCRealHandle) {
            GLog.i(TAG, "Current SessionHandle :" + mSessionHandle
                    + "--->Release this SessionHandle that is previewing........................");
            // stopPlayDE stops any recording, stops the real play, logs out and frees the port
            // before a new login.
            stopPlayDE();
        }

        // hcNet exception callback
        if (!setHCNetExceptionCallback(liveCallback, voiceTalkCallback)) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "startRealPlayDE fail! NET_DVR_SetExceptionCallBack() ErrorCode=" + mErrorCode);
            return false;
        }

        // hcNet user login
        NET_DVR_DEVICEINFO_V30 netDeviceInfo = new NET_DVR_DEVICEINFO_V30();
        mHCUserId = HCNetSDK.getInstance().NET_DVR_Login_V30(hcDeviceInfo.deviceIp, hcDeviceInfo.devicePort,
                hcDeviceInfo.deviceUsername, hcDeviceInfo.devicePassword, netDeviceInfo);
        if (-1 == mHCUserId) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "startRealPlayDE fail! NET_DVR_Login_V30() ErrorCode=" + mErrorCode);
            return false;
        }

        // bBlocked 0 and the channel number from the caller describe the preview request.
        NET_DVR_PREVIEWINFO netDvrPreviewinfo = new NET_DVR_PREVIEWINFO();
        netDvrPreviewinfo.bBlocked = 0;
        netDvrPreviewinfo.lChannel = hcDeviceInfo.channelNum;
        // Main stream maps to 0 and both sub streams map to 1. Any other StreamType value, such as
        // super clear, leaves dwStreamType at the structure's initial value.
        switch (hcDeviceInfo.streamType) {
            case MAIN_STREAM_HIGH:
                netDvrPreviewinfo.dwStreamType = 0;
                break;
            case SUB_STREAM_STANDARD:
                netDvrPreviewinfo.dwStreamType = 1;
                break;
            case SUB_STREAM_LOW:
                netDvrPreviewinfo.dwStreamType = 1;
                break;
        }
        // The real-data callback compares against mHCRealHandle, which takes this call's return
        // value.
        mHCRealHandle = startHCNetRealPlay(liveCallback, netDvrPreviewinfo);
        // If the preview fails, the login made above is logged out here.
        if (-1 == mHCRealHandle) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "startRealPlayDE fail! NET_DVR_RealPlay_V40() ErrorCode=" + mErrorCode);
            // The login is undone when the preview cannot start, so no session stays logged in
            // without a stream.
            HCNetSDK.getInstance().NET_DVR_Logout_V30(mHCUserId);
            mHCUserId = -1;
            return false;
        }

        GLog.i(TAG, "startRealPlayDE success! HC_NET_UserId=" + mHCUserId
                + "<----->RealHandle=" + mHCRealHandle);
        return true;
    }

    @Override
    public synchronized void startRealPlayEZ(EZDeviceInfo ezDeviceInfo,
                                             ISMSPlayerCallback.PlayStatusCallback callback,
                                             ISMSPlayerCallback.VoiceTalkCallback voiceTalkCallback) {

        // All three checks throw NullPointerException; the method returns nothing, so failures
        // after this point reach the caller only through the callback.
        checkNotNull(EZOpenSDK.getInstance(), "EZOpenSDK is not init");
        checkNotNull(EZOpenSDK.getInstance().getEZAccessToken(), "EZOpenSDK do not have AccessToken");
        checkNotNull(ezDeviceInfo, "ezDeviceInfo is null ");

        // create the handler for the EZPlayer messages
        if (null == mVideoHandler) {
            mVideoHandler = setEZHandler(callback, voiceTalkCallback);
        }
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(ezDeviceInfo.deviceSerial, ezDeviceInfo.channelNum);
        if (mEZPlayer == null) {
            if (callback != null) {
                // A failed createPlayer is reported through the callback with a fixed code,
                // because the method has no return value.
                callback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 400001);
            }
            return;
        }
        // Resets the first-play flag so the coming SUCCESS message is forwarded.
        mIsFirstPlay = true;
        mEZPlayer.setPlayVerifyCode(ezDeviceInfo.verifyCode);
        mEZPlayer.setHandler(mVideoHandler);//设置Handler
        // 设置surfaceTexture显示
        mEZPlayer.setSurfaceEx(mSurfaceTexture);
        // 开始播放
        mEZPlayer.startRealPlay();

    }

    /**
     * 只切码流，不切换缩放和当前界面，
     */
    @Override
    public boolean changeStreamEZ(EZDeviceInfo ezDeviceInfo) throws BaseException {
        checkNotNull(EZOpenSDK.getInstance(), "EZOpenSDK is not init");
        checkNotNull(EZOpenSDK.getInstance().getEZAccessToken(), "EZOpenSDK do not have AccessToken");
        checkNotNull(ezDeviceInfo, "ezDeviceInfo is null ");

        // Not synchronized and needs no player instance: it changes the video level through the
        // SDK for the serial and channel, and any BaseException reaches the caller.
        return EZOpenSDK.getInstance().setVideoLevel(ezDeviceInfo.deviceSerial, ezDeviceInfo.channelNum, getVideoLevel(ezDeviceInfo.streamType));
    }

    @Override
    public synchronized boolean stopPlay() {
        // if current player is recording, stopRecord is necessary
        if (mIsRecord) {
            GLog.i(TAG, "Current SessionHandle :" + mSessionHandle
                    + "--->This player stopping record........................");
            stopRecord();
        }

        // The session is stopped before the port is released, so no more packets are passed to a
        // port being freed.
        releaseSessionHandle();
        // Release a player and stop playing
        releasePlayerPort();
        // Clears per-playback state so the next start does not inherit speed, key, address, end
        // times or the cached header.
        mLastSpeed = 0;
        mLastSpeedEz = 0;
        mSecretKey = null;
        mPlaybackUrl = "";
        mEndTime = null;
        mEndTimeAbs = null;
        mHeaderData = null;

        return true;
    }

    @Override
    public synchronized boolean stopPlayDE() {
        // if current player is recording, stopRecord is necessary
        if (mIsRecord) {
            GLog.i(TAG, "Current SessionHandle :" + mSessionHandle
                    + "--->This player stopping record........................");
            stopRecord();
        }

        // logout hcNet SDK
        logoutHCNet();

        // Release a player and stop playing
        releasePlayerPort();

        return true;
    }

    @Override
    public synchronized boolean stopRealPlayEZ() {

        // With no EZ player this returns false without touching recording state.
        if (mEZPlayer == null) {
            GLog.i(TAG, "Current EZPlayer is null, stopRealPlay invalid!");
            return false;
        }

        // if current player is recording, stopRecord is necessary
        if (mIsRecord) {
            GLog.i(TAG, "This EZPlayer stopping record........................");
            stopRecordEZ();
            mIsRecord = false;
        }

        // The sequence is: stop the stream, detach the surface, release the player, let the SDK
        // drop it, then null the handler so the next start builds a new one with the new
        // callbacks.
        mEZPlayer.stopRealPlay();
        mEZPlayer.setSurfaceEx(null);
        mEZPlayer.release();
        EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
        mEZPlayer = null;
        mVideoHandler = null;
        mIsFirstPlay = true;
        return true;
    }

    /**
     * 开始回放
     * @param isDeviceRecord true 设备录像，false 云录像
     */
    @Override
    public boolean startPlaybackEZ(EZDeviceInfo ezDeviceInfo, Calendar startTime, Calendar endTime,
                                   boolean isDeviceRecord, ISMSPlayerCallback.PlayStatusCallback callback) {

        // Same checks as startRealPlayEZ; these throw, while a failed createPlayer returns false
        // and reports FAILED through the callback.
        checkNotNull(EZOpenSDK.getInstance(), "EZOpenSDK is not init");
        checkNotNull(EZOpenSDK.getInstance().getEZAccessToken(), "EZOpenSDK do not have AccessToken");
        checkNotNull(ezDeviceInfo, "ezDeviceInfo is null ");

        // create the handler for the EZPlayer messages
        if (null == mVideoHandler) {
            mVideoHandler = setEZHandler(callback, null);
        }

        mEZPlayer = EZOpenSDK.getInstance().createPlayer(ezDeviceInfo.deviceSerial, ezDeviceInfo.channelNum);
        if (mEZPlayer == null) {
            if (callback != null) {
                callback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, 400001);
            }
            return false;
        }
        mIsFirstPlay = true;
        // 设置加密密码 当前设备加密模式
        mEZPlayer.setPlayVerifyCode(ezDeviceInfo.verifyCode);
        //  传入Handler
        mEZPlayer.setHandler(mVideoHandler);
        // 设置surfaceTexture显示
        mEZPlayer.setSurfaceEx(mSurfaceTexture);
        // Device recordings and cloud recordings need different record-file types, and both carry
        // the same start and stop calendars.
        if (isDeviceRecord) {
            // 设备录像
            EZDeviceRecordFile mEZDeviceRecordFile = new EZDeviceRecordFile();
            mEZDeviceRecordFile.setStartTime(startTime);
            mEZDeviceRecordFile.setStopTime(endTime);
            // 开始播放
            mEZPlayer.startPlayback(mEZDeviceRecordFile);
        } else {
            // 云录像
            EZCloudRecordFile mEZCloudRecordFile = new EZCloudRecordFile();
            mEZCloudRecordFile.setStartTime(startTime);
            mEZCloudRecordFile.setStopTime(endTime);
            mEZCloudRecordFile.setEncryption("");
            // 开始播放
            mEZPlayer.startPlayback(mEZCloudRecordFile);
        }

        return true;
    }

    @Override
    public synchronized boolean stopPlaybackEZ() {
        if (mEZPlayer == null) {
            GLog.i(TAG, "Current EZPlayer is null, stopPlayback invalid!");
            return false;
        }

        // if current player is recording, stopRecord is necessary
        if (mIsRecord) {
            GLog.i(TAG, "This EZPlayer stopping record........................");
            stopRecordEZ();
            mIsRecord = false;
        }

        mEZPlayer.stopPlayback();
        mEZPlayer.setSurfaceEx(null);
        mEZPlayer.release();
        EZOpenSDK.getInstance().releasePlayer(mEZPlayer);
        mEZPlayer = null;
        mVideoHandler = null;
        mIsFirstPlay = true;
        return true;
    }

    @Override
    @PlaybackSpeed
    public int getPlaybackSpeedEZ() {
        // Reports 0 when no EZ player exists, matching what stopPlay leaves in mLastSpeedEz.
        if (mEZPlayer == null) {
            return 0;
        }
        return mLastSpeedEz;
    }

    @Override
    public boolean setPlaybackSpeedEZ(@PlaybackSpeed int speedEz) {
        if (mEZPlayer == null) {
            GLog.i(TAG, "Current EZPlayer is null, stopPlayback invalid!");
            return false;
        }
        // Same speed short-circuits to true without calling the SDK.
        if (speedEz == mLastSpeedEz) {
            return true;
        }
        boolean isSuccess = false;
        // Maps index 0..4 to rates 1, 2, 4, 8 and 16; for example, 3 selects RATE_8. Any other
        // index leaves isSuccess false.
        switch (speedEz) {
            case 0:
                isSuccess = mEZPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_1);
                break;
            case 1:
                isSuccess = mEZPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_2);
                break;
            case 2:
                isSuccess = mEZPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_4);
                break;
            case 3:
                isSuccess = mEZPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_8);
                break;
            case 4:
                isSuccess = mEZPlayer.setPlaybackRate(EZConstants.EZPlaybackRate.EZ_PLAYBACK_RATE_16);
                break;
        }
        // The index is recorded only if the SDK accepted it, so the next call compares against the
        // real current rate.
        if (isSuccess) {
            mLastSpeedEz = speedEz;
        }
        return isSuccess;
    }

    @Override
    public boolean setCloudPlaybackSpeedEZ(int speedEz) {
        if (mEZPlayer == null) {
            GLog.i(TAG, "Current EZPlayer is null, stopPlayback invalid!");
            return false;
        }
        if (speedEz == mLastSpeedEz) {
            return true;
        }
        boolean isSuccess = false;
        // Cloud rates map 0 to 1x, 2 to 4x, 3 to 8x, 4 to 16x and 5 to 32x. There is no case for
        // 1, so 1 returns false.
        switch (speedEz) {
            case 0:
                isSuccess = mEZPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_1);
                break;
            case 2:
                isSuccess = mEZPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_4);
                break;
            case 3:
                isSuccess = mEZPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_8);
                break;
            case 4:
                isSuccess = mEZPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_16);
                break;
            case 5:
                isSuccess = mEZPlayer.setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate.EZ_CLOUD_PLAYBACK_RATE_32);
                break;
        }
        if (isSuccess) {
            mLastSpeedEz = speedEz;
        }
        return isSuccess;
    }

    /**
     * 回放seek
     */
    @Override
    public synchronized boolean seekAbsPlayback(@NonNull AbsTime seekTime, String infoEx,
                                                @NonNull final ISMSPlayerCallback.PlayStatusCallback callback) {
        checkNotNull(seekTime, "seekTime is null");
        // Seeks by opening a second session at the new time while the current one keeps playing.
        // Only after the new session and the display callback are in place is the old session
        // released.
        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, setPlaybackPos invalid!");
            return false;
        }
        final int hcSessionHandle = HPSClient.getIns().createSession();
        if (-1 == hcSessionHandle) {
            mErrorCode = -1;
            GLog.e(TAG, "seekAbsPlayback failed! createSession() ErrorCode=" + mErrorCode);
            return false;
        }

        // start playback
        if (!playbackByTime(hcSessionHandle, mPlaybackUrl, infoEx, seekTime, mEndTimeAbs,
                1, callback)) {
            mErrorCode = HPSClient.getIns().getLastError(hcSessionHandle);
            GLog.e(TAG, "seekAbsPlayback failed! SessionHandle=" + hcSessionHandle
                    + ",playbackByTimeEx() ErrorCode=" + Integer.toHexString(mErrorCode));
            // Release session handle
            HPSClient.getIns().destroySession(hcSessionHandle);
            return false;
        }

        //call Player's method 'setDisplayCB'
        if (!setPlayerDisplayCB(hcPlayerPort, callback)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "handleHeaderData failed! Port=" + hcPlayerPort
                    + " ,setDisplayCB() ErrorCode is = " + mErrorCode);
            stopPlay();
            return false;
        }

        // release exist sessionHandle
        releaseSessionHandle();

        // Discards data the port buffered from the old position, so playback resumes at the seek
        // time.
        Player.getInstance().resetSourceBuffer(hcPlayerPort);
        mSessionHandle = hcSessionHandle;

        GLog.i(TAG, "seekAbsPlayback success! SessionHandle=" + mSessionHandle + ", PlayerPort=" + mPlayerPort);
        return true;
    }

    @Override
    public synchronized boolean seekAbsPlaybackEx(@NonNull String seekTime, String infoEx,
                                                  @NonNull final ISMSPlayerCallback.PlayStatusCallback callback) {
        // Unlike seekAbsPlayback, this variant releases the old session and clears the port buffer
        // before creating the new session. On failure no session remains, but the port stays open.
        checkNotNull(seekTime, "seekTime is null");

        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, setPlaybackPos invalid!");
            return false;
        }

        // release exist sessionHandle
        releaseSessionHandle();

        // The buffer is cleared before the new session starts, so no stale frames mix with data
        // from the new position.
        Player.getInstance().resetSourceBuffer(hcPlayerPort);
        mSessionHandle = HPSClient.getIns().createSession();
        if (-1 == mSessionHandle) {
            mErrorCode = -1;
            GLog.e(TAG, "seekAbsPlayback failed! createSession() ErrorCode=" + mErrorCode);
            return false;
        }

        // start playback
        if (!playbackByTimeEx(mSessionHandle, mPlaybackUrl, infoEx, seekTime, mEndTime,
                1, callback)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "seekAbsPlayback failed! SessionHandle=" + mSessionHandle
                    + ",playbackByTimeEx() ErrorCode=" + Integer.toHexString(mErrorCode));
            // destroy sessionHandle
            HPSClient.getIns().destroySession(mSessionHandle);
            mSessionHandle = -1;
            return false;
        }

        //call Player's method 'setDisplayCB'
        if (!setPlayerDisplayCB(hcPlayerPort, callback)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "handleHeaderData failed! Port=" + hcPlayerPort
                    + " ,setDisplayCB() ErrorCode is = " + mErrorCode);
            stopPlay();
            return false;
        }

        GLog.i(TAG, "seekAbsPlayback success! SessionHandle=" + mSessionHandle + ", PlayerPort=" + mPlayerPort);
        return true;
    }

    @Override
    public synchronized boolean seekPlaybackEZ(Calendar seekCalendar) {

        // Returns the SDK's answer directly; the seek result itself arrives later as handler
        // messages.
        if (mEZPlayer == null) {
            GLog.e(TAG, "EZPlayer seekPlayback failed, mEZPlayer is null");
            return false;
        }
        return mEZPlayer.seekPlayback(seekCalendar);
    }

    @Override
    public boolean pause() {
        // Both the session and the port must exist. SDK failures are only logged, and the method
        // still returns true once it gets past this check.
        final int hcPlayerPort = mPlayerPort;
        if (-1 == mSessionHandle || HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current SessionHandle or PlayerPort is -1, pause invalid!");
            return false;
        }

        // SDK pause HCNet Play
        if (!HPSClient.getIns().pause(mSessionHandle)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "pause fail! SessionHandle=" + mSessionHandle + ",playerPort=" + hcPlayerPort + "pause()"
                    + " ErrorCode=" + Integer.toHexString(mErrorCode));
        }

        // playerSDK pause play
        if (!Player.getInstance().pause(hcPlayerPort, 1)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "pause fail! SessionHandle=" + mSessionHandle + ",playerPort=" + hcPlayerPort
                    + "pause()" + " ErrorCode=" + mErrorCode);
        }

        GLog.i(TAG, "Player pausing play! SessionHandle=" + mSessionHandle + "----playerPort=" + hcPlayerPort);
        return true;
    }

    @Override
    public boolean pauseEZ() {
        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer pause failed ,EZPlayer is null");
            return false;
        }
        // Returns the SDK's result directly; the EZ player keeps its own pause state.
        return mEZPlayer.pausePlayback();
    }

    @Override
    public boolean resume() {
        final int hcPlayerPort = mPlayerPort;
        if (-1 == mSessionHandle || HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current SessionHandle or PlayerPort is -1, resume invalid!");
            return false;
        }

        // SDK resume HCNet Play
        if (!HPSClient.getIns().resume(mSessionHandle)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "Player resume fail! SessionHandle=" + mSessionHandle
                    + ",playerPort=" + hcPlayerPort + "resume()" + " ErrorCode=" + Integer.toHexString(mErrorCode));
        }

        // playerSDK resume play
        if (!Player.getInstance().pause(hcPlayerPort, 0)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "Player resume fail! SessionHandle=" + mSessionHandle
                    + ",playerPort=" + hcPlayerPort + "resume()" + " ErrorCode=" + mErrorCode);
        }

        GLog.i(TAG, "Player resume play! SessionHandle=" + mSessionHandle + "----playerPort=" + hcPlayerPort);
        return true;
    }

    @Override
    public boolean resumeEZ() {
        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer resume failed ,EZPlayer is null");
            return false;
        }

        return mEZPlayer.resumePlayback();
    }

    /**
     * Stops and destroys the HPS session. Failures are logged but the handle is cleared anyway,
     * and the finish flag is reset so the next session can report FINISH again.
     */
    private boolean releaseSessionHandle() {
        // if SessionHandle is current, release it
        if (-1 == mSessionHandle) {
            GLog.i(TAG, "Current SessionHandle is -1, releaseSessionHandle invalid!");
            return false;
        }

        // stop HCNet play
        if (!HPSClient.getIns().stop(mSessionHandle)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "HPSClient stop() failed! SessionHandle=" + mSessionHandle + ",mErrorCode is "
                    + Integer.toHexString(mErrorCode));
        }

        // destroy sessionHandle
        if (!HPSClient.getIns().destroySession(mSessionHandle)) {
            mErrorCode = HPSClient.getIns().getLastError(mSessionHandle);
            GLog.e(TAG, "HPSClient destroySession() failed! SessionHandle=" + mSessionHandle + ",mErrorCode is "
                    + Integer.toHexString(mErrorCode));
        }

        GLog.i(TAG, "Current SessionHandle ：" + mSessionHandle + "，releaseSessionHandle success!");
        mSessionHandle = -1;
        mIsPlaybackFinish = false;
        return true;
    }

    /**
     * Stops the real play and logs out. Errors are logged but both handles are reset to -1
     * regardless, so callbacks from the old login are ignored afterwards.
     */
    private boolean logoutHCNet() {

        // if Player is current, stop play HCNet and logout HCNetSDK
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == mHCRealHandle) {
            GLog.i(TAG, "Current RealHandle is -1, logoutHCNet invalid!");
            return false;
        }

        // stop HCNet Play
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(mHCRealHandle)) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "NET_DVR_StopRealPlay is failed!ErrorCode:" + mErrorCode);
        }

        // logout HCNet SDK
        if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(mHCUserId)) {
            GLog.e(TAG, "NET_DVR_Logout_V30 is failed!");
        }

        GLog.i(TAG, "Current HCRealHandle ：" + mHCRealHandle + "，logoutHCNet success!");
        mHCRealHandle = -1;
        mHCUserId = -1;
        return true;
    }

    /**
     * Releases the port in a fixed order: fisheye first, because it needs the live port, then
     * stop, hard decode off, closeStream and freePort.
     */
    private boolean releasePlayerPort() {
        final int hcPlayerPort = mPlayerPort;

        // if currentPlayer is using, you should stop it and close stream and close the mPlayerPort
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, releasePlayerPort invalid!");
            return false;
        }

        // closeFishEyeMode also clears the gesture state, so fisheye never outlives the port.
        if (mIsFishEyeEnable) {
            closeFishEyeMode();
        }

        // stop Player play
        if (!Player.getInstance().stop(hcPlayerPort)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "Player stop() failed! PlayerPort=" + hcPlayerPort + ",mErrorCode is " + mErrorCode);
        }

        // disable HardDecode
        if (mIsHardDecode) {
            // call Player's 'setHardDecode', param 'enable' is 0
            Player.getInstance().setHardDecode(hcPlayerPort, 0);
            mIsHardDecode = false;
        }

        // close stream
        if (!Player.getInstance().closeStream(hcPlayerPort)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "Player closeStream() failed! PlayerPort=" + hcPlayerPort + ",mErrorCode is "
                    + mErrorCode);
        }

        // free playerHandle
        if (!Player.getInstance().freePort(hcPlayerPort)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "Player freePort() failed! PlayerPort=" + hcPlayerPort + ",mErrorCode is "
                    + mErrorCode);
        }

        GLog.i(TAG, "PlayerPort=" + hcPlayerPort + "，releasePlayerPort success!");
        mPlayerPort = -1;
        return true;
    }

    @Override
    public boolean ptzControlDE(@PTZCmd.Action int isStart, @PTZCmd.Control int command, int speed) {
        // PTZ commands go through the HCNet real handle, so they work only during a
        // startRealPlayDE preview.
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == mHCRealHandle) {
            GLog.i(TAG, "Current RealHandle is -1, ptzControlDE invalid!");
            return false;
        }

        // The SDK takes the command before the start or stop flag, which is the reverse of this
        // method's parameter order.
        if (!HCNetSDK.getInstance().NET_DVR_PTZControlWithSpeed(mHCRealHandle, command, isStart, speed)) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "Player ptzControlDE fail! mErrorCode is " + mErrorCode);
            return false;
        }

        GLog.d(TAG, "Player ptzControlDE success! command is " + command);
        return true;
    }

    @Override
    public boolean ptzSelZoomDE(int left, int top, int right, int bottom) {
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == mHCRealHandle) {
            GLog.i(TAG, "Current RealHandle is -1, ptzControlDE invalid!");
            return false;
        }

        // The rectangle's left-top and right-bottom corners become the frame's xTop/yTop and
        // xBottom/yBottom.
        NET_DVR_POINT_FRAME pointFrame = new NET_DVR_POINT_FRAME();
        pointFrame.xTop = left;
        pointFrame.yTop = top;
        pointFrame.xBottom = right;
        pointFrame.yBottom = bottom;
        if (!HCNetSDK.getInstance().NET_DVR_PTZSelZoomIn(mHCRealHandle, pointFrame)) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "Player ptzSelZoomDe fail! mErrorCode is " + mErrorCode);
            return false;
        }

        GLog.d(TAG, "Player ptzSelZoomDe success!");
        return true;
    }

    @Override
    public boolean ptzPresetDE(@PTZCmd.Preset int presetCMD, int preset_index) {
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == mHCRealHandle) {
            GLog.i(TAG, "Current RealHandle is -1, ptzControlDE invalid!");
            return false;
        }

        // preset_index is passed unchanged, so its valid range is whatever the device accepts.
        if (!HCNetSDK.getInstance().NET_DVR_PTZPreset(mHCRealHandle, presetCMD, preset_index)) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "Player ptzPresetDE fail! mErrorCode is " + mErrorCode);
            return false;
        }

        GLog.d(TAG, "Player ptzPresetDE success! presetCmd is " + presetCMD);
        return true;
    }

    @Override
    public boolean ptzCruiseDE(@PTZCmd.Cruise int cruiseCmd, int cruise_index) {
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == mHCRealHandle) {
            GLog.e(TAG, "Current RealHandle is -1, ptzControlDE invalid!");
            return false;
        }

        // The cruise index is cast to byte, so values above 127 wrap; for example, 300 becomes 44.
        // The two trailing arguments are fixed at 1.
        if (!HCNetSDK.getInstance().NET_DVR_PTZCruise(mHCRealHandle, cruiseCmd, (byte) cruise_index,
                (byte) 1, (short) 1)) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "Player ptzCruiseDE fail! mErrorCode is " + mErrorCode);
            return false;
        }

        GLog.d(TAG, "Player ptzCruiseDE success! cruiseCmd is " + cruiseCmd);
        return true;
    }

    @Override
    public boolean ptzControlEZ(EZDeviceInfo ezDeviceInfo, @PTZCmd.Action int action, @PTZCmd.Control int control) throws BaseException{
        // Checks the SDK through getEZOpenSDK, then maps the action and command to EZ enums and
        // always sends speed 1.
        checkNotNull(getEZOpenSDK(), "EZOpenSDK is not init");
        checkNotNull(ezDeviceInfo, "ezDeviceInfo is null ");
        return EZOpenSDK.getInstance().controlPTZ(ezDeviceInfo.deviceSerial, ezDeviceInfo.channelNum,
                getEzvizCommandByCmd(control), getEzvizAction(action), 1);
    }

    @Override
    @PlaybackSpeed
    public int getPlaybackSpeed() {
        // Reports 0 while no port is open, matching the level that stopPlay restores.
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == mPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, getPlaybackSpeed invalid!");
            return 0;
        }
        return mLastSpeed;
    }

    @Override
    public boolean setPlaybackSpeed(@PlaybackSpeed int speed) {
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == mPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, setPlaybackSpeed invalid!");
            return false;
        }
        // Steps one level at a time from the current level. For example, going from 0 to 2 calls
        // playFast(2, 1.0), which sends rates 2 and then 4 with two fast calls. Going from 2 to -1
        // calls playSlow(3, 4.0), which sends rates 2, 1 and 0.5 with three slow calls.
        final int lastSpeed = mLastSpeed;
        if (speed > lastSpeed) {
            playFast(speed - lastSpeed, getRate(lastSpeed));
        } else if (speed < lastSpeed) {
            playSlow(lastSpeed - speed, getRate(lastSpeed));
        }

        // The new level is stored even when individual SDK calls fail, because playFast and
        // playSlow ignore their results.
        mLastSpeed = speed;
        return true;
    }

    /**
     * Each step doubles the HPS rate and advances the Player by one fast level, keeping the source
     * rate and the decoder speed in step.
     */
    private void playFast(int count, float rate) {
        if (count <= 0) {
            return;
        }

        float currentRate = rate * 2;
        for (int i = 0; i < count; i++) {
            HPSClient.getIns().changeRate(mSessionHandle, currentRate);
            Player.getInstance().fast(mPlayerPort);
            currentRate = currentRate * 2;
        }
    }

    /**
     * Mirror of playFast: each step halves the HPS rate and slows the Player by one level.
     */
    private void playSlow(int count, float rate) {
        if (count <= 0) {
            return;
        }

        float currentRate = rate / 2;
        for (int i = 0; i < count; i++) {
            // Speed regulating for HCNet SDK
            HPSClient.getIns().changeRate(mSessionHandle, currentRate);

            // Slow for playerSDK
            Player.getInstance().slow(mPlayerPort);
            currentRate = currentRate / 2;
        }
    }

    @Override
    public synchronized boolean startVoiceTalk(@NonNull final String hpsVoiceUrl, @Nullable final String token,
                                               final ISMSPlayerCallback.VoiceTalkCallback voiceTalkCallback) {
        // Set before anything else so the record callback sends microphone data through HPSClient
        // once the engine starts.
        mVoiceTalkType = VOICE_TALK_HPS_CLIENT;
        checkStringNotNull(hpsVoiceUrl, "talkUrl is null");
        mTalkSessionId = HPSClient.getIns().createSession();
        if (-1 == mTalkSessionId) {
            mErrorCode = -1;
            GLog.e(TAG, "startVoiceTalk createSession fail! createSession ErrorCode=" + mErrorCode);
            return false;
        }

        // start voice talk
        boolean isSuccess = HPSClient.getIns().startVoiceTalk(mTalkSessionId, new HPSVoiceDataCallBack() {
            @Override
            public void onHPSVoiceData(int sessionHandle, int dataType, byte[] data, int dataSize) {
                if (mTalkSessionId != sessionHandle) {
                    return;
                }

                inputAudioData(data, dataSize);
            }

            @Override
            public void onHPSVoiceException(int sessionHandle, int streamType, int errorCode) {
                GLog.e(TAG, "HPSClient startVoiceTalk occur an exception ,"
                        + "SessionHandle=" + sessionHandle + "，ErrorCode=" + Integer.toHexString(errorCode));
                if (null != voiceTalkCallback && mTalkSessionId == sessionHandle) {
                    voiceTalkCallback.onTalkStatus(ISMSPlayerCallback.Status.EXCEPTION, errorCode);
                }
            }
        }, hpsVoiceUrl, token);

        if (false == isSuccess) {
            mErrorCode = HPSClient.getIns().getLastError(mTalkSessionId);
            HPSClient.getIns().destroySession(mTalkSessionId);
            GLog.e(TAG, "startVoiceTalk failed, startVoiceTalk ErrorCode:" + Integer.toHexString(mErrorCode));
            return false;
        }

        // get audio param
        AudioParam audioParam = new AudioParam();
        isSuccess = HPSClient.getIns().getAudioInfo(mTalkSessionId, audioParam);
        if (false == isSuccess) {
            mErrorCode = HPSClient.getIns().getLastError(mTalkSessionId);
            HPSClient.getIns().stop(mTalkSessionId);
            HPSClient.getIns().destroySession(mTalkSessionId);
            GLog.e(TAG, "startVoiceTalk failed, getAudioInfo ErrorCode:" + Integer.toHexString(mErrorCode));
            return false;
        }

        // An unsupported encode type returns null, and the new session is stopped and destroyed
        // before returning false.
        AudioCodecParam audioCodecParam = getHPSAudioCodecParam(audioParam.encodeType);
        if (null == audioCodecParam) {
            HPSClient.getIns().stop(mTalkSessionId);
            HPSClient.getIns().destroySession(mTalkSessionId);
            return false;
        }

        // If the engine cannot open, the session is torn down the same way as when the codec
        // lookup fails.
        if (false == openAudioEngine(audioCodecParam)) {
            HPSClient.getIns().stop(mTalkSessionId);
            HPSClient.getIns().destroySession(mTalkSessionId);
            return false;
        }

        return true;
    }

    @Override
    public synchronized boolean stopVoiceTalk() {
        // Both checks must pass. Without a talk session or an engine, nothing is stopped and false
        // is returned.
        if (-1 == mTalkSessionId) {
            GLog.i(TAG, "Current PlayerPort is -1, stopVoiceTalk invalid!");
            return false;
        }

        if (null == mAudioEngine) {
            GLog.i(TAG, "Current AudioEngine is null, stopVoiceTalk invalid!");
            return false;
        }

        // The engine stops recording before the session is destroyed, so no microphone buffers are
        // sent to a closed session.
        mAudioEngine.stopRecord();
        mAudioEngine.stopPlay();
        mAudioEngine.close();
        HPSClient.getIns().stop(mTalkSessionId);
        HPSClient.getIns().destroySession(mTalkSessionId);
        mTalkSessionId = -1;
        GLog.d(TAG, "stopVoiceTalk success!");
        return true;
    }

    @Override
    public synchronized boolean startVoiceTalkDE(int channel) {
        // Needs an HCNet login from startRealPlayDE; the talk channel is chosen by the caller.
        if (-1 == mHCUserId) {
            GLog.i(TAG, "Current PlayerPort is -1, startVoiceTalkDE invalid!");
            return false;
        }

        // Routes the engine's microphone data to NET_DVR_VoiceComSendData.
        mVoiceTalkType = VOICE_TALK_HCNet;
        // get audio compress info from hcNetSDK
        NET_DVR_COMPRESSION_AUDIO struAudio = new NET_DVR_COMPRESSION_AUDIO();
        boolean isSuccess = HCNetSDK.getInstance().NET_DVR_GetCurrentAudioCompress(mHCUserId, struAudio);
        if (!isSuccess) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "NET_DVR_GetCurrentAudioCompress failed, error:" + mErrorCode);
            return false;
        }

        AudioCodecParam audioCodecParam = getHCNetAudioCodecParam(struAudio.byAudioEncType);
        if (null == audioCodecParam) {
            return false;
        }

        // The engine is opened before the voice channel starts, so it is ready for the first
        // received buffer.
        if (false == openAudioEngine(audioCodecParam)) {
            return false;
        }

        // start voice talk
        mVoiceTalkId = HCNetSDK.getInstance().NET_DVR_StartVoiceCom_MR_V30(mHCUserId, channel,
                new VoiceDataCallBack() {
                    @Override
                    public void fVoiceDataCallBack(int voiceComHandle, byte[] pRecvDataBuffer,
                                                   int dataSize, int dataType) {
                        // Drops buffers from any voice handle other than the current one.
                        if (mVoiceTalkId != voiceComHandle) {
                            return;
                        }

                        inputAudioData(pRecvDataBuffer, dataSize);
                    }
                });

        if (-1 == mVoiceTalkId) {
            mErrorCode = ErrorCode.getHCNetErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
            GLog.e(TAG, "NET_DVR_StartVoiceCom_MR_V30 failed,error:" + mErrorCode);
            // The audio engine is already open at this point, and stopVoiceTalkDE returns early
            // while mVoiceTalkId is -1, so the engine is closed directly here.
            stopVoiceTalkDE();
            mAudioEngine.stopRecord();
            mAudioEngine.stopPlay();
            mAudioEngine.close();
            return false;
        }

        return true;
    }

    /**
     * Queues the buffer on the single talk thread. The engine null check runs when the task
     * executes, so buffers that arrive while no engine exists are dropped.
     */
    private void inputAudioData(final byte[] pDataBuffer, final int iDataSize) {
        mTalkExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (null != mAudioEngine) {
                    mAudioEngine.inputData(pDataBuffer, iDataSize);
                }
            }
        });
    }

    @Override
    public synchronized boolean stopVoiceTalkDE() {
        // Requires both a voice handle and an engine; otherwise it returns false without stopping
        // anything.
        if (-1 == mVoiceTalkId) {
            GLog.i(TAG, "Current PlayerPort is -1, stopVoiceTalkDE invalid!");
            return false;
        }

        if (null == mAudioEngine) {
            GLog.i(TAG, "Current AudioEngine is null, stopVoiceTalkDE invalid!");
            return false;
        }

        // The engine stops before the voice channel, so recording ends before the handle it sends
        // through is closed.
        mAudioEngine.stopRecord();
        mAudioEngine.stopPlay();
        mAudioEngine.close();
        HCNetSDK.getInstance().NET_DVR_StopVoiceCom(mVoiceTalkId);
        mVoiceTalkId = -1;
        GLog.d(TAG, "VoiceTalkHelper stopVoiceTalkDE success!");
        return true;
    }

    @Override
    public synchronized boolean startVoiceTalkEZ() {

        // Success or failure of the talk is reported later through handler messages 113 and 114 to
        // the voice talk callback.
        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer resume failed ,EZPlayer is null");
            return false;
        }
        return mEZPlayer.startVoiceTalk();
    }

    @Override
    public void setVoiceTalkStatus(boolean isEnable) {
        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer resume failed ,EZPlayer is null");
            return;
        }
        // Passes the flag unchanged to the running EZ player and does nothing when no player
        // exists.
        mEZPlayer.setVoiceTalkStatus(isEnable);
    }

    @Override
    public synchronized boolean stopVoiceTalkEZ() {

        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer resume failed ,EZPlayer is null");
            return false;
        }
        return mEZPlayer.stopVoiceTalk();
    }

    /**
     * open a audioEngine.
     *
     * @param audioCodecParam audio param.
     * @return true ->success, false -> failure.
     */
    private boolean openAudioEngine(AudioCodecParam audioCodecParam) {
        // Opens the engine, sets the same codec for both modes, installs the record callback, then
        // starts playback and recording. Each failure closes the engine and stores the engine's
        // result code in mErrorCode.
        if (null == mAudioEngine) {
            mAudioEngine = new AudioEngine(3);
        }

        // open audio engine.
        int iResult = mAudioEngine.open();
        if (0 != iResult) {
            mErrorCode = iResult;
            GLog.e(TAG, "audio engine open failed, error:" + iResult);
            return false;
        }

        // set audioEngine param mode--> MODE_PLAY.
        iResult = mAudioEngine.setAudioParam(audioCodecParam, 2);
        if (0 != iResult) {
            mErrorCode = iResult;
            GLog.e(TAG, "audio.setAudioParam PARAM_MODE_PLAY failed, error:" + iResult);
            mAudioEngine.close();
            return false;
        }

        // set audioEngine param mode--> MODE_RECORDE.
        iResult = mAudioEngine.setAudioParam(audioCodecParam, 1);
        if (0 != iResult) {
            mErrorCode = iResult;
            GLog.e(TAG, "audio.setAudioParam PARAM_MODE_RECORDE failed, error:" + iResult);
            mAudioEngine.close();
            return false;
        }

        // set audio callBack.
        iResult = mAudioEngine.setAudioCallBack(new AudioEngineCallBack.RecordDataCallBack() {
            @Override
            public void onRecordDataCallBack(byte[] bytes, int size) {
                switch (mVoiceTalkType) {
                    case VOICE_TALK_HPS_CLIENT:
                        HPSClient.getIns().sendVoiceData(mTalkSessionId, bytes, size);
                        break;
                    case VOICE_TALK_HCNet:
                        HCNetSDK.getInstance().NET_DVR_VoiceComSendData(mVoiceTalkId, bytes, size);
                        break;
                    default:
                        break;
                }
            }
        }, 2);

        if (0 != iResult) {
            mErrorCode = iResult;
            GLog.e(TAG, "audio.setAudioCallBack RECORDE_DATA_CALLBACK failed, error:" + iResult);
            mAudioEngine.close();
            return false;
        }

        // Playback starts before recording. If recording then fails, playback is stopped before
        // the engine closes.
        iResult = mAudioEngine.startPlay();
        if (0 != iResult) {
            mErrorCode = iResult;
            GLog.e(TAG, "audio.startPlay failed, error:" + iResult);
            mAudioEngine.close();
            return false;
        }

        iResult = mAudioEngine.startRecord();
        if (0 != iResult) {
            mErrorCode = iResult;
            GLog.e(TAG, "audio.startRecord failed, error:" + iResult);
            mAudioEngine.stopPlay();
            mAudioEngine.close();
            return false;
        }

        GLog.e(TAG, "ISMSNetPlayer openAudioEngine success!");
        return true;
    }

    /**
     * Mono, 16-bit samples (16 / 8 = 2 bytes) at full volume. An unknown encode type stores a
     * fixed error code and returns null, and the caller then tears down the session.
     */
    private AudioCodecParam getHPSAudioCodecParam(int audioEncodeType) {
        GLog.i(TAG, "current audioEncodeType is " + Integer.toHexString(audioEncodeType));
        AudioCodecParam audioCodecParam = new AudioCodecParam();
        audioCodecParam.nVolume = 100;
        audioCodecParam.nChannel = 1;
        audioCodecParam.nBitWidth = 16 / 8;

        // convert audio from HPSEncode to AudioEngine
        switch (audioEncodeType) {
            // AudioEncodeType -- G.722
            case 0xC003:
                audioCodecParam.nCodecType = 3;
                audioCodecParam.nSampleRate = 16000;
                audioCodecParam.nBitRate = 16000;
                break;
            // AudioEncodeType -- G.711_U
            case 0xC001:
                audioCodecParam.nCodecType = 2;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 64000;
                break;
            // AudioEncodeType -- G.711_A
            case 0xC002:
                audioCodecParam.nCodecType = 1;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 64000;
                break;
            // AudioEncodeType -- G.726
            case 0xC004:
                audioCodecParam.nCodecType = 4;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 16000;
                break;
            default:
                GLog.e(TAG, "the device audio type is not support by AudioEngineSDK for android ,type : " + audioEncodeType);
                mErrorCode = 64028683;
                return null;
        }
        return audioCodecParam;
    }

    /**
     * Uses the same mono 16-bit layout as the HPS variant, but maps the HCNet keys 0, 1 and 2,
     * with a bit rate of 16000 for the two G.711 variants. Unknown types return null without
     * setting mErrorCode.
     */
    private AudioCodecParam getHCNetAudioCodecParam(int encodeType) {
        GLog.i(TAG, "current audioEncodeType is " + Integer.toHexString(encodeType));
        AudioCodecParam audioCodecParam = new AudioCodecParam();
        audioCodecParam.nVolume = 100;
        audioCodecParam.nChannel = 1;
        audioCodecParam.nBitWidth = 16 / 8;

        // convert audio from hcNetAudioEncodeType to AudioEngine
        switch (encodeType) {
            // AudioEncodeType -- G.722
            case 0:
                audioCodecParam.nCodecType = 3;
                audioCodecParam.nSampleRate = 16000;
                audioCodecParam.nBitRate = 16000;
                break;
            // AudioEncodeType -- G.711_U
            case 1:
                audioCodecParam.nCodecType = 2;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 16000;
                break;
            // AudioEncodeType -- G.711_A
            case 2:
                audioCodecParam.nCodecType = 1;
                audioCodecParam.nSampleRate = 8000;
                audioCodecParam.nBitRate = 16000;
                break;
            default:
                GLog.e(TAG, "the device audio type is not support by AudioEngineSDK for android ,type : " + encodeType);
                return null;
        }

        return audioCodecParam;
    }

    @Override
    public EZOpenSDK getEZOpenSDK() {
        return EZOpenSDK.getInstance();
    }

    @Override
    public void setEZAccessToken(String token) {
        // Does nothing when the SDK instance is null.
        EZOpenSDK instance = EZOpenSDK.getInstance();
        if (instance != null) {
            instance.setAccessToken(token);
        }
    }

    @Override
    public EZAccessToken getEZAccessToken() {
        EZOpenSDK instance = EZOpenSDK.getInstance();
        if (instance != null) {
            return instance.getEZAccessToken();
        }
        return null;
    }

    @Override
    public long getTotalTraffic() {
        // Returns the byte total gathered by handleStreamData, covering both HPS and HCNet
        // streams.
        return mCurrentDataLength;
    }

    @Override
    public long getTotalTrafficEZ() {
        // Returns 0 when no EZ player exists; otherwise the player reports its own stream flow.
        return (mEZPlayer != null) ? this.mEZPlayer.getStreamFlow() : 0 ;
    }

    @Override
    public boolean setVideoWindow(@Nullable SurfaceTexture surfaceTexture) {

        // Only the Player port path is supported. The texture, including null, goes to window
        // index 0.
        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, setVideoWindow invalid!");
            return false;
        }

        // block surfaceTexture
        if (!Player.getInstance().setVideoWindowEx(hcPlayerPort, 0, surfaceTexture)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.i(TAG, "setVideoWindow fail! playerPort=" + hcPlayerPort + "setVideoWindow() ErrorCode="
                    + mErrorCode);
            return false;
        }

        return true;
    }

    @Override
    public boolean enableAudio(boolean enable) {
        // The EZ player's port takes precedence, so sound control follows whichever player is
        // active.
        int hcPlayerPort = mPlayerPort;
        if (null != mEZPlayer) {
            hcPlayerPort = mEZPlayer.getPlayPort();
        }
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.e(TAG, "Current PlayerPort is -1, openAudio invalid!");
            return false;
        }

        if (enable) {
            if (!Player.getInstance().playSound(hcPlayerPort)) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.e(TAG, "playSound failed! Port=" + hcPlayerPort + "，ErrorCode = " + mErrorCode);
                return false;
            }
        } else {
            // stopSound takes no port; only the error lookup uses hcPlayerPort.
            if (!Player.getInstance().stopSound()) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.e(TAG, "stopSound failed! Port=" + hcPlayerPort + "，ErrorCode = " + mErrorCode);
                return false;
            }
        }

        GLog.i(TAG, "声音操作 success! playerPort=" + hcPlayerPort);
        return true;
    }

    @Override
    public boolean openDigitalZoom(@NonNull CustomRect oldRect, @NonNull CustomRect currentRect) {
        checkNotNull(oldRect, "CustomRect is null");
        checkNotNull(currentRect, "CustomRect is null");
        int hcPlayerPort = mPlayerPort;
        if (null != mEZPlayer) {
            hcPlayerPort = mEZPlayer.getPlayPort();
        }
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, openDigitalZoom invalid!");
            return false;
        }
        Player.MPInteger nWidth = new Player.MPInteger();
        Player.MPInteger nHeight = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(hcPlayerPort, nWidth, nHeight)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "getPictureSize failed! Port=" + hcPlayerPort + "，ErrorCode = " + mErrorCode);
            return false;
        }

        // zoom ratio between the old and the current rect
        float scale = (float) (1.0 * oldRect.getWidth() / currentRect.getWidth());
        float picWidth = nWidth.value * scale;
        float picHeight = scale * nHeight.value;

        // Offsets are the rect shifts mapped into picture pixels. For example, a left shift of 500
        // on a current width of 2000 gives 1920 * 500 / 2000 = 480, so the region spans x = 480 to
        // 1440.
        float left = (float) (1.0 * (nWidth.value * Math.abs(currentRect.getLeft() - oldRect.getLeft())) / currentRect.getWidth());
        float top = (float) (1.0 * (nHeight.value * Math.abs(currentRect.getTop() - oldRect.getTop())) / currentRect.getHeight());

        Player.MPRect mRectS = new Player.MPRect();
        mRectS.left = 0;
        mRectS.top = 0;
        mRectS.right = nWidth.value;
        mRectS.bottom = nHeight.value;

        Player.MPRect mRectD = new Player.MPRect();
        mRectD.left = (int) left;
        mRectD.top = (int) top;
        mRectD.right = (int) (picWidth + left);
        mRectD.bottom = (int) (picHeight + top);
        // Region index 0 with flag 1 carries mRectD and the stored surface texture to the Player.
        if (!Player.getInstance().setDisplayRegionEx(hcPlayerPort, 0, mRectD, mSurfaceTexture, 1)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "setDisplayRegion failed! Port=" + hcPlayerPort + "，ErrorCode = " + mErrorCode +
            "，openDigitalZoom failed");
            return false;
        }

        GLog.i(TAG, "Player openDigitalZoom success! playerPort=" + hcPlayerPort);
        return true;
    }

    @Override
    public boolean closeDigitalZoom() {

        int hcPlayerPort = mPlayerPort;
        if (null != mEZPlayer) {
            hcPlayerPort = mEZPlayer.getPlayPort();
        }
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, closeDigitalZoom invalid!");
            return false;
        }

        // Sends null instead of the rectangle that openDigitalZoom supplies, on the same region
        // index and surface.
        if (!Player.getInstance().setDisplayRegionEx(hcPlayerPort, 0, null, mSurfaceTexture, 1)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "setDisplayRegion failed! Port=" + hcPlayerPort + "，ErrorCode = " + mErrorCode +
                    "，closeDigitalZoom failed");
            return false;
        }

        GLog.i(TAG, "Player closeDigitalZoom success! playerPort=" + hcPlayerPort);
        return true;
    }

    @Override
    public JPEGData getJPEGData() {
        int hcPlayerPort = mPlayerPort;
        if (null != mEZPlayer) {
            hcPlayerPort = mEZPlayer.getPlayPort();
        }
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, getJPEGData invalid!");
            return null;
        }

        JPEGData apJpegFrameInfo = new JPEGData();

        Player.MPInteger nWidth = new Player.MPInteger();
        Player.MPInteger nHeight = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(hcPlayerPort, nWidth, nHeight)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.d(TAG, "Player getPictureSize fail! playerPort=" + hcPlayerPort);
            return null;
        }
        apJpegFrameInfo.mOriginalHeight = nHeight.value;
        apJpegFrameInfo.mOriginalWidth = nWidth.value;

        // Initial buffer guess of four bytes per pixel plus 54 bytes; for 1920x1080 that is
        // 8,294,454 bytes.
        int iImageSize = nWidth.value * nHeight.value * 4 + 54;
        Player.MPInteger nSize = new Player.MPInteger();
        // With decoder type 1, getBMP is first called with a null buffer so it writes the required
        // size into nSize, which then replaces the estimate.
        if (Player.getInstance().getDecoderType(hcPlayerPort) == 1) {
            if (!Player.getInstance().getBMP(hcPlayerPort, null, 0, nSize)) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.d(TAG, "Player getJPEG fail! playerPort=" + hcPlayerPort);
            }
            iImageSize = nSize.value;
        }

        // A non-positive size, from the size query or from a zero picture size, returns null
        // before any allocation.
        if (iImageSize <= 0) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            return null;
        }

        byte[] pJPEGbuff = new byte[iImageSize];
        if (!Player.getInstance().getBMP(hcPlayerPort, pJPEGbuff, iImageSize, nSize)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.d(TAG, "Player getJPEG fail! playerPort=" + hcPlayerPort);
            return null;
        }

        // The buffer can be larger than the image, so mJpegSize records how many bytes getBMP
        // actually wrote.
        if (nSize.value <= 0) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            return null;
        }

        // success!Set JPEGData params
        apJpegFrameInfo.mJpegBuffer = pJPEGbuff;
        apJpegFrameInfo.mJpegSize = nSize.value;
        GLog.d(TAG, "Player getJPEGData success! playerPort=" + hcPlayerPort);
        return apJpegFrameInfo;
    }

    @Override
    public boolean captureThumb(@NonNull String thumbnailPath) {
        int hcPlayerPort = mPlayerPort;
        if (null != mEZPlayer) {
            hcPlayerPort = mEZPlayer.getPlayPort();
        }
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, capture invalid!");
            return false;
        }

        if (TextUtils.isEmpty(thumbnailPath)) {
            GLog.e(TAG, "Player captureThumb failed, thumbnailPath is empty!");
            return false;
        }

        // getJPEGData may return null here; the result goes straight to createThumbnailFile.
        return ISMSFileUtils.createThumbnailFile(thumbnailPath, getJPEGData());
    }

    @Override
    public boolean captureBitmap(@NonNull String bitmapPath, @NonNull String thumbnailPath) {
        int hcPlayerPort = mPlayerPort;
        if (null != mEZPlayer) {
            hcPlayerPort = mEZPlayer.getPlayPort();
        }
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, capture invalid!");
            return false;
        }

        if (TextUtils.isEmpty(bitmapPath) || TextUtils.isEmpty(thumbnailPath)) {
            GLog.e(TAG, "Player captureBitmap failed, path is empty!");
            return false;
        }

        // One frame is grabbed and used for both files, so the picture and the thumbnail match.
        JPEGData jpegData = getJPEGData();
        if (null == jpegData) {
            GLog.e(TAG, "Player captureBitmap getJPEGData failed !");
            return false;
        }

        // get picture
        if (!ISMSFileUtils.createPictureFile(bitmapPath, jpegData)) {
            GLog.e(TAG, "Player createPictureFile failed !");
            return false;
        }

        // get thumbnail
        if (!ISMSFileUtils.createThumbnailFile(thumbnailPath, jpegData)) {
            FileUtils.deleteFile(bitmapPath);
            GLog.e(TAG, "Player createThumbnailFile failed !");
            return false;
        }

        GLog.d(TAG, "Player createPictureFile success ! bitmapPath = " + bitmapPath);
        return true;
    }

    /**
     * Recording works by enabling the Player's pre-record flag and writing each chunk that the
     * pre-record callback delivers. mIsRecord becomes true only when the first chunk arrives.
     */
    @Override
    public boolean startRecord(@NonNull String mediaFilePath) {
        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, startRecord invalid!");
            return false;
        }

        // Check path
        if (TextUtils.isEmpty(mediaFilePath)) {
            GLog.e(TAG, "Player startRecord failed, mediaFilePath is empty!");
            return false;
        }

        // Get the media file
        mRecordFile = ISMSFileUtils.createNewFile(mediaFilePath);
        if (null == mRecordFile) {
            GLog.e(TAG, "Player create mediaFile failed!");
            return false;
        }

        if (!Player.getInstance().setPreRecordFlag(hcPlayerPort, true)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "Player setPreRecordFlag fail! mErrorCode is " + mErrorCode);
            mRecordFile = null;
            return false;
        }

        // set Record call success and do record
        if (!Player.getInstance().setPreRecordCallBack(hcPlayerPort, new PlayerCallBack.PlayerPreRecordCB() {
            @Override
            public void onPreRecord(int nPort, byte[] pBuf, int nSize) {
                // Chunks are ignored once the port has changed or stopRecord has cleared the file.
                if (nPort != mPlayerPort || mRecordFile == null) {
                    return;
                }

                inputStream(pBuf, nSize);
                mIsRecord = true;
            }
        })) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "Player setPreRecordCallBack fail! mErrorCode is " + mErrorCode);
            // The pre-record flag is switched back off when the callback cannot be installed, so
            // the port is left as it was.
            Player.getInstance().setPreRecordFlag(hcPlayerPort, false);
            mRecordFile = null;
            return false;
        }

        GLog.i(TAG, "Player start record! playerPort=" + hcPlayerPort);
        return true;
    }

    @Override
    public boolean startRecordEZ(@NonNull String mediaFilePath) {

        // Check path
        if (TextUtils.isEmpty(mediaFilePath)) {
            GLog.e(TAG, "Player startRecord failed, mediaFilePath is empty!");
            return false;
        }
        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer startRecord failed, EZPlayer is null!");
            return false;
        }

        // The EZ player writes the file itself; this class only tracks the recording flag.
        if (!mEZPlayer.startLocalRecordWithFile(mediaFilePath)) {
            GLog.e(TAG, "EZPlayer startLocalRecordWithFile failed!");
            return false;
        }
        mIsRecord = true;

        return true;
    }

    @Override
    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback mStreamDownloadCallback) {
        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer setStreamDownloadCallback failed, EZPlayer is null!");
            return;
        }

        mEZPlayer.setStreamDownloadCallback(mStreamDownloadCallback);
    }

    @Override
    public boolean stopRecord() {

        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, stopRecord invalid!");
            return false;
        }

        // The callback is removed and the flag cleared before the stream is flushed and closed.
        Player.getInstance().setPreRecordCallBack(hcPlayerPort, null);
        Player.getInstance().setPreRecordFlag(hcPlayerPort, false);
        mIsRecord = false;
        stopWriteStreamData();
        GLog.i(TAG, "Player stop record! playerPort=" + hcPlayerPort);
        return true;
    }

    @Override
    public boolean stopRecordEZ() {
        if (null == mEZPlayer) {
            GLog.e(TAG, "EZPlayer stopRecord failed, EZPlayer is null!");
            return false;
        }
        mEZPlayer.stopLocalRecord();
        mIsRecord = false;
        GLog.i(TAG, "EZPlayer stop record! ");
        return true;
    }

    @Override
    public long getOSDTime() {
        //当前的playerPort
        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, getOSDTime invalid!");
            return -1;
        }
        if (null == mPlayBackSystemTime) {
            mPlayBackSystemTime = new Player.MPSystemTime();
        }

        // Fields are zeroed first, so if the Player leaves them untouched, the year check below
        // reports -1 and not a stale time.
        mPlayBackSystemTime.year = 0;
        mPlayBackSystemTime.month = 0;
        mPlayBackSystemTime.day = 0;
        mPlayBackSystemTime.hour = 0;
        mPlayBackSystemTime.min = 0;
        mPlayBackSystemTime.sec = 0;
        if (!Player.getInstance().getSystemTime(hcPlayerPort, mPlayBackSystemTime)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            return -1;
        }

        int iYear = mPlayBackSystemTime.year;
        int iMonth = mPlayBackSystemTime.month;
        int iDay = mPlayBackSystemTime.day;
        int iHour = mPlayBackSystemTime.hour;
        int iMinute = mPlayBackSystemTime.min;
        int iSecond = mPlayBackSystemTime.sec;

        // A year of 0 means no timestamp is available yet. Otherwise the 1-based month is moved to
        // Calendar's 0-based month; for example, month 3 becomes index 2 for March.
        if (0 == iYear) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            return -1;
        } else {
            if (mOSDTime == null) {
                mOSDTime = new GregorianCalendar();
            }
            mOSDTime.set(iYear, iMonth - 1, iDay, iHour, iMinute, iSecond);
            return mOSDTime.getTimeInMillis();
        }

    }

    @Override
    public long getOSDTimeEZ() {
        if (null == mEZPlayer) {
            return -1;
        }
        // Null OSD time from the EZ player maps to -1, the same value the Player path returns on
        // failure.
        if (null == mEZPlayer.getOSDTime()) {
            return -1;
        }

        return mEZPlayer.getOSDTime().getTimeInMillis();
    }

    /**
     * Uses one of two paths depending on decoder type. Hard decode only asks getPortFEC for a
     * mode. Soft decode enables FEC once, drops any previous FEC port, gets a new one, detaches
     * the main window and binds the surface to the FEC port.
     */
    @Override
    public boolean openFishEyeMode(@CorrectType int correctType, @PlaceType int placeType) {
        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, openFishEyeMode invalid!");
            return false;
        }
        int portFEC;
        // hard decode
        if (Player.getInstance().getDecoderType(hcPlayerPort) == 1) {
            portFEC = Player.getInstance().getPortFEC(hcPlayerPort, placeType, correctType);
            GLog.e(TAG, "openFishEyeMode Player getPortFEC=" + portFEC);
            // A negative result resets the hard decode mode with the arguments 0, 0, matching
            // closeFishEyeMode.
            if (portFEC < 0) {
                Player.getInstance().getPortFEC(hcPlayerPort, 0, 0);
                mIsFishEyeEnable = false;
                return false;
            }
        } else {
            if (!mIsFishEyeEnable && !setFishEyeEnable()) {
                return false;
            }

            // A previous FEC port is deleted before a new one is created, so switching correction
            // types does not stack ports.
            if (HIK_PLAYER_INVALIDATE_PLAY_ID != mFishEyePort) {
                GLog.i(TAG, "PortFEC:" + mFishEyePort + "--->Current playing FEC ，deleting this port........................");
                Player.getInstance().delPortFEC(hcPlayerPort, mFishEyePort);
                mFishEyePort = HIK_PLAYER_INVALIDATE_PLAY_ID;
            }

            portFEC = Player.getInstance().getPortFEC(hcPlayerPort, placeType, correctType);
            GLog.e(TAG, "openFishEyeMode Player getPortFEC=" + portFEC);
            // Only results from 2 to 5 are kept as valid; outside that range FEC is disabled and
            // the enable flag cleared before the window steps.
            if (portFEC > 5 || portFEC < 2) {
                Player.getInstance().disableFEC(hcPlayerPort);
                mIsFishEyeEnable = false;
            }

            // The main window is detached first so the surface can be bound to the FEC port below.
            if (!Player.getInstance().setVideoWindowEx(hcPlayerPort, 0, null)) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.e(TAG, "openFishEyeMode failed! Port=" + hcPlayerPort
                        + " ,setWnd() ErrorCode is = " + mErrorCode);

                Player.getInstance().delPortFEC(hcPlayerPort, portFEC);
                Player.getInstance().disableFEC(hcPlayerPort);
                mIsFishEyeEnable = false;
                return false;
            }

            // If the surface cannot be bound to the FEC port, the port is deleted, FEC disabled
            // and the surface reattached to the main window, so video keeps showing.
            if (!Player.getInstance().setWndEx(hcPlayerPort, portFEC, mSurfaceTexture)) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.e(TAG, "openFishEyeMode failed! Port=" + hcPlayerPort
                        + " ,setWnd() ErrorCode is = " + mErrorCode);
                Player.getInstance().delPortFEC(hcPlayerPort, portFEC);
                Player.getInstance().disableFEC(hcPlayerPort);
                mIsFishEyeEnable = false;
                Player.getInstance().setVideoWindowEx(hcPlayerPort, 0, mSurfaceTexture);
                return false;
            }
        }

        // Committed only on success; setOriginalFECParam and handleFishEyeCorrect rely on both
        // values.
        mFishEyePort = portFEC;
        mCorrectType = correctType;
        GLog.i(TAG, "openFishEyeMode success! FishEyePort=" + mFishEyePort);
        return true;
    }

    @Override
    public boolean closeFishEyeMode() {
        final int hcPlayerPort = mPlayerPort;
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == hcPlayerPort) {
            GLog.e(TAG, "Current PlayerPort is -1, closeFishEyeMode invalid!");
            return false;
        }

        // Hard decode only resets the mode. Soft decode deletes the FEC port, disables FEC and
        // reattaches the surface to window 0, logging each failure and continuing.
        if (Player.getInstance().getDecoderType(hcPlayerPort) == 1) {
            // hard decode: reset the FEC mode
            Player.getInstance().getPortFEC(hcPlayerPort, 0, 0);
        } else {
            // delete the FEC port
            if (!Player.getInstance().delPortFEC(hcPlayerPort, mFishEyePort)) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.e(TAG, "closeFishEyeMode failed! Port=" + hcPlayerPort
                        + " ,delPortFEC() ErrorCode is = " + mErrorCode);
            }

            if (!Player.getInstance().disableFEC(hcPlayerPort)) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.e(TAG, "closeFishEyeMode failed! Port=" + hcPlayerPort
                        + " ,disableFEC() ErrorCode is = " + mErrorCode);
            }

            if (!Player.getInstance().setVideoWindowEx(hcPlayerPort, 0, mSurfaceTexture)) {
                mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
                GLog.e(TAG, "closeFishEyeMode failed! Port=" + hcPlayerPort
                        + " ,setVideoWindowEx() ErrorCode is = " + mErrorCode);
            }
        }

        mFishEyePort = HIK_PLAYER_INVALIDATE_PLAY_ID;
        mIsFishEyeEnable = false;

        // Gesture holders are nulled so the next setOriginalFECParam allocates fresh ones for the
        // new session.
        mDownPtzParam = null;
        mMovePtzParam = null;
        mPositionX = null;
        mPositionY = null;

        GLog.i(TAG, "closeFishEyeMode success！");
        return true;
    }

    /**
     * Called at touch-down. It allocates the gesture holders if needed, stores the surface size,
     * reads the current FEC parameters and records the start point in the form the current
     * correction type needs.
     */
    @Override
    public void setOriginalFECParam(float originalX, float originalY, int surfaceWidth, int surfaceHeight) {
        if (null == mDownPtzParam) {
            mDownPtzParam = new Player.PTZ_PARAM();
        }

        if (null == mMovePtzParam) {
            mMovePtzParam = new Player.PTZ_PARAM();
        }

        if (null == mPositionX) {
            mPositionX = new Player.MPFloat();
        }

        if (null == mPositionY) {
            mPositionY = new Player.MPFloat();
        }

        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        mFishEyeParam = getParamFEC();
        switch (mCorrectType) {
            case 0:
                // Type 0 stores a normalised position; for example, x = 540 on a 1080-pixel-wide
                // surface gives 0.5.
                mDownPtzParam.ptzPositionX = originalX / mSurfaceWidth;
                mDownPtzParam.ptzPositionY = originalY / mSurfaceHeight;
                // When the PTZ centre is exactly (0.5, 0.5), it is moved to 0.49 and the
                // parameters are read again before the gesture uses them.
                if (mFishEyeParam.ptzParam.ptzPositionX == 0.5 && mFishEyeParam.ptzParam.ptzPositionY == 0.5) {
                    setParamFEC(FEC_UPDATE_PTZPARAM, 0.0f, 0.0f, 0.49f, 0.49f, 0.0f, 0.0f, 0.0f, 0.0f);
                    mFishEyeParam = getParamFEC();
                }
                break;
            case 1:
            case 2:
                // Types 1 and 2 only use horizontal drags, so only X is kept, in pixels.
                mDownPtzParam.ptzPositionX = originalX;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                // Types 4 to 7 keep both coordinates in pixels for the rotation deltas.
                mDownPtzParam.ptzPositionX = originalX;
                mDownPtzParam.ptzPositionY = originalY;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleFishEyeCorrect(boolean isScale, float scaleFactor, float scaleFocusY, float moveX, float moveY) {
        // Type 0 runs only after setOriginalFECParam has read mFishEyeParam. setPTZ2Window
        // converts the down and move points into a new centre in mPositionX and mPositionY, which
        // is then applied as a zoom or as a PTZ move.
        switch (mCorrectType) {
            case 0:
                if (null != mFishEyeParam) {
                    mMovePtzParam.ptzPositionX = moveX / mSurfaceWidth;
                    mMovePtzParam.ptzPositionY = moveY / mSurfaceHeight;
                    if (!Player.getInstance().setPTZ2Window(mPlayerPort, mFishEyePort, mFishEyeParam.ptzParam,
                            mDownPtzParam, mMovePtzParam, mPositionX, mPositionY)) {
                        mErrorCode = Player.getInstance().getLastError(mPlayerPort);
                        GLog.e(TAG, "handleFishEyePTZ FEC_CORRECT_PTZ failed!  setPTZ2Window() ErrorCode is = "
                                + mErrorCode);
                        return false;
                    } else {
                        if (isScale) {
                            if (!setParamFEC(FEC_UPDATE_PTZZOOM, scaleFactor, 0, mPositionX.fValue, mPositionY.fValue,
                                    0, 0, 0, 0)) {
                                GLog.e(TAG, "setParamFEC FEC_CORRECT_PTZ failed!");
                                return false;
                            }
                        } else {
                            if (!setParamFEC(FEC_UPDATE_PTZPARAM, 0, 0, mPositionX.fValue, mPositionY.fValue, 0, 0, 0, 0)) {
                                GLog.e(TAG, "setParamFEC FEC_CORRECT_PTZ failed!");
                                return false;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (null != mFishEyeParam) {
                    // The horizontal drag is converted to degrees over a 180-degree span and
                    // clamped. For example, with width 1080, a 540-pixel drag and offset 30, the
                    // result is 30 + 90 = 120.
                    float lengthX = moveX - mDownPtzParam.ptzPositionX;
                    float value = mFishEyeParam.wideScanOffset + (180.0f / mSurfaceWidth) * lengthX;
                    if (value < 0.0f) {
                        value = 0.0f;
                    } else if (value > 180.0f) {
                        value = 180.0f;
                    }
                    if (!setParamFEC(FEC_UPDATE_WIDESCANOFFSET, 0, value, 0, 0, 0, 0, 0, 0)) {
                        GLog.e(TAG, "setParamFEC FEC_CORRECT_180 failed!");
                        return false;
                    }
                }
                break;
            case 2:
                if (null != mFishEyeParam) {
                    // A full surface width equals 360 degrees, and overflow wraps to the other
                    // end. For example, a 270-pixel drag on 1080 adds 90, a result of -10 becomes
                    // 360 and 370 becomes 0.
                    float lengthY = moveX - mDownPtzParam.ptzPositionX;
                    float value = mFishEyeParam.wideScanOffset + (360.0f / mSurfaceWidth) * lengthY;
                    if (value < 0.0f) {
                        value = 360.0f;
                    } else if (value > 360.0f) {
                        value = 0.0f;
                    }
                    if (!setParamFEC(FEC_UPDATE_WIDESCANOFFSET, 0, value, 0, 0, 0, 0, 0, 0)) {
                        GLog.e(TAG, "setParamFEC FEC_CORRECT_360 failed!");
                        return false;
                    }
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (isScale) {
                    float scaleValue;
                    // The pinch focus is scaled per type. For example, with focus Y at 540 on a
                    // 1080-pixel-high surface, type 4 gives 1.5, type 5 gives 2.0, type 6 gives
                    // 1.0 and type 7 passes 540 unchanged.
                    if (mCorrectType == 4) {
                        scaleValue = 3.0f * scaleFocusY / mSurfaceHeight;
                    } else if (mCorrectType == 5) {
                        scaleValue = 4.0f * scaleFocusY / mSurfaceHeight;
                    } else if (mCorrectType == 6) {
                        scaleValue = 2.0f * scaleFocusY / mSurfaceHeight;
                    } else {
                        scaleValue = scaleFocusY;
                    }
                    if (!setFish3DRotate(0, 0, 0, scaleValue, 0)) {
                        GLog.e(TAG, "setFish3DRotate FEC_CORRECT_PTZ failed!");
                        return false;
                    }
                } else {
                    float lengthX = moveX - mDownPtzParam.ptzPositionX;
                    // Movements under 5 pixels count as zero, so a slightly shaky tap does not
                    // rotate the view.
                    lengthX = Math.abs(lengthX) < 5.0F ? 0.0f : lengthX;

                    float lengthY = moveY - mDownPtzParam.ptzPositionY;
                    lengthY = Math.abs(lengthY) < 5.0F ? 0.0f : lengthY;

                    // Each axis moves by the drag over three surface lengths; for example, 324
                    // pixels on a 1080-pixel width gives 0.1. The vertical delta is passed as the
                    // X axis and the horizontal delta as the Y axis.
                    float timesX = lengthX / (3 * mSurfaceWidth);
                    float timesY = lengthY / (3 * mSurfaceHeight);
                    if (!setFish3DRotate(timesY, timesX, 0, 0, 0)) {
                        GLog.e(TAG, "setFish3DRotate FEC_CORRECT_PTZ failed!");
                        return false;
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 设置是否使能鱼眼
     */
    private boolean setFishEyeEnable() {
        // Records the result in mIsFishEyeEnable, so openFishEyeMode enables FEC only once per
        // port.
        final int hcPlayerPort = mPlayerPort;
        if (!Player.getInstance().enableFEC(hcPlayerPort)) {
            mIsFishEyeEnable = false;
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(hcPlayerPort));
            GLog.e(TAG, "setFishEyeMode failed! Port=" + hcPlayerPort
                    + " ,enableFEC() ErrorCode is = " + mErrorCode);
            return false;
        }
        mIsFishEyeEnable = true;
        return true;
    }

    /**
     * Builds a full parameter set each time. Only the fields matching updateType carry meaning,
     * and callers pass 0 for the rest.
     */
    private boolean setParamFEC(int updateType, float zoom, float wideScanOffset, float valueX, float valueY,
                                float radiusLeft, float radiusTop, float radiusRight, float radiusBottom) {
        Player.PTZ_PARAM ptzParam = new Player.PTZ_PARAM();
        ptzParam.ptzPositionX = valueX;
        ptzParam.ptzPositionY = valueY;

        Player.CYCLE_PARAM cycleParam = new Player.CYCLE_PARAM();
        cycleParam.radiusLeft = radiusLeft;
        cycleParam.radiusRight = radiusRight;
        cycleParam.radiusTop = radiusTop;
        cycleParam.radiusBottom = radiusBottom;

        Player.FISHEYE_PARAM fecParam = new Player.FISHEYE_PARAM();
        fecParam.updateType = updateType;
        fecParam.zoom = zoom;
        fecParam.wideScanOffset = wideScanOffset;

        fecParam.ptzParam = ptzParam;
        fecParam.cycleParam = cycleParam;

        final int hcPlayerPort = mPlayerPort;
        if (!Player.getInstance().setParamFEC(hcPlayerPort, mFishEyePort, fecParam)) {
            mErrorCode = Player.getInstance().getLastError(hcPlayerPort);
            GLog.e(TAG, "setParamFEC is failed! Port=" + hcPlayerPort + " , ErrorCode is = " + mErrorCode);
            return false;
        }
        return true;
    }

    /**
     * Returns the freshly built structure on both paths, so a failed read is visible only through
     * mErrorCode and the log.
     */
    private Player.FISHEYE_PARAM getParamFEC() {
        Player.FISHEYE_PARAM fecParam = new Player.FISHEYE_PARAM();
        fecParam.cycleParam = new Player.CYCLE_PARAM();
        fecParam.ptzParam = new Player.PTZ_PARAM();
        final int hcPlayerPort = mPlayerPort;
        if (!Player.getInstance().getParamFEC(hcPlayerPort, mFishEyePort, fecParam)) {
            mErrorCode = Player.getInstance().getLastError(hcPlayerPort);
            GLog.e(TAG, "getParamFEC is failed!Port=" + hcPlayerPort + " , ErrorCode is = " + mErrorCode);
            return fecParam;
        }
        return fecParam;
    }

    /**
     * Packs one rotation or scale step for the FEC port; handleFishEyeCorrect sends either axis
     * deltas or a scale value with the other fields at 0.
     */
    private boolean setFish3DRotate(float aAxisX, float aAxisY, float aAxisZ, float aValue, int aTransCount) {
        Player.SRTRANS_PARAM srTransParam = new Player.SRTRANS_PARAM();
        srTransParam.srtransElement = new Player.SRTRANS_ELEMENT();
        srTransParam.srtransElement.fAxisX = aAxisX;
        srTransParam.srtransElement.fAxisY = aAxisY;
        srTransParam.srtransElement.fAxisZ = aAxisZ;
        srTransParam.srtransElement.fValue = aValue;
        srTransParam.nTransCount = aTransCount;

        final int hcPlayerPort = mPlayerPort;
        if (!Player.getInstance().setFish3DRotate(hcPlayerPort, mFishEyePort, srTransParam)) {
            mErrorCode = Player.getInstance().getLastError(hcPlayerPort);
            GLog.e(TAG, "setFish3DRotate is failed with: Port=" + hcPlayerPort + " , ErrorCode is = " + mErrorCode);
            return false;
        }
        return true;
    }

    /**
     * 用于HPS直播
     */
    private boolean startRealPlay(final int sessionHandle, final String liveRtspUrl, final String token, final int type,
                                  @Nullable final ISMSPlayerCallback.PlayStatusCallback liveCallback) {

        // Each callback keeps the handle it was created for and ignores calls carrying another
        // handle. It passes the open mode to openFetchStream so the header opens the port
        // correctly.
        HPSDataCallback hpsCallBack = new HPSDataCallback() {
            @Override
            public void onHPSStreamData(int streamHandle, int streamType, byte[] pStreamBuffer, int dataSize) {
                if (streamHandle != sessionHandle) {
                    return;
                }
                openFetchStream(streamHandle, streamType, pStreamBuffer, dataSize, type, liveCallback);
            }

            @Override
            public void onHPSException(int streamHandle, int streamType, int errorCode) {
                if (streamHandle != sessionHandle) {
                    return;
                }

                GLog.e(TAG, "HPSClient startRealPlay occur an exception ,StreamHandle="
                        + streamHandle + "，ErrorCode=" + Integer.toHexString(errorCode));
                // Stream exceptions are forwarded as EXCEPTION with the HPS code; nothing is torn
                // down here.
                if (null != liveCallback) {
                    liveCallback.onPlayerStatus(ISMSPlayerCallback.Status.EXCEPTION, errorCode);
                }
            }
        };

        // start real play
        return HPSClient.getIns().startRealPlay(sessionHandle, hpsCallBack, liveRtspUrl, token);
    }

    /**
     * 用于HPS回放
     */
    private boolean playbackByTime(final int sessionHandle, final String playbackUrl, final String token,
                                   AbsTime beginTime, AbsTime stopTime, final int type,
                                   final ISMSPlayerCallback.PlayStatusCallback playbackCallback) {

        // callBack for HPS_DataCallBack
        HPSDataCallback hpsCallBack = new HPSDataCallback() {
            @Override
            public void onHPSStreamData(int streamHandle, int streamType, byte[] pStreamBuffer, int dataSize) {
                if (streamHandle != sessionHandle) {
                    return;
                }

                openFetchStream(streamHandle, streamType, pStreamBuffer, dataSize, type, playbackCallback);
            }

            @Override
            public void onHPSException(int streamHandle, int streamType, int errorCode) {
                if (streamHandle != sessionHandle) {
                    return;
                }

                GLog.e(TAG, "HPSClient playbackByTime occur an exception ,StreamHandle=" + streamHandle
                        + "，ErrorCode=" + Integer.toHexString(errorCode));
                if (null != playbackCallback) {
                    playbackCallback.onPlayerStatus(ISMSPlayerCallback.Status.EXCEPTION, errorCode);
                }
            }
        };

        // start playback
        return HPSClient.getIns().playbackByTime(sessionHandle, hpsCallBack, playbackUrl,
                token, beginTime, stopTime);
    }

    /**
     * 用于HPS回放
     */
    private boolean playbackByTimeEx(final int sessionHandle, final String playbackUrl, final String token,
                                     String beginTime, String stopTime, final int type,
                                     final ISMSPlayerCallback.PlayStatusCallback playbackCallback) {

        // callBack for HPS_DataCallBack
        HPSDataCallback hpsCallBack = new HPSDataCallback() {
            @Override
            public void onHPSStreamData(int streamHandle, int streamType, byte[] pStreamBuffer, int dataSize) {
                if (streamHandle != sessionHandle) {
                    return;
                }

                openFetchStream(streamHandle, streamType, pStreamBuffer, dataSize, type, playbackCallback);
            }

            @Override
            public void onHPSException(int streamHandle, int streamType, int errorCode) {
                if (streamHandle != sessionHandle) {
                    return;
                }

                GLog.e(TAG, "HPSClient playbackByTimeEx occur an exception ,StreamHandle=" + streamHandle
                        + "，ErrorCode=" + Integer.toHexString(errorCode));
                if (null != playbackCallback) {
                    playbackCallback.onPlayerStatus(ISMSPlayerCallback.Status.EXCEPTION, errorCode);
                }
            }
        };

        // start playback
        return HPSClient.getIns().playbackByTimeEx(sessionHandle, hpsCallBack, playbackUrl,
                token, beginTime, stopTime);
    }

    /**
     * 处理数据
     */
    private void openFetchStream(int sessionHandle, int streamType, byte[] pStreamBuffer, int dataSize,
                                 int type, ISMSPlayerCallback.PlayStatusCallback callback) {

        // Routes HPS packets by type: end of stream reports FINISH once, a header opens or reuses
        // the port, and data or voice packets are decoded. Unknown types are only logged.
        switch (streamType) {
            // end of stream
            case HPSClient.STREAM_PLAYBACK_FINISH:
                if (!mIsPlaybackFinish) {
                    mIsPlaybackFinish = true;
                    // when lastly streamType transfer, the playback is close to end.
                    if (null != callback) {
                        callback.onPlayerStatus(ISMSPlayerCallback.Status.FINISH, -1);
                    }
                }
                break;
            // stream header
            case HPSClient.STREAM_HEAD:
                // do not repeat openStream for the same header.
                if (Arrays.equals(mHeaderData, pStreamBuffer)) {
                    return;
                }

                // call Player's handle to play
                boolean isSuccess = handleHeaderData(sessionHandle, pStreamBuffer, dataSize, type, callback);
                // A header that cannot be played releases the session and reports FAILED with the
                // stored error code.
                if (!isSuccess) {
                    releaseSessionHandle();
                    if (null != callback) {
                        callback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, getLastError());
                    }
                }
                break;
            // stream data
            case HPSClient.STREAM_DATA:
            case HPSClient.VOICE_DATA:
                // Voice packets inside the stream are decoded by the same port as video.
                handleStreamData(pStreamBuffer, dataSize);
                break;
            default:
                GLog.e(TAG, streamType + " is no existing data type.");
                break;
        }
    }

    /**
     * handle by player
     */
    private boolean handleHeaderData(int sessionHandle, byte[] pStreamBuffer, int dataSize, int type,
                                     ISMSPlayerCallback.PlayStatusCallback callback) {
        // if earlier port is effective --> free it.
        if (HIK_PLAYER_INVALIDATE_PLAY_ID != mPlayerPort) {
            // A header for an already open port resets its buffer and releases it, so each header
            // starts a fresh port.
            Player.getInstance().resetSourceBuffer(mPlayerPort);
            releasePlayerPort();
        }

        // Steps run in a fixed order: open mode, key, openStream, error skipping, decode mode,
        // private data, display callback, then playEx. mPlayerPort is assigned only at the end, so
        // every failure leaves it at -1.
        final int port = Player.getInstance().getPort();
        // no free player port.
        if (HIK_PLAYER_INVALIDATE_PLAY_ID == port) {
            GLog.e(TAG, "handleHeaderData fail! Player getPort is " + HIK_PLAYER_INVALIDATE_PLAY_ID);
            return false;
        }

        // call Player's method 'setStreamOpenMode'
        if (!Player.getInstance().setStreamOpenMode(port, type)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(port));
            GLog.e(TAG, "handleHeaderData failed! Port=" + port
                    + " ,setStreamOpenMode() ErrorCode is = " + mErrorCode);

            // release Player HandleView
            Player.getInstance().freePort(port);
            // Before openStream, the only resource to undo is the port itself.
            return false;
        }

        // set secretKey
        if (!TextUtils.isEmpty(mSecretKey)) {
            // Applied between setting the open mode and openStream, so the key is in place before
            // the first data is parsed.
            Player.getInstance().setSecretKey(port, 1, mSecretKey.getBytes(), 128);
        }

        // call Player's method 'openStream'
        if (!Player.getInstance().openStream(port, pStreamBuffer, dataSize, PLAY_BUFFER_SIZE)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(port));
            GLog.e(TAG, "handleHeaderData failed! Port=" + port
                    + " ,openStream() ErrorCode is = " + mErrorCode);

            // release Player HandleView
            Player.getInstance().freePort(port);
            return false;
        }

        // call Player's method 'skipErrorData'
        Player.getInstance().skipErrorData(port, 1);

        // call Player's method 'setHardDecode'
        Player.getInstance().setHardDecode(port, mIsHardDecode ? 1 : 0);
        GLog.i(TAG, "setHardDecode is " +
                ((mIsHardDecode) ? "Hard decode!" : "Soft decode！") + "Port=" + port);

        // Flags 1 to 32 turn private-data layers off or on. The smart-detect branch also enables
        // the sub-types of layers 16 and 32 and sets a font for overlay text.
        if (!mIsSmartDetect) {  // hide the private data
            Player.getInstance().renderPrivateData(port, 1, 0);
            Player.getInstance().renderPrivateData(port, 2, 0);
            Player.getInstance().renderPrivateData(port, 4, 0);
            Player.getInstance().renderPrivateData(port, 8, 0);
            Player.getInstance().renderPrivateData(port, 16, 0);
            Player.getInstance().renderPrivateData(port, 32, 0);
        } else {  // render the private data
            Player.getInstance().renderPrivateData(port, 1, 1);
            Player.getInstance().renderPrivateData(port, 2, 1);
            Player.getInstance().renderPrivateData(port, 4, 1);
            Player.getInstance().renderPrivateData(port, 8, 1);
            Player.getInstance().renderPrivateData(port, 16, 1);
            Player.getInstance().renderPrivateDataEx(port, 16, 1, 1);
            Player.getInstance().renderPrivateDataEx(port, 16, 2, 1);
            Player.getInstance().renderPrivateDataEx(port, 16, 4, 1);
            Player.getInstance().renderPrivateDataEx(port, 16, 8, 1);
            Player.getInstance().renderPrivateData(port, 32, 1);
            Player.getInstance().renderPrivateDataEx(port, 32, 1, 1);
            Player.getInstance().renderPrivateDataEx(port, 32, 2, 1);
            Player.getInstance().renderPrivateDataEx(port, 32, 4, 1);

            // Font path built under the system root directory.
            Player.getInstance().setOverlayPriInfoFlag(port, 32, 1, Environment.getRootDirectory().getAbsolutePath()
                    + File.separator + "fonts" + File.separator + "Roboto-Black.ttf");

            // Registered only when a callback was set before the header, and it forwards every IVS
            // draw event unchanged.
            if (mIvsDrawCallback != null) {
                Player.getInstance().setIVSDrawFunCallback(port, new PlayerCallBack.PlayerIVSDrawFunCB() {

                    @Override
                    public void onIVSDrawFun(int nPort, int nIvsHandle, int nDataType, int nChan, int nW, int nH, int strLength, int reserved,
                                             int pSerialDataType, byte[] strInfo) {
                        mIvsDrawCallback.onIVSDraw(nPort, nIvsHandle, nDataType, nChan, nW, nH, strLength, reserved, pSerialDataType, strInfo);
                    }
                });
            }
        }

        // call Player's method 'setDisplayCB'
        if (!setPlayerDisplayCB(port, callback)) {
            // After openStream succeeds, the stream must be closed before the port is freed.
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(port));
            GLog.e(TAG, "handleHeaderData failed! Port=" + port
                    + " ,setDisplayCB() ErrorCode is = " + mErrorCode);
            // close to release stream.
            Player.getInstance().closeStream(port);
            // release Player HandleView
            Player.getInstance().freePort(port);
            return false;
        }

        // call Player's method 'playEx'
        if (!Player.getInstance().playEx(port, mSurfaceTexture)) {
            mErrorCode = ErrorCode.getPlayerErrorCode(Player.getInstance().getLastError(port));
            GLog.e(TAG, "handleHeaderData failed! Port=" + port + " ,playEx() ErrorCode is = " + mErrorCode);
            // close to release stream.
            Player.getInstance().closeStream(port);
            // release Player HandleView
            Player.getInstance().freePort(port);
            return false;
        }

        // during the play, store some message.
        mPlayerPort = port;
        // The header is stored together with the port so a later identical header is recognised in
        // openFetchStream.
        mHeaderData = pStreamBuffer;

        GLog.i(TAG, "Hi boy！Next, StreamHandle="
                + sessionHandle + "<--with-->PlayerPort=" + mPlayerPort + "   will decode and play video！");
        return true;
    }

    private boolean setPlayerDisplayCB(final int port, final ISMSPlayerCallback.PlayStatusCallback callback) {
        // Cleared before registering, so the new callback reports SUCCESS once on its first frame,
        // even on a port that already played.
        onDisplayIsCall = false;
        return Player.getInstance().setDisplayCB(port, new PlayerCallBack.PlayerDisplayCB() {
            @Override
            public void onDisplay(int nPort, byte[] pBuf, int nSize, int nWidth, int nHeight, int nStamp,
                                  int nType, int nReserved) {
                // Ignores frames from any port other than the one this callback was registered
                // for.
                if (nPort != port) {
                    return;
                }

                if (null != callback && !onDisplayIsCall) {
                    GLog.i(TAG, "SessionHandle = " + mSessionHandle + " <---> PlayerPort = " + nPort + " ,Player decode success, this player displaying·············");
                    onDisplayIsCall = true;
                    callback.onPlayerStatus(ISMSPlayerCallback.Status.SUCCESS, -1);
                }
            }
        });
    }

    private void handleStreamData(byte[] pStreamBuffer, int dataSize) {
        // length accumulate
        mCurrentDataLength += dataSize;
        // send stream to decode
        boolean isSuccess = Player.getInstance().inputData(mPlayerPort, pStreamBuffer, dataSize);
        // decoded successfully
        if (isSuccess) {
            return;
        }

        // error occur
        mErrorCode = Player.getInstance().getLastError(mPlayerPort);
        GLog.e(TAG, "An exception occurs with Player inputData(), PlayerPort="
                + mPlayerPort + ",ErrorCode is = " + mErrorCode);
    }

    private int startHCNetRealPlay(final ISMSPlayerCallback.PlayStatusCallback liveCallback,
                                   NET_DVR_PREVIEWINFO netDvrPreviewinfo) {

        // Data is routed as on the HPS path: type 1 opens the port with open mode 0, and the data
        // types are decoded. Callbacks whose handle differs from mHCRealHandle are ignored.
        return HCNetSDK.getInstance().NET_DVR_RealPlay_V40(mHCUserId, netDvrPreviewinfo, new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int realHandle, int streamType, byte[] pStreamBuffer, int dataSize) {

                if (realHandle != mHCRealHandle) {
                    return;
                }
                switch (streamType) {
                    // stream header
                    case 1:
                        boolean isSuccess = handleHeaderData(realHandle, pStreamBuffer, dataSize,
                                0, liveCallback);
                        if (!isSuccess) {
                            // On header failure the HCNet stream is stopped and logged out before
                            // FAILED is reported with mErrorCode.
                            logoutHCNet();
                            if (null != liveCallback) {
                                liveCallback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                            }
                        }
                        break;

                    // stream data
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 112:
                        handleStreamData(pStreamBuffer, dataSize);
                        break;
                    default:
                        GLog.e(TAG, streamType + " is no existing data type.");
                        break;
                }
            }
        });
    }

    private boolean setHCNetExceptionCallback(final ISMSPlayerCallback.PlayStatusCallback liveCallback,
                                              final ISMSPlayerCallback.VoiceTalkCallback voiceTalkCallback) {
        return HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(new ExceptionCallBack() {
            @Override
            public void fExceptionCallBack(int exceptionType, int userId, int realHandle) {

                // Events are handled only for the current login and real handle, because the
                // callback is registered globally with the SDK.
                if (userId != mHCUserId || realHandle != mHCRealHandle) {
                    return;
                }

                // The raw exception type is converted to the player's code before being logged and
                // forwarded.
                int errorCode = ErrorCode.getHCNetErrorCode(exceptionType);
                GLog.e(TAG, "HCNet occur an exception ,hcNet error type：" + exceptionType +
                        ",isms errorCode:" + errorCode);
                switch (exceptionType) {
                    // play exceptions
                    case 32768:
                    case 32771:
                    case 32772:
                        if (null != liveCallback) {
                            liveCallback.onPlayerStatus(ISMSPlayerCallback.Status.EXCEPTION, errorCode);
                        }
                        break;
                    // voice talk exception
                    case 32769:
                        if (null != voiceTalkCallback) {
                            voiceTalkCallback.onTalkStatus(ISMSPlayerCallback.Status.EXCEPTION, errorCode);
                        }
                        break;
                    default:
                        //do not do anything
                        break;
                }
            }
        });
    }

    // write the recorded stream to the record file
    private boolean inputStream(byte[] buffer, int len) {
        // The output stream opens on the first chunk. On a write error it is closed and false
        // returned, and the caller ignores the result.
        try {
            if (mRecordFileOutputStream == null) {
                mRecordFileOutputStream = new FileOutputStream(mRecordFile);
            }
            mRecordFileOutputStream.write(buffer, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
            if (mRecordFileOutputStream == null) {
                return false;
            }
            try {
                mRecordFileOutputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            GLog.e(TAG, "录像写流数据失败了" );
            return false;
        }

        return true;
    }

    private void stopWriteStreamData() {
        // Without an open stream there is nothing to flush, and mRecordFile is left as it is.
        if (mRecordFileOutputStream == null) {
            return;
        }
        try {
            mRecordFileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing and nulling happen in finally, so a failed flush still releases the file and
            // lets the next recording open a new one.
            try {
                mRecordFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRecordFileOutputStream = null;
            mRecordFile = null;
        }
    }

    private static <T> T checkNotNull(T reference, @Nullable String errorMessage) {
        // Throws NullPointerException with the given message and otherwise returns the argument,
        // so it can wrap assignments.
        if (null == reference) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    private static String checkStringNotNull(String reference, @Nullable String errorMessage) {
        // Treats empty strings like null, so both throw NullPointerException.
        if (TextUtils.isEmpty(reference)) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    private int getErrorCode(Object object) {
        // EZ failure messages carry an ErrorInfo in msg.obj; its code is converted to the player's
        // error code.
        ErrorInfo errorInfo = (ErrorInfo) object;
        return ErrorCode.getEZErrorCode(errorInfo.errorCode);
    }

    private int getVideoLevel(StreamType streamType) {
        int videoLevel;
        // Unknown stream types fall back to the balanced level, the same as the standard sub
        // stream.
        switch (streamType) {
            case MAIN_STREAM_HIGH:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel();
                break;
            case SUB_STREAM_STANDARD:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel();
                break;
            case SUB_STREAM_LOW:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel();
                break;
            case STREAM_SUPER_CLEAR:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel();
                break;
            default:
                videoLevel = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel();
                break;
        }
        return videoLevel;
    }

    private EZConstants.EZPTZAction getEzvizAction(int action) {
        // Any action other than 0 or 1 keeps the START default.
        EZConstants.EZPTZAction ptzAction = EZConstants.EZPTZAction.EZPTZActionSTART;
        switch (action) {
            case 0: //开始转
                ptzAction = EZConstants.EZPTZAction.EZPTZActionSTART;
                break;
            case 1: //停止转
                ptzAction = EZConstants.EZPTZAction.EZPTZActionSTOP;
                break;
        }
        return ptzAction;
    }

    private EZConstants.EZPTZCommand getEzvizCommandByCmd(int command) {
        // Only the four directions and the two zoom commands are mapped; any other command
        // defaults to left.
        EZConstants.EZPTZCommand ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
        switch (command) {
            case 22:
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                break;
            case 21:
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                break;
            case 23:
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                break;
            case 24:
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                break;
            case 11:
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
                break;
            case 12:
                ptzCommand = EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
                break;
        }
        return ptzCommand;
    }

    private Handler setEZHandler(final ISMSPlayerCallback.PlayStatusCallback callback,
                                 final ISMSPlayerCallback.VoiceTalkCallback voiceTalkCallback) {
        // Runs on the main looper, so every status callback from the EZ paths is delivered on the
        // UI thread.
        return new Handler(Looper.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what) {
                    // real play success
                    case 102:
                        // When the handler exists, SUCCESS is posted 500 ms later and sent only if
                        // no failure has cleared mIsFirstPlay in between.
                        if (null == mVideoHandler) {
                            if (null != callback && mIsFirstPlay) {
                                callback.onPlayerStatus(ISMSPlayerCallback.Status.SUCCESS, -1);
                            }
                        } else {
                            mVideoHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback && mIsFirstPlay) {
                                        callback.onPlayerStatus(ISMSPlayerCallback.Status.SUCCESS, -1);
                                    }
                                }
                            },500);
                        }
                        break;
                    // real play failed
                    case 103:
                        // Clearing the first-play flag suppresses a delayed SUCCESS that may still
                        // be queued. The player is then stopped and released.
                        mIsFirstPlay = false;
                        mErrorCode = getErrorCode(msg.obj);
                        if (null != callback) {
                            callback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED,  mErrorCode);
                        }
                        stopRealPlayEZ();
                        break;
                    // voice talk started
                    case 113:
                        if (null != voiceTalkCallback) {
                            voiceTalkCallback.onTalkStatus(ISMSPlayerCallback.Status.SUCCESS,  -1);
                        }
                        break;
                    // voice talk failed
                    case 114:
                        mErrorCode = getErrorCode(msg.obj);
                        if (null != voiceTalkCallback) {
                            voiceTalkCallback.onTalkStatus(ISMSPlayerCallback.Status.FAILED,  mErrorCode);
                        }
                        break;
                    case 124: {
                        // Only reads arg1 into a local; nothing is reported for this message.
                        int width = msg.arg1;
                        break;
                    }
                    case 133:
                        GLog.d(TAG, "EZPlayer stop RealPlay success!");
                        break;
                    // playback finished
                    case 201: {
                        // Marks the end so that a failure message arriving later is reported as
                        // FINISH.
                        mIsFinish = true;
                        if (null != callback) {
                            callback.onPlayerStatus(ISMSPlayerCallback.Status.FINISH, -1);
                        }
                        break;
                    }
                    case 205: {
                        GLog.d(TAG, "EZPlayer playback success!");
                        // A new playback start clears the end flag, then follows the same
                        // immediate or delayed SUCCESS logic as live play.
                        mIsFinish = false;
                        if (null == mVideoHandler) {
                            if (null != callback && mIsFirstPlay) {
                                callback.onPlayerStatus(ISMSPlayerCallback.Status.SUCCESS, -1);
                            }
                        } else {
                            mVideoHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callback && mIsFirstPlay) {
                                        callback.onPlayerStatus(ISMSPlayerCallback.Status.SUCCESS, -1);
                                    }
                                }
                            },500);
                        }
                        break;
                    }
                    case 206: {
                        GLog.d(TAG, "EZPlayer playback fail!");
                        mIsFirstPlay = false;
                        mErrorCode = getErrorCode(msg.obj);

                        // Without a callback the message is consumed here, before the player is
                        // stopped.
                        if (null == callback) {
                            return true;
                        }
                        if (mErrorCode == 380355) { //Playback reached the end of video.
                            callback.onPlayerStatus(ISMSPlayerCallback.Status.FINISH, -1);
                            mIsFinish = true;
                        }

                        // A failure is reported as FAILED only when playback has not already
                        // reached its end; in both cases the player is then released.
                        if (!mIsFinish) {
                            callback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                        }
                        stopPlaybackEZ();
                        break;
                    }
                    // play exception
                    case 208:
                        // Exceptions are reported but the player is not stopped, so the caller
                        // decides whether to stop.
                        mIsFirstPlay = false;
                        mErrorCode =  getErrorCode(msg.obj);
                        if (null != callback) {
                            callback.onPlayerStatus(ISMSPlayerCallback.Status.EXCEPTION, mErrorCode);
                        }
                        break;
                    case 221:
                        GLog.d(TAG, "EZPlayer stop playback success!");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private float getRate(int mLastSpeed) {
        // Converts a speed level to the HPS rate: 1 gives 2x, 2 gives 4x, -1 gives 0.5x and -2
        // gives 0.25x. Any other level, 0 included, gives 1x.
        float rate = 1;
        switch (mLastSpeed) {
            case 1:
                rate = 2.0f;
                break;
            case 2:
                rate = 4.0f;
                break;
            case -1:
                rate = 0.5f;
                break;
            case -2:
                rate = 0.25f;
                break;
        }
        return rate;
    }

}
