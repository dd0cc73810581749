package hik.business.ebg.video.playback;

import androidx.annotation.NonNull;

import hik.business.ebg.video.bean.PlaybackCameraInfo;

/** Events of the playback window that the screen's owner hears. */
public interface PlaybackListener {
    /** A camera's recording started to play. */
    void onPlaySuccess(@NonNull PlaybackCameraInfo info);
}
