/*
 * Holds the status values and listener interfaces through which play, voice talk and smart
 * analysis results are reported; the play and talk listeners each receive one Status together with
 * an integer message id.
 */
package hik.common.isms.player;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

@Keep
public class ISMSPlayerCallback {

    @Keep
    public enum Status {
        SUCCESS,
        FAILED,
        EXCEPTION,
        FINISH
    }

    public interface PlayStatusCallback {
        /**
         * Marked as called off the main thread, so an implementation has to move any UI update to
         * the main thread itself.
         */
        @WorkerThread
        void onPlayerStatus(@NonNull Status status, int msgId);
    }

    public interface VoiceTalkCallback {
        void onTalkStatus(@NonNull Status status, int msgId);
    }

    /**
     * 智能分析
     */
    public interface IVSDrawCallback {
        void onIVSDraw(int channelId, int type, int retCode, int width, int height,
                                      int left, int top, int right, int bottom,
                                      byte[] rawImage);
    }
}
