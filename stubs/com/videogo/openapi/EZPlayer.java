/*
 * Stand-in for the cloud-video SDK player (com.videogo.openapi.EZPlayer).
 * It plays through the stand-in decoder (org.MediaPlayer.PlayM4.Player) so capture and the
 * placeholder frame work as for platform streams, and reports its states on the given Handler
 * with the SDK's message numbers.
 */
package com.videogo.openapi;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import org.MediaPlayer.PlayM4.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class EZPlayer {
    static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    static final int MSG_REALPLAY_PLAY_FAIL = 103;
    static final int MSG_VOICETALK_SUCCESS = 113;
    static final int MSG_REALPLAY_STOP_SUCCESS = 133;
    static final int MSG_REMOTEPLAYBACK_PLAY_SUCCESS = 205;
    static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    static final int MSG_REMOTEPLAYBACK_STOP_SUCCESS = 221;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceTexture surface;
    private String verifyCode;
    private int port = -1;
    private long startMillis;
    private long playStartedAt;
    private int rate = 1;
    private boolean paused;
    private boolean voiceTalk;
    private String recordFile;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    /**
     * The code is stored but never applied here, whereas the SDK uses it to decrypt encrypted
     * video.
     */
    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceEx(SurfaceTexture surface) {
        this.surface = surface;
        if (port >= 0) {
            Player.getInstance().setVideoWindowEx(port, 0, surface);
        }
    }

    /**
     * Ignores the callback, so no download events are ever delivered, unlike the SDK.
     */
    public void setStreamDownloadCallback(EZOpenSDKListener.EZStreamDownloadCallback callback) {
    }

    public boolean startRealPlay() {
        return open(System.currentTimeMillis(), MSG_REALPLAY_PLAY_SUCCESS, MSG_REALPLAY_PLAY_FAIL);
    }

    public boolean stopRealPlay() {
        close();
        send(MSG_REALPLAY_STOP_SUCCESS, null);
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return file != null && file.getStartTime() != null
                && open(file.getStartTime().getTimeInMillis(), MSG_REMOTEPLAYBACK_PLAY_SUCCESS, MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return file != null && file.getStartTime() != null
                && open(file.getStartTime().getTimeInMillis(), MSG_REMOTEPLAYBACK_PLAY_SUCCESS, MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean stopPlayback() {
        close();
        send(MSG_REMOTEPLAYBACK_STOP_SUCCESS, null);
        return true;
    }

    public boolean pausePlayback() {
        if (port < 0 || paused) {
            return false;
        }
        startMillis = currentMillis();
        paused = true;
        return true;
    }

    public boolean resumePlayback() {
        if (port < 0 || !paused) {
            return false;
        }
        playStartedAt = System.currentTimeMillis();
        paused = false;
        return true;
    }

    public boolean seekPlayback(Calendar time) {
        if (port < 0 || time == null) {
            return false;
        }
        startMillis = time.getTimeInMillis();
        playStartedAt = System.currentTimeMillis();
        return true;
    }

    public boolean setPlaybackRate(EZConstants.EZPlaybackRate playbackRate) {
        return setRate(playbackRate.speed);
    }

    public boolean setCloudPlaybackRate(EZConstants.EZCloudPlaybackRate playbackRate) {
        return setRate(playbackRate.speed);
    }

    /**
     * Computed from the clock instead of read from the stream as in the SDK: start time plus
     * elapsed wall time times the rate, held still while paused.
     */
    public Calendar getOSDTime() {
        if (port < 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis());
        return calendar;
    }

    /**
     * Only sets a flag and reports success; no audio is captured or sent, whereas the SDK opens a
     * two-way talk with the device.
     */
    public boolean startVoiceTalk() {
        if (port < 0) {
            return false;
        }
        voiceTalk = true;
        send(MSG_VOICETALK_SUCCESS, null);
        return true;
    }

    public boolean stopVoiceTalk() {
        boolean was = voiceTalk;
        voiceTalk = false;
        return was;
    }

    public void setVoiceTalkStatus(boolean enable) {
    }

    /** Writes a placeholder media file at the given path. */
    public boolean startLocalRecordWithFile(String path) {
        if (port < 0 || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("placeholder recording " + deviceSerial + "/" + cameraNo).getBytes());
        } catch (IOException e) {
            return false;
        }
        recordFile = path;
        return true;
    }

    public void stopLocalRecord() {
        recordFile = null;
    }

    /**
     * Reports 64 bytes per millisecond since play last started rather than traffic measured as in
     * the SDK; for example, 2 seconds of play gives 128000.
     */
    public long getStreamFlow() {
        return port < 0 ? 0 : (System.currentTimeMillis() - playStartedAt) * 64;
    }

    public int getPlayPort() {
        return port;
    }

    public void release() {
        close();
        handler = null;
    }

    private boolean open(long start, int success, int fail) {
        close();
        Player player = Player.getInstance();
        port = player.getPort();
        byte[] head = Player.streamHead(start);
        if (port < 0 || !player.openStream(port, head, head.length, 1024 * 1024) || !player.playEx(port, surface)) {
            close();
            send(fail, new ErrorInfo(400003, "open stream failed"));
            return false;
        }
        startMillis = start;
        playStartedAt = System.currentTimeMillis();
        paused = false;
        rate = 1;
        send(success, null);
        return true;
    }

    private void close() {
        if (port >= 0) {
            Player.getInstance().stop(port);
            Player.getInstance().closeStream(port);
            Player.getInstance().freePort(port);
            port = -1;
        }
        voiceTalk = false;
        recordFile = null;
    }

    private boolean setRate(int speed) {
        if (port < 0) {
            return false;
        }
        startMillis = currentMillis();
        playStartedAt = System.currentTimeMillis();
        rate = speed;
        return true;
    }

    private long currentMillis() {
        return paused ? startMillis : startMillis + (System.currentTimeMillis() - playStartedAt) * rate;
    }

    private void send(int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
