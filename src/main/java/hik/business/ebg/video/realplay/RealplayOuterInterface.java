package hik.business.ebg.video.realplay;

import androidx.annotation.NonNull;

import hik.business.ebg.video.bean.CameraInfo;

import java.util.HashMap;

/**
 * 对外界的回调接口
 *
 */
public interface RealplayOuterInterface {
    /**
     * 播放成功
     */
    void onPlaySuccess(@NonNull CameraInfo cameraInfo);

    /**
     * 播放失败
     *
     * @param retCode 错误码
     * @param seq      序号
     */
    void onPlayFail(int retCode, int seq);

    /**
     * 抓拍失败
     */
    void onCaptureFail();

    /**
     * 收藏改变
     */
    void onCollect(@NonNull CameraInfo cameraInfo, boolean collect);

    /**
     * 开始录像
     */
    void onRecordStart();

    /**
     * 录像结束
     */
    void onRecordStop();

    /**
     * 跳转回放回调
     */
    void onGotoPlayback();

    /**
     * 开始播放回调
     */
    void onPlayStart(@NonNull CameraInfo cameraInfo);

    /**
     * 全屏切换半屏
     *
     * @param type 全屏还是半屏
     */
    void onScreenChange(int type);

    /**
     * 播放停止
     */
    void onPlayStop();

    /**
     * @param playWindowInfo 返回视频流信息
     */
    void onPlaySuccessCapture(HashMap<String, String> playWindowInfo);

    /**
     * 整个组件销毁
     */
    void onDestroy();
}
