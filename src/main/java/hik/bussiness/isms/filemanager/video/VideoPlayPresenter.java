/*
 * Wraps one ISMSMediaPlayer for a single local video file and drives the view from its status
 * callbacks. The constructor hands itself to the view, and start plays the file onto the view's
 * surface texture. Player statuses are posted to the main thread, where success, finish and
 * failure become view updates, skipped once the view is inactive. Most other methods pass straight
 * through to the player. capture writes the current frame to a new media file and thumbnail, shows
 * it and broadcasts that files changed.
 */
package hik.bussiness.isms.filemanager.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.FileIOUtils;

import hik.bussiness.isms.filemanager.Constants;
import hik.bussiness.isms.filemanager.R;
import hik.bussiness.isms.filemanager.data.bean.LocalPicture;
import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.manager.HiMediaManager;
import hik.common.isms.player.ISMSMediaPlayer;
import hik.common.isms.player.ISMSPlayerCallback;
import hik.common.isms.player.bean.JPEGData;

import java.util.Arrays;

/**
 * 本地视频播放的 presenter：通过本地播放器播放录像文件
 */
public class VideoPlayPresenter implements VideoPlayContract.Presenter, ISMSPlayerCallback.PlayStatusCallback {

    private final VideoPlayContract.View view;
    private final LocalPicture video;
    /**
     * One player per presenter; stopPlay from the activity's onDestroy is its only stop.
     */
    private final ISMSMediaPlayer player = new ISMSMediaPlayer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public VideoPlayPresenter(VideoPlayContract.View view, LocalPicture video) {
        this.view = view;
        this.video = video;
        // This call is how the activity gets its presenter, so the view must accept it before
        // start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The view's TextureView must already have a surface texture, which is why the activity
        // calls this only once the surface is available.
        player.playVideo(this, video.getVideoPath(), view.getSurfaceView().getSurfaceTexture());
    }

    @Override
    public void onPlayerStatus(@NonNull final ISMSPlayerCallback.Status status, int msgId) {
        // 播放器回调在播放线程，切回主线程更新界面
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, not when the status arrived, so a status queued
                // before onDestroy is still dropped.
                if (!view.isActive()) {
                    return;
                }
                // Only SUCCESS, FINISH and FAILED change the view; any other status is ignored.
                if (status == ISMSPlayerCallback.Status.SUCCESS) {
                    view.setPlaySuccess();
                } else if (status == ISMSPlayerCallback.Status.FINISH) {
                    view.setPlayEnd();
                } else if (status == ISMSPlayerCallback.Status.FAILED) {
                    // Failure shows a toast and then runs the same end-of-play reset as FINISH.
                    view.showToast(view.getSurfaceView().getContext().getString(R.string.filemanager_play_failed));
                    view.setPlayEnd();
                }
            }
        });
    }

    @Override
    public void stopPlay() {
        player.stopVideo();
    }

    @Override
    public boolean pause() {
        return player.pause();
    }

    @Override
    public boolean resume() {
        return player.resume();
    }

    @Override
    public long getTotalTime() {
        return player.getTotalTime();
    }

    @Override
    public int getPlayTime() {
        return player.getPlayedTime();
    }

    @Override
    public void playByProgress(double progress) {
        // Takes the 0 to 1 fraction the activity computed from the seek bar.
        player.setCurrentFrame(progress);
    }

    /**
     * 抓图：当前画面存入媒体库（图片与缩略图），显示在控件上，并通知文件列表新增了文件
     */
    @Override
    public void capture(Context context, ImageView imageView) {
        JPEGData data = player.getJPEGData();
        // With no frame data or no buffer, no media file is requested and the failure toast is
        // shown.
        HiMediaFile file = data == null || data.mJpegBuffer == null ? null
                : HiMediaManager.getInstance().generatePictureFile();
        if (file == null) {
            view.showToast(context.getString(R.string.filemanager_capture_failed));
            return;
        }
        // Only the first mJpegSize bytes of the buffer are the picture: a buffer larger than the
        // image yields a file of exactly mJpegSize bytes.
        byte[] picture = Arrays.copyOf(data.mJpegBuffer, data.mJpegSize);
        // The same bytes become both the picture and its thumbnail. If the picture write fails,
        // the thumbnail is not attempted; either failure shows the toast and skips the broadcast.
        if (!FileIOUtils.writeFileFromBytesByStream(file.getMediaFilePath(), picture)
                || !FileIOUtils.writeFileFromBytesByStream(file.getThumbnailFilePath(), picture)) {
            view.showToast(context.getString(R.string.filemanager_capture_failed));
            return;
        }
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        view.showToast(context.getString(R.string.filemanager_capture_success));
        // Tells the file list a file was added so it can reload.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(Constants.FILE_ADD_AND_REFRESH_DATA_BROADCAST));
    }

    @Override
    public boolean openAudio(boolean open) {
        return player.openAudio(open);
    }

    @Override
    public void setVideoWindow(SurfaceTexture surface) {
        player.setVideoWindow(surface);
    }
}
