/*
 * Reports a preset operation's outcome: an integer on success, a message on failure.
 */
package hik.business.ebg.video.ptz;

import androidx.annotation.NonNull;

public interface PresetPointCallback {
    void onSuccess(int presetId);

    void onFail(@NonNull String error);
}
