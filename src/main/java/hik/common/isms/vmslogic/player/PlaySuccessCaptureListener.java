/*
 * Single-method callback that receives a HashMap of String keys to String values.
 */
package hik.common.isms.vmslogic.player;

import java.util.HashMap;

public interface PlaySuccessCaptureListener {
    void showPlaySuccessCaptureThumbnail(HashMap<String, String> bitmapString);
}
