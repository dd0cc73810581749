package hik.business.ebg.video.playback;

import androidx.annotation.NonNull;

import hik.business.ebg.video.bean.PlaybackCameraInfo;

/** A playback listener that does nothing; owners override the events they need. */
public class PlaybackCallback implements PlaybackListener {
    /**
     * Does nothing by default, so a subclass that ignores this event needs no override.
     */
    @Override
    public void onPlaySuccess(@NonNull PlaybackCameraInfo info) {
    }
}
