package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PlaybackSpeed;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.RecordParam;
import hik.common.isms.vmslogic.data.bean.RecordQueryCondition;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

/**
 * 远程回放契约类
 * 描述：Presenter定义了远程回放逻辑，View为处理View类
 */
@Keep
public interface PlaybackWindowContract {
    /**
     * 远程回放逻辑，需要继承该接口实现回放逻辑
     */
    interface Presenter {
        /**
         * 根据资源信息播放
         *
         * @param resouceBean 资源信息
         */
        void startPlay(@NonNull ResourceBean resouceBean);

        /**
         * 根据设备信息、录像时间播放
         * @param cameraIndexCode 设备唯一Code
         * @param verifyCode  设备校验码,可为null
         * @param startTime  开始时间
         * @param endTime  结束时间
         * @param timeout 超时时间
         */
        void startPlay(@NonNull String cameraIndexCode, @Nullable String verifyCode, @NonNull Long startTime, @NonNull Long endTime, Long timeout);

        /**
         * 根据设备信息、录像时间播放
         * @param cameraIndexCode 设备唯一Code
         * @param deviceSerial    设备序列号
         * @param deviceChannel   通道号
         * @param verifyCode  设备校验码,可为null
         * @param startTime  开始时间
         * @param endTime  结束时间
         * @param timeout 超时时间
         */
        void startPlay(@NonNull String cameraIndexCode, @NonNull String deviceSerial, int deviceChannel, @Nullable String verifyCode, @NonNull Long startTime, @NonNull Long endTime, Long timeout);

        /**
         * 根据设备信息、设备地址、录像时间播放
         * @param cameraIndexCode 设备唯一Code
         * @param deviceSerial    设备序列号
         * @param deviceChannel   通道号
         * @param ip   设备地址
         * @param port  设备端口
         * @param verifyCode  设备校验码,可为null
         * @param startTime  开始时间
         * @param endTime  结束时间
         * @param timeout 超时时间
         */
        public void startPlay(@NonNull String cameraIndexCode, @NonNull String deviceSerial, int deviceChannel, @NonNull String ip, int port, @Nullable String verifyCode, @NonNull Long startTime, @NonNull Long endTime, Long timeout);

        /**
         * 用于根据设备唯一编号播放
         *
         * @param cameraIndexCode 设备唯一编码
         */
        void startPlayByIndexCode(String cameraIndexCode);

        /**
         * 设置录像查询条件并播放
         * @param cameraIndexCode  资源唯一Code
         * @param startTime  开始时间
         * @param endTime    结束时间
         * @param timeout 超时时间
         */
        void setQueryConditionAndPlay(String cameraIndexCode, @NonNull Long startTime, @NonNull Long endTime, Long timeout);

        /**
         * 设置监听，获取回放具体录像信息
         */
        void setRecordParamListener(OnRecordParamListener listener);


        /**
         * 停止播放
         */
        void stopPlay();

        /**
         * 重新播放 在播放失败时调用
         */
        void againPlay();
        /**
         * 回放状态，状态变化采用LiveData观察者模式
         *
         * @return 回放状态
         */
        LiveData<ISMSState> getPlaybackState();

        /**
         * 播放成功抓拍回调
         */
        void setPlaySuccessCaptureListener(PlaySuccessCaptureListener listener);

        /**
         * 跳转
         *
         * @param timeLong 时间
         * @return 是否成功
         */
        boolean seekPlayback(Long timeLong);

        /**
         * 查询录像数据
         */
        LiveData<RecordQueryCondition> getRecordQueryCondition();

        /**
         * 暂停
         *
         * @return 是否暂停成功
         */
        boolean pause();

        /**
         * 继续
         *
         * @return 是否继续成功
         */
        boolean resume();

        /**
         * 开启数字放大
         *
         * @param sourceRect 视频原始大小
         * @param displayRect 放大画面
         * @return true:成功 false:失败
         */
        boolean openDigitalZoom(CustomRect sourceRect, CustomRect displayRect);

        /**
         * 关闭数字放大
         *
         * @return true:成功 false:失败
         */
        boolean closeDigitalZoom();

        /**
         * 设置播放窗口
         *
         * @param surface Surface
         * @return true:成功 false:失败
         */
        boolean setVideoWindow(android.graphics.SurfaceTexture surface);

        /**
         * 释放播放器
         */
        void release();

        /**
         * 开启/关闭音频
         *
         * @param enableAudio true开启，false关闭
         * @return true:成功 false:失败
         */
        boolean openAudio(boolean enableAudio);

        /**
         * 开始录制
         *
         * @param context 程序上下文
         * @return 是否开始录制成功
         */
        boolean startEditing(Context context);

        /**
         * 停止录制
         * @return 录制的文件
         */
        @Nullable
        public HiMediaFile stopEditing();

        /**
         * 抓拍图片
         *
         * @param context 程序上下文
         * @return 抓拍的图片文件
         */
        @Nullable
        public HiMediaFile capture(Context context);

        /**
         * 设置播放条件
         * @param condition 播放条件
         */
        public void setCameraPlayCondition(@NonNull CameraPlayCondition condition);

        /**
         * 设置设备校验码
         *
         * @param ezvizVerifyCode 萤石设备校验码
         */
        public void setEzvizVerifyCode(String ezvizVerifyCode);






        /**
         * 获取播放器流量
         */
        long getTotalTraffic();

        /**
         * 获取播放状态
         * @return {@link PlayerStatus}
         */
        @PlayerStatus
        int getPlayerStatus();

        /**
         * 获取播放进度
         * @return long 当前播放时间
         */
        long getSystemTime();

        /**
         * 一些播放器内部需要国际化的字符串以internal前缀开头，通过该方法获取对应的字符串
         * @param stringDataType 字符串类型
         */
        String getStringDataType(@StringDataType int stringDataType);

        /**
         * 获取播放速度
         */
        @PlaybackSpeed
        int getPlaybackSpeed();

        /**
         * 设置播放速度
         */
        void setPlaybackSpeed(@PlaybackSpeed int playbackSpeed);

        /**
         * 查询是否具有指定控制权限
         * @param controlType 控制类型
         */
        boolean queryHaveControl(@ControlType String controlType);
        /**
         * 当前数据拉取模式
         */
        @FetchStreamType
        int getFetchStreamType();

        /**
         * 获取输出的录像信息
         */
        LiveData<RecordParam> getRecordInfo();
    }

    /**
     * 远程回放
     */
    interface View {
        /**
         * 设置Presenter，用于绑定Presenter
         * @param presenter Presenter
         */
        void setPresenter(Presenter presenter);

        /**
         * 返回当前Activity是否处于激活状态
         */
        public boolean isActive();

        /**
         * 返回SurfaceTexture
         */
        public android.graphics.SurfaceTexture getSurfaceTexture();
    }
}
