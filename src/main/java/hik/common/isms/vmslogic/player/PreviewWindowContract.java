package hik.common.isms.vmslogic.player;

import android.content.Context;
import android.graphics.SurfaceTexture;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.isms.player.bean.CorrectType;
import hik.common.isms.player.bean.CustomRect;
import hik.common.isms.player.bean.PTZCmd;
import hik.common.isms.player.bean.PlaceType;
import hik.common.isms.player.bean.StreamType;
import hik.common.isms.vmslogic.data.InfoCallback;
import hik.common.isms.vmslogic.data.bean.CameraPlayCondition;
import hik.common.isms.vmslogic.data.bean.ControlType;
import hik.common.isms.vmslogic.data.bean.FetchStreamType;
import hik.common.isms.vmslogic.data.bean.ISMSState;
import hik.common.isms.vmslogic.data.bean.PlayerStatus;
import hik.common.isms.vmslogic.data.bean.PtzPresets;
import hik.common.isms.vmslogic.data.bean.ResourceBean;
import hik.common.isms.vmslogic.data.bean.StringDataType;

/**
 * 实时预览契约类。
 * 描述：Presenter定义了实时预览逻辑，View为处理View类
 */
@Keep
public interface PreviewWindowContract {
    /**
     * 实时预览逻辑，需要继承该接口实现预览逻辑
     */
    interface Presenter {
        /**
         * 根据资源信息播放
         *
         * @param resouceBean 资源信息
         */
        void startPlay(@NonNull ResourceBean resouceBean);

        /**
         * 根据设备信息播放
         *
         * @param cameraIndexCode 设备唯一Code
         * @param deviceSerial    设备序列号
         * @param deviceChannel   通道号
         * @param streamType      码流类型
         */
        void startPlay(@NonNull String cameraIndexCode, String deviceSerial, int deviceChannel, StreamType streamType);

        /**
         * 停止预览
         */
        void stopPlay();

        /**
         * 重新播放 在播放失败时调用
         */
        void againPlay();

        /**
         * 预览状态，状态变化采用LiveData观察者模式
         *
         * @return 预览状态
         */
        LiveData<ISMSState> getPreviewState();

        /**
         * 设置最原始云台参数
         * @param x          触点横坐标，小窗口左上角为原点坐标小于1的精度
         * @param y          触点纵坐标，小窗口左上角为原点坐标小于1的精度
         * @param pickerW    云台画面宽度
         * @param pickerH    云台画面高度
         */
        void setOriginalPTZParam(float x, float y, int pickerW, int pickerH);

        /**
         * 播放成功抓拍回调
         */
        void setPlaySuccessCaptureListener(PlaySuccessCaptureListener listener);

        /**
         * 启用鱼眼播放
         *
         * @param correctType 鱼眼矫正模式 {@link CorrectType}
         * @return true:成功 false:失败
         */
        boolean openFishEyeMode(@CorrectType int correctType);

        /**
         * 停用鱼眼播放
         *
         * @return true:成功 false:失败
         */
        boolean closeFishEyeMode();

        /**
         * 获取鱼眼类型
         *
         * @return 鱼眼安装类型 {@link PlaceType}
         */
        @PlaceType
        int getFishEyeType();

        /**
         * 鱼眼窗口云台逻辑处理
         *
         * @param isHorizontal 是否水平方向鱼眼
         * @param x            触点横坐标
         * @param y            触点纵坐标
         * @param pickerW      云台画面宽度
         * @param pickerH      云台画面高度
         */
        boolean handleFishEyePTZ(boolean isHorizontal, float x, float y, float pickerW, float pickerH);

        /**
         * 设置云台方向
         *
         * @param ptzDirection 云台方向 {@link PTZCmd.Action}
         * @param action       开始/停止 {@link PTZCmd.Control}
         * @param speed        速度
         */
        void ptzControl(@PTZCmd.Action int ptzDirection, @PTZCmd.Control int action, int speed);

        /**
         * 设置云台预置点
         *
         * @param ptzPreset    动作 {@link PTZCmd.Preset}
         * @param presetIndex  预置点索引
         */
        void ptzPreset(@PTZCmd.Preset int ptzPreset, int presetIndex);

        /**
         * 获取预置点信息
         *
         * @param callback 预置点列表回调
         */
        void getPresets(InfoCallback<PtzPresets> callback);

        /**
         * 修改预置点信息
         *
         * @param presetName  预置点名字
         * @param presetIndex 预置点唯一索引值
         */
        void updatePreset(String presetName, int presetIndex, InfoCallback<Boolean> callback);

        /**
         * 删除预置点
         *
         * @param presetIndex 预置点唯一索引值
         */
        void deletePreset(int presetIndex, InfoCallback<Boolean> callback);


        /**
         * 开启数字放大
         *
         * @param osdRect 视频原始大小
         * @param viewRect 放大画面
         * @return true:成功 false:失败
         */
        boolean openDigitalZoom(CustomRect osdRect, CustomRect viewRect);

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
         * 开启语音对讲
         */
        void openVoiceTalk();

        /**
         * 开启语音对讲时对讲状态
         *
         * @return 对讲状态
         */
        LiveData<ISMSState> getVoiceTalkState();

        /**
         * 关闭语音对讲
         */

        void closeVoiceTalk();

        /**
         * 开始录制
         *
         * @param context 程序上下文
         * @return 是否开始录制成功
         */
        boolean startRecord(Context context);

        /**
         * 停止录制
         *
         * @return 录制的文件
         */
        @Nullable
        public HiMediaFile stopRecord();

        /**
         * 抓拍图片
         *
         * @param context 程序上下文
         * @return 抓拍的图片文件
         */
        @Nullable
        public HiMediaFile capture(Context context);

        /**
         * 切换码流
         *
         * @param streamType 码流类型
         */
        public void changeStream(@NonNull StreamType streamType);

        /**
         * 设置播放条件
         *
         * @param condition 播放条件
         */
        public void setCameraPlayCondition(@NonNull CameraPlayCondition condition);

        /**
         * 设置萤石直连校验码
         *
         * @param ezvizVerifyCode 萤石设备校验码
         */
        public void setEzvizVerifyCode(String ezvizVerifyCode);

        /**
         * 获取播放器流量
         */
        long getTotalTraffic();

        /**
         * 查询是否具有云台控制权限
         *
         * @param controlType 控制类型
         */
        boolean queryHaveControl(@ControlType String controlType);

        /**
         * 获取码流类型
         */
        StreamType getStreamType();

        /**
         * 当前数据拉取模式
         *
         */
        @FetchStreamType int getFetchStreamType();

        /**
         * 获取播放状态
         *
         * @return {@link PlayerStatus}
         */
        @PlayerStatus
        int getPlayerStatus();

        /**
         * 云台框选放大
         *
         * @param centerX   框选区域中心横坐标
         * @param centerY   框选区域中心纵坐标
         * @param boxWidth  框选区域宽度
         * @param boxHeight 框选区域高度
         */
        public void sendPtzSelZoom(int centerX, int centerY, int boxWidth, int boxHeight);

        /**
         * 一些播放器内部需要国际化的字符串以internal前缀开头，通过该方法获取对应的字符串
         */
        public String getStringDataType(@StringDataType int stringDataType);
    }
    /**
     * 实时预览View, 用于播放器显示和交互
     */
    interface View {
        /**
         * 设置Presenter，用于绑定Presenter
         *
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
