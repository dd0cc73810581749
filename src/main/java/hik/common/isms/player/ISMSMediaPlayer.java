/*
 * Plays a local recorded video file through the PlayM4 `Player` library onto a `SurfaceTexture`
 * and reports progress to a `PlayStatusCallback`. `playVideo` and `stopVideo` queue their work on
 * one single-thread executor, so opens and releases run one at a time in the order they were
 * submitted. `pause`, `resume`, seeking, audio and snapshot calls run on the caller's thread
 * against whatever port `mPlayerPort` holds at that moment. `mPlayerPort` is -1 while nothing is
 * open, and each control returns early in that case. The library calls back into `onDisplay`,
 * which reports SUCCESS once per playback, and `onPlayEnd`, which reports FINISH and queues
 * `stopVideo` to release the port.
 */
package hik.common.isms.player;

import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.gxlog.GLog;

import hik.common.isms.player.bean.JPEGData;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * Implementing the three library callback interfaces lets `playVideo` register this same instance
 * for file-index, end-of-file and display events on each port it opens.
 */
public class ISMSMediaPlayer implements PlayerCallBack.PlayerDisplayCB, PlayerCallBack.PlayerFileRefCB, PlayerCallBack.PlayerPlayEndCB {
    private static final String TAG = "ISMSMediaPlayer";

    /**
     * Library port handle of the open file, or -1 when none; it is set only after `playEx`
     * succeeds and reset to -1 by `stopVideo` or before a new open.
     */
    private int mPlayerPort = -1;

    /**
     * Holds the last code read from `getLastError` and is never reset, so a failure reported
     * before any library call (empty path, `getPort` returning -1) passes the code left by an
     * earlier failure, or -1 if there was none.
     */
    private int mErrorCode = -1;

    private ISMSPlayerCallback.PlayStatusCallback mCallback;

    private SurfaceTexture mSurfaceTexture = null;

    /**
     * Gates the one-time SUCCESS report in `onDisplay`; it goes back to false whenever the port is
     * released.
     */
    private boolean mIsPlaying = false;
    private ExecutorService mExecutorService;

    public ISMSMediaPlayer() {
        // A single worker thread means a `stopVideo` submitted after `playVideo` waits until the
        // whole open sequence has finished or failed.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 本地录像播放
     */
    public void playVideo(final ISMSPlayerCallback.PlayStatusCallback callback, final String videoPath, final SurfaceTexture surfaceTexture) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // An empty path or a missing surface is reported to the callback as a failure.
                if (TextUtils.isEmpty(videoPath) || surfaceTexture == null) {
                    GLog.e(TAG, "playVideo fail! videoPath or surfaceHolder is null");
                    if (callback != null) {
                        callback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                    }
                    return;
                }
                // A still-open port is stopped, closed and freed here on the worker thread before
                // the new port is opened.
                if (-1 != mPlayerPort) {
                    GLog.i(TAG, "当前播放库端口号:" + mPlayerPort + "--->正在播放本地录像视频，释放这个端口中........................");
                    int oldPort = mPlayerPort;
                    Player.getInstance().stop(oldPort);
                    Player.getInstance().closeFile(oldPort);
                    Player.getInstance().freePort(oldPort);
                    mPlayerPort = -1;
                    mIsPlaying = false;
                }

                mCallback = callback;
                mSurfaceTexture = surfaceTexture;

                //1、获取播放库播放端口号
                int port = Player.getInstance().getPort();
                GLog.i(TAG, "playVideo Player getPort=" + port);
                if (-1 == port) {
                    GLog.e(TAG, "playVideo fail! Player getPort is -1");
                    if (mCallback != null) {
                        mCallback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                    }
                    return;
                }

                //2、设置文件索引回调
                if (!Player.getInstance().setFileRefCB(port, ISMSMediaPlayer.this)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    GLog.e(TAG, "playVideo failed! Port=" + port + " ,setFileRefCB() ErrorCode is = " + mErrorCode);
                    Player.getInstance().freePort(port);
                    if (mCallback != null) {
                        mCallback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                    }
                    return;
                }

                //3.注册音频视频流播放结束回调事件
                if (!Player.getInstance().setFileEndCB(port, ISMSMediaPlayer.this)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    Log.e(TAG, "playVideo failed! Port=" + port + " ,setFileEndCB() ErrorCode is = " + mErrorCode);
                    Player.getInstance().freePort(port);
                    if (mCallback != null) {
                        mCallback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                    }
                    return;
                }

                //4、打开本地录像文件
                if (!Player.getInstance().openFile(port, videoPath)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    GLog.e(TAG, "playVideo failed! Port=" + port + " ,openFile() ErrorCode is = " + mErrorCode);
                    Player.getInstance().freePort(port);
                    if (mCallback != null) {
                        mCallback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                    }
                    return;
                }

                //5、设置私有信息叠加显示
                openRenderPrivateData(port, mIsSmartDetect);

                //6、设置显示回调函数
                if (!Player.getInstance().setDisplayCB(port, ISMSMediaPlayer.this)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    GLog.e(TAG, "playVideo failed! Port=" + port + " ,setDisplayCB() ErrorCode is = " + mErrorCode);
                    // `openFile` has already succeeded at this point, so failures from here also
                    // call `closeStream` before freeing the port.
                    Player.getInstance().closeStream(port);
                    Player.getInstance().freePort(port);
                    if (mCallback != null) {
                        mCallback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                    }
                    return;
                }

                //7、播放器开始播放
                if (!Player.getInstance().playEx(port, mSurfaceTexture)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    GLog.e(TAG, "playVideo failed! Port=" + port + " ,play() ErrorCode is = " + mErrorCode);
                    Player.getInstance().closeStream(port);
                    Player.getInstance().freePort(port);
                    if (mCallback != null) {
                        mCallback.onPlayerStatus(ISMSPlayerCallback.Status.FAILED, mErrorCode);
                    }
                    return;
                }

                // The port is published only after `playEx` succeeds; display or end callbacks
                // that arrive for it before this assignment fail the port check and are ignored.
                mPlayerPort = port;
                GLog.i(TAG, "程序猿您好！接下来将由：PlayerPort=" + mPlayerPort + "给您播放本地录像视频");
            }
        });

    }

    /**
     * Defaults to true, so overlay rendering is switched on unless `setSmartDetect(false)` is
     * called before `playVideo`.
     */
    private boolean mIsSmartDetect = true;

    public void setSmartDetect(boolean smartDetect) {
        this.mIsSmartDetect = smartDetect;
    }

    /**
     * With `smartDetect` false each listed flag value is set to 0; with true they are set to 1,
     * sub-flags are enabled through `renderPrivateDataEx`, and a font path is passed for one flag.
     * No return value is checked, so a failed call here does not stop playback.
     */
    private void openRenderPrivateData(int port, boolean smartDetect) {
        if (!smartDetect) {
            //关闭私有信息叠加显示
            Player.getInstance().renderPrivateData(port, 0x01, 0);
            Player.getInstance().renderPrivateData(port, 0x02, 0);
            Player.getInstance().renderPrivateData(port, 0x04, 0);
            Player.getInstance().renderPrivateData(port, 0x08, 0);
            Player.getInstance().renderPrivateData(port, 0x10, 0);
            Player.getInstance().renderPrivateData(port, 32, 0);
        } else {
            //打开私有信息叠加显示
            Player.getInstance().renderPrivateData(port, 0x01, 1);

            Player.getInstance().renderPrivateData(port, 0x02, 1);

            Player.getInstance().renderPrivateData(port, 0x04, 1);

            Player.getInstance().renderPrivateData(port, 0x08, 1);
            Player.getInstance().renderPrivateData(port, 0x10, 1);

            Player.getInstance().renderPrivateDataEx(port, 0x10, 1, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x10, 2, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x10, 4, 1);

            Player.getInstance().renderPrivateDataEx(port, 0x10, 8, 1);

            Player.getInstance().renderPrivateData(port, 0x20, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x20, 1, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x20, 2, 1);
            Player.getInstance().renderPrivateDataEx(port, 0x20, 4, 1);

            // The path is built from the system root directory, e.g. "/system" +
            // "/fonts/Roboto-Black.ttf" on a typical device.
            Player.getInstance().setOverlayPriInfoFlag(port, 0x20, 1, Environment.getRootDirectory().getAbsolutePath() + File.separator + "fonts" + File.separator + "Roboto-Black.ttf");
        }
    }

    public void stopVideo() {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // The port is copied once so every release call in this run acts on the same
                // handle.
                int port = mPlayerPort;
                if (-1 == port) {
                    GLog.i(TAG, "Current PlayerPort is -1, stopVideo invalid!");
                    return;
                }

                //11、停止播放器
                if (!Player.getInstance().stop(port)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    GLog.e(TAG, "MediaPlayer stop() failed! 播放库端口号是" + port + ",mErrorCode is " + mErrorCode);
                }
                //12、关闭播放器
                if (!Player.getInstance().closeFile(port)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    GLog.e(TAG, "MediaPlayer closeFile() failed! 播放库端口号是" + port + ",mErrorCode is " + mErrorCode);
                }
                //13、释放播放器
                if (!Player.getInstance().freePort(port)) {
                    mErrorCode = Player.getInstance().getLastError(port);
                    GLog.e(TAG, "MediaPlayer freePort() failed! 播放库端口号是" + port + ",mErrorCode is " + mErrorCode);
                }

                GLog.i(TAG, "播放库端口号：" + port + "，释放成功");
                mPlayerPort = -1;
                mIsPlaying = false;
                // With the callback cleared, any late `onDisplay` or `onPlayEnd` for the old port
                // finds nothing to notify.
                mCallback = null;
                mSurfaceTexture = null;
            }
        });
    }

    /**
     * The second argument of `Player.pause` selects the action: 1 here pauses, while `resume`
     * passes 0.
     */
    public boolean pause() {
        int playerPort = mPlayerPort;
        if (-1 == playerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, pause invalid!");
            return false;
        }
        if (!Player.getInstance().pause(playerPort, 1)) {
            mErrorCode = Player.getInstance().getLastError(playerPort);
            GLog.e(TAG, "MediaPlayer pause fail! playerPort=" + playerPort + "pause() ErrorCode=" + mErrorCode);
            return false;
        } else {
            GLog.i(TAG, "MediaPlayer pausing play! playerPort=" + playerPort);
        }
        return true;
    }

    public boolean resume() {
        int playerPort = mPlayerPort;
        if (-1 == playerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, resume invalid!");
            return false;
        }
        if (!Player.getInstance().pause(playerPort, 0)) {
            mErrorCode = Player.getInstance().getLastError(playerPort);
            GLog.e(TAG, "MediaPlayer resume fail! playerPort=" + playerPort + "resume() ErrorCode=" + mErrorCode);
            return false;
        } else {
            GLog.i(TAG, "MediaPlayer resume play! playerPort=" + playerPort);
        }
        return true;
    }

    /**
     * Rebinds rendering of the open port to a new surface; `mSurfaceTexture` keeps the surface
     * given to `playVideo`.
     */
    public boolean setVideoWindow(SurfaceTexture surface) {
        int playerPort = mPlayerPort;
        if (-1 == playerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, setVideoWindow invalid!");
            return false;
        }
        if (!Player.getInstance().setVideoWindowEx(playerPort, 0, surface)) {
            mErrorCode = Player.getInstance().getLastError(playerPort);
            GLog.e(TAG, "MediaPlayer setVideoWindow fail! playerPort=" + playerPort + "setVideoWindow() ErrorCode=" + mErrorCode);
            return false;
        }
        return true;
    }

    /**
     * `progressRatio` is the fraction of the file to seek to. For example, with total time 120 and
     * ratio 0.5 the check sees 60 > 0, and a file of 3000 frames seeks to frame 1500. A ratio of
     * 0, or a total time of -1, returns false without seeking.
     */
    public boolean setCurrentFrame(double progressRatio) {
        int playerPort = mPlayerPort;
        if (-1 == playerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, setPlayTime invalid!");
            return false;
        }
        if (0 >= (long) ((double) getTotalTime() * progressRatio)) {
            return false;
        }
        int currentFrame = (int) ((double) Player.getInstance().getFileTotalFrames(playerPort) * progressRatio);
        if (!Player.getInstance().setCurrentFrameNum(playerPort, currentFrame)) {
            mErrorCode = Player.getInstance().getLastError(playerPort);
            GLog.e(TAG, "MediaPlayer setCurrentFrameNum fail! playerPort=" + playerPort + "setCurrentFrameNum() ErrorCode=" + mErrorCode);
            return false;
        }
        return true;
    }

    /**
     * Returns -1 both when no port is open and when `getFileTime` fails; only the latter updates
     * `mErrorCode`.
     */
    public long getTotalTime() {
        int playerPort = mPlayerPort;
        if (-1 == playerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, getTotalTime invalid!");
            return -1;
        }
        long totalTime = Player.getInstance().getFileTime(playerPort);
        if (-1 == totalTime) {
            mErrorCode = Player.getInstance().getLastError(playerPort);
            GLog.e(TAG, "MediaPlayer getTotalTime fail! playerPort=" + playerPort + "getFileTime() ErrorCode=" + mErrorCode);
        }
        return totalTime;
    }

    /**
     * `true` starts sound on the open port and `false` stops it; the port check applies to both,
     * even though `stopSound` takes no port.
     */
    public boolean openAudio(boolean status) {
        int port = mPlayerPort;
        if (-1 == port) {
            GLog.i(TAG, "Current PlayerPort is -1, openAudio invalid!");
            return false;
        }
        if (status) {
            // 开始播放声音
            if (!Player.getInstance().playSound(port)) {
                mErrorCode = Player.getInstance().getLastError(port);
                GLog.e(TAG, "playSound failed! Port=" + port + "，ErrorCode = " + mErrorCode);
                return false;
            }
        } else {
            // 停止播放声音
            if (!Player.getInstance().stopSound()) {
                mErrorCode = Player.getInstance().getLastError(port);
                GLog.e(TAG, "stopSound failed! Port=" + port + "，ErrorCode = " + mErrorCode);
                return false;
            }
        }
        GLog.i(TAG, "声音操作 success! playerPort=" + port);
        return true;
    }

    /**
     * Returns null only when no port is open. Any later failure returns the `JPEGData` filled so
     * far, with `mErrorCode` updated, so callers must check `mJpegBuffer`/`mJpegSize` rather than
     * null.
     */
    public JPEGData getJPEGData() {
        int port = mPlayerPort;
        if (-1 == port) {
            GLog.i(TAG, "Current PlayerPort is -1, getJPEGData invalid!");
            return null;
        }

        JPEGData data = new JPEGData();

        Player.MPInteger mpNutH = new Player.MPInteger();
        Player.MPInteger mpNutW = new Player.MPInteger();
        if (!Player.getInstance().getPictureSize(port, mpNutW, mpNutH)) {
            mErrorCode = Player.getInstance().getLastError(port);
            return data;
        }
        data.mOriginalHeight = mpNutH.value;
        data.mOriginalWidth = mpNutW.value;

        // The buffer is sized at width*height*3/2 bytes, e.g. 1920x1080 gives 3,110,400, and the
        // JPEG written into it is expected to fit.
        int iPicSize = mpNutW.value * mpNutH.value * 3 / 2;
        if (0 >= iPicSize) {
            mErrorCode = Player.getInstance().getLastError(port);
            return data;
        }

        byte[] picBuf = new byte[iPicSize];

        Player.MPInteger stSize = new Player.MPInteger();
        if (!Player.getInstance().getJPEG(port, picBuf, iPicSize, stSize)) {
            mErrorCode = Player.getInstance().getLastError(port);
            return data;
        }

        // A successful call that wrote zero bytes is treated as a failure, leaving `mJpegBuffer`
        // unset.
        if (0 >= stSize.value) {
            mErrorCode = Player.getInstance().getLastError(port);
            return data;
        }

        data.mJpegBuffer = picBuf;
        data.mJpegSize = stSize.value;
        GLog.i(TAG, "Player getJPEGData success! playerPort=" + port);
        return data;
    }

    /**
     * Passes the library value straight through; -1 here also means no port is open.
     */
    public int getPlayedTime() {
        if (-1 == mPlayerPort) {
            GLog.i(TAG, "Current PlayerPort is -1, getPlayedTime invalid!");
            return -1;
        }

        return Player.getInstance().getPlayedTime(mPlayerPort);
    }

    @Override
    public void onDisplay(int playerPort, byte[] pBuf, int size, int width, int height, int stamp, int type, int reserved) {
        // Frames from a port other than the current one, such as a released one, are dropped.
        if (playerPort != mPlayerPort) {
            return;
        }

        ISMSPlayerCallback.PlayStatusCallback callback = mCallback;
        if (callback == null) {
            return;
        }

        //解码成功
        if (!mIsPlaying) {
            mIsPlaying = true;
            callback.onPlayerStatus(ISMSPlayerCallback.Status.SUCCESS, -1);
            GLog.i(TAG, "PlayerPort=" + playerPort + "正在为您播放本地视频中···········");
        }
    }

    @Override
    public void onPlayEnd(int playerPort) {
        // The port check keeps an end event from an old port from reporting FINISH or releasing
        // the current one.
        if (playerPort != mPlayerPort) {
            return;
        }

        ISMSPlayerCallback.PlayStatusCallback callback = mCallback;
        if (callback != null) {
            callback.onPlayerStatus(ISMSPlayerCallback.Status.FINISH, -1);
        }

        GLog.i(TAG, "PlayerPort=" + playerPort + "的本地视频播放结束！");

        //释放播放库资源
        stopVideo();
    }

    /**
     * Registered through `setFileRefCB` but deliberately takes no action when indexing completes.
     */
    @Override
    public void onFileRefDone(int playerPort) {
    }
}
