package hik.common.isms.player;

import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.bean.EZAccessToken;

import hik.common.isms.hpsclient.AbsTime;
import hik.common.isms.player.ISMSPlayerCallback.IVSDrawCallback;
import hik.common.isms.player.ISMSPlayerCallback.PlayStatusCallback;
import hik.common.isms.player.ISMSPlayerCallback.VoiceTalkCallback;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.EZDeviceInfo;
import hik.common.isms.player.bean.HC_DeviceInfo;
import hik.common.isms.player.bean.JPEGData;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.PlaybackSpeed;

import java.util.Calendar;

@Keep
public interface ISMSPlayer {

    /**
     * 设置播放裸流时，用来解码播放的surface
     * @param surfaceTexture
     */
    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    /**
     * 设置视频显示窗口
     * @param surfaceTexture
     * @return true：success； false：failed
     */
    boolean setVideoWindow(@Nullable SurfaceTexture surfaceTexture);

    /**
     * 开始本地录像
     * @param saveFilePath 录像文件的保存路径
     * @return true：success； false：failed
     */
    boolean startRecord(@NonNull String saveFilePath);

    /**
     * 停止本地录像
     * @return true：success； false：failed
     */
    boolean stopRecord();

    /**
     * 开始实时预览
     * @param url rtsp视频URL
     * @param secretKey 密钥
     * @param playStatusCb 播放状态回调
     * @return true：success； false：failed
     */
    boolean startRealPlay(@NonNull String url, @Nullable String secretKey,
                          @Nullable PlayStatusCallback playStatusCb);

    /**
     * 切换码流（不停止画面）
     * @return true：success； false：failed
     */
    boolean changeStream(@NonNull String url, @Nullable String secretKey,
                         @Nullable PlayStatusCallback playStatusCb);

    /**
     * 停止播放
     * @return true：success； false：failed
     */
    boolean stopPlay();

    /**
     * 抓拍图片, 保存为本地文件
     * @param savePath 图片保存路径
     * @param fileName 图片文件名
     * @return true：success； false：failed
     */
    boolean captureBitmap(@NonNull String savePath, @NonNull String fileName);

    /**
     * 启动本地数字电子放大
     * @param src 源图片中（放大前）中的区域
     * @param dest 目标区域，显示到窗口中的区域
     * @return true：success； false：failed
     */
    boolean openDigitalZoom(@NonNull CustomRect src, @NonNull CustomRect dest);

    /**
     * 关闭电子放大功能
     * @return true：success； false：failed
     */
    boolean closeDigitalZoom();

    /**
     * 启动本地电子鱼眼功能
     * @param correctType 视图类型
     * @param placeType 安装方式
     * @return true：success； false：failed
     */
    boolean openFishEyeMode(@CorrectType int correctType, @PlaceType int placeType);

    /**
     * 关闭电子鱼眼功能
     * @return true：success； false：failed
     */
    boolean closeFishEyeMode();

    /**
     * 设置本地电子鱼眼校正区域
     * @param centerX 原始图片中心X位置
     * @param centerY 原始图片中心Y位置
     * @param radius 半径
     * @param correntRadius 校准半径
     */
    void setOriginalFECParam(float centerX, float centerY, int radius, int correntRadius);

    /**
     * 鱼眼校正
     * @param enabled 是否使用校准窗口区域
     * @param rectLeft 校准窗口区域
     * @param rectTop 校准窗口区域
     * @param rectRight 校准窗口区域
     * @param rectBottom 校准窗口区域
     * @return true：success； false：failed
     */
    boolean handleFishEyeCorrect(boolean enabled, float rectLeft, float rectTop, float rectRight, float rectBottom);

    /**
     * 抓拍缩略图
     * @param savePath 抓拍的缩略图保存路径
     * @return true：success； false：failed
     */
    boolean captureThumb(@NonNull String savePath);

    /**
     * 获取抓图数据
     * @return JPEGData
     */
    JPEGData getJPEGData();

    /**
     * 设置是否开启声音
     * @param enable 是否开启
     * @return true：success； false：failed
     */
    boolean enableAudio(boolean enable);

    /**
     * 开始录像回放
     * @param url stream播放的url
     * @param secretKey 密钥
     * @param startTime 回放的时间区间，开始时间
     * @param endTime 回放的时间区间，结束时间
     * @param playStatusCb 播放状态回调
     * @return true：success； false：failed
     */
    boolean startPlayback(@NonNull String url, @Nullable String secretKey,
                          @NonNull AbsTime startTime, @NonNull AbsTime endTime,
                          PlayStatusCallback playStatusCb);

    /**
     * 回放时，设置播放倍速
     * @param speed 回放倍速
     * @return true：success； false：failed
     */
    boolean setPlaybackSpeed(@PlaybackSpeed int speed);

    /**
     * 设置密钥
     * @param secretKey 传入的密钥
     */
    void setSecretKey(String secretKey);

    /**
     * 获取最后一次的错误码
     * @return 错误码
     */
    int getLastError();

    /**
     * 返回OSDTime
     * @return OSDTime
     */
    long getOSDTime();

    /**
     * 获取码流总流量，byte为单位
     * @return long
     */
    long getTotalTraffic();

    /**
     * 开始语音对讲
     * @param rtspUrl rtsp视频URL
     * @param secretKey 密钥
     * @param voiceTalkCb 语音对讲回调
     * @return true：success； false：failed
     */
    boolean startVoiceTalk(@NonNull String rtspUrl, @Nullable String secretKey,
                           VoiceTalkCallback voiceTalkCb);

    /**
     * 停止语音对讲
     * @return true：success； false：failed
     */
    boolean stopVoiceTalk();

    /**
     * 暂停视频
     * @return true：success； false：failed
     */
    boolean pause();

    /**
     * 恢复视频
     * @return true：success； false：failed
     */
    boolean resume();

    /**
     * 设置智能分析绘制回调
     * @param ivsDrawCb
     */
    void setIVSDrawCallback(IVSDrawCallback ivsDrawCb);

    /**
     * 选择绝对时间点回放
     * @param absTime 选中的时间点
     * @param secretKey 密钥
     * @param playStatusCb 播放状态回调
     * @return true：success； false：failed
     */
    boolean seekAbsPlayback(@NonNull AbsTime absTime, String secretKey,
                            @NonNull PlayStatusCallback playStatusCb);

    /**
     * 选择绝对时间点回放
     * @param absTime 选中的时间点
     * @param secretKey 密钥
     * @param playStatusCb 播放状态回调
     * @return true：success； false：failed
     */
    boolean seekAbsPlaybackEx(@NonNull String absTime, String secretKey,
                            @NonNull PlayStatusCallback playStatusCb);

    /**
     * 配置是否开启智能识别显示
     * @param smartDetect 是否开启智能识别显示
     */
    void setSmartDetect(boolean smartDetect);

    /**
     * 设置对讲状态
     * @param status 对讲状态
     */
    void setVoiceTalkStatus(boolean status);

    /**
     * 开始录像回放
     * @param rtspUrl rtsp视频URL
     * @param secretKey 密钥
     * @param startTime 回放开始时间戳
     * @param endTime 回放结束时间戳
     * @param playStatusCb 播放状态回调
     * @return true：success； false：failed
     */
    boolean startPlaybackEx(@NonNull String rtspUrl, @Nullable String secretKey,
                            @NonNull String startTime, @NonNull String endTime,
                            PlayStatusCallback playStatusCb);

    /**
     * 设备原生播放API播放实时流
     * @param devInfo 设备信息
     * @param playStatusCb 播放状态回调
     * @param voiceTalkCb 语音对讲回调
     * @return true：success； false：failed
     */
    boolean startRealPlayDE(@NonNull HC_DeviceInfo devInfo, PlayStatusCallback playStatusCb,
                            VoiceTalkCallback voiceTalkCb);

    /**
     * 设备原生播放API停止播放实时流
     * @return true：success； false：failed
     */
    boolean stopPlayDE();

    /**
     * 云台控制等原生API
     * @return true：success； false：failed
     */
    boolean ptzControlDE(@PTZCmd.Action int action, @PTZCmd.Control int control, int speed);

    /**
     * 预置位操作
     * @return true：success； false：failed
     */
    boolean ptzPresetDE(@PTZCmd.Preset int action, int presetIndex);

    /**
     * 巡航启停操作
     * @return true：success； false：failed
     */
    boolean ptzCruiseDE(@PTZCmd.Cruise int curise, int cruiseIndex);

    /**
     * 选择放大
     * @return true：success； false：failed
     */
    boolean ptzSelZoomDE(int x, int y, int width, int height);

    /**
     * 开始语音对讲
     * @return true：success； false：failed
     */
    boolean startVoiceTalkDE(int audioVolume);

    /**
     * 停止语音对讲
     * @return true：success； false：failed
     */
    boolean stopVoiceTalkDE();

    /**
     * 获取当前播放的倍速
     *
     */
    @PlaybackSpeed
    int getPlaybackSpeed();

    /**
     * 设置Access Token值
     *
     * @param token
     */
    void setEZAccessToken(final String token);
    /**
     * 获取EZAccessToken实例
     *
     * @return EZAccessToken实例
     */
    EZAccessToken getEZAccessToken();
    /**
     * 获取EZOpenSDK实例
     *
     * @return EZOpenSDK实例
     */
    EZOpenSDK getEZOpenSDK();

    /**
     *播放状态回调
     *
     * @param callback
     */
    void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback);

    /**
     * 获取当前码流OSDTime
     *
     * @return OSDTime
     */
    long getOSDTimeEZ();

    /**
     * 获取码流总流量，byte为单位
     *
     * @return long
     */
    long getTotalTrafficEZ();

    /**
     * 修改清晰度
     *
     * @param deviceInfo 设备信息
     * @throws BaseException
     */
    boolean changeStreamEZ(EZDeviceInfo deviceInfo) throws BaseException;

    /**
     * 选择绝对时间点回放
     * @param absTime 选中的时间点
     */
    boolean seekPlaybackEZ(final Calendar absTime);

    /**
     * 云台控制
     *
     * @param deviceInfo 设备信息
     * @param action PTZ动作
     * @param command PTZ指令
     * @return 结果
     * @throws BaseException
     */
    boolean ptzControlEZ(EZDeviceInfo deviceInfo, @PTZCmd.Action int action, @PTZCmd.Control int command) throws BaseException;

    /**
     * 暂停播放
     *
     * @return 是否成功
     */
    boolean pauseEZ();

    /**
     * 恢复播放
     *
     * @return 是否成功
     */
    boolean resumeEZ();

    /**
     * 停止本地录像
     *
     * @return 是否成功
     */
    boolean stopRecordEZ();
    /**
     * 开始本地录像
     *
     * @return 是否成功
     */
    boolean startRecordEZ(@NonNull String saveFilePath);

    /**
     * 倍速播放
     *
     * @param playbackSpeed 倍速播放参数
     */
    boolean setPlaybackSpeedEZ(@PlaybackSpeed int playbackSpeed);

    /**
     * 获取萤石回放倍速
     */
    @PlaybackSpeed
    int getPlaybackSpeedEZ();

    /**
     * 开始实时预览
     */
    void startRealPlayEZ(EZDeviceInfo deviceInfo,
                            PlayStatusCallback streamDownloadCb, VoiceTalkCallback talkCallback);

    /**
     * 停止实时预览
     * @return 是否成功
     */
    boolean stopRealPlayEZ();

    /**
     * 开始录像回放
     */
    boolean startPlaybackEZ(EZDeviceInfo deviceInfo, Calendar startTime, Calendar endTime,
                          boolean mFromCloud, PlayStatusCallback streamDownloadCb);

    /**
     * 停止录像回放
     * @return 是否成功
     */
    boolean stopPlaybackEZ();

    /**
     * 开始对讲
     *
     * @return 是否成功
     */
    boolean startVoiceTalkEZ();

    /**
     * 停止对讲
     *
     * @return 是否成功
     */
    boolean stopVoiceTalkEZ();

    /**
     * 修改视频倍速,用于云存储回放
     * @param speed 回放倍速
     */
    boolean setCloudPlaybackSpeedEZ(@PlaybackSpeed int speed);

    /**
     * 设置是否使用硬解码播放
     * @param hardDecodePlay 是否硬解码
     */
    void setHardDecodePlay(boolean hardDecodePlay);
}
