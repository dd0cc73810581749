/*
 * Contract between the local video playback screen and its presenter. The view supplies a
 * TextureView and receives play-started, play-ended and error-message callbacks. The presenter
 * exposes start, stop, pause, resume, seeking by progress, play time, total time, audio switching,
 * frame capture into an ImageView and setting the output SurfaceTexture.
 */
package hik.bussiness.isms.filemanager.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.widget.ImageView;

import hik.common.isms.basic.base.BasePresenter;
import hik.common.isms.basic.base.BaseView;

/**
 * Function: 本地视频播放页面的 View 与 Presenter 约定
 */
public interface VideoPlayContract {
    interface View extends BaseView<Presenter> {

        boolean isActive();

        /**
         * 设置预览成功
         */
        void setPlaySuccess();

        void setPlayEnd();

        void showToast(String error);

        TextureView getSurfaceView();
    }

    interface Presenter extends BasePresenter {

        void start();

        void stopPlay();

        boolean pause();

        boolean resume();

        long getTotalTime();

        int getPlayTime();

        void playByProgress(double progress);

        /**
         * 抓图
         * @param context 上下文信息
         * @param imageView 图片控件
         */
        void capture(final Context context, final ImageView imageView);

        boolean openAudio(boolean open);

        void setVideoWindow(SurfaceTexture surface);
    }
}
