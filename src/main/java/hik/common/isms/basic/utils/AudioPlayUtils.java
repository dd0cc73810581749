package hik.common.isms.basic.utils;

import android.content.Context;
import android.media.MediaPlayer;

import androidx.annotation.RawRes;

/** Plays a short sound from the app's raw resources (e.g. the shutter on capture). */
public class AudioPlayUtils {
    private AudioPlayUtils() {
    }

    public static void playResAudio(Context context, @RawRes int resId) {
        MediaPlayer player = MediaPlayer.create(context, resId);
        // create() returns null when the resource cannot be played; the call then does nothing.
        if (player == null) {
            return;
        }
        // Releases the player when the sound ends; no reference to it is kept.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
