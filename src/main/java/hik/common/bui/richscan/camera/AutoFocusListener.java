/*
 * Callback reporting whether a camera autofocus attempt succeeded, with the camera.
 */
package hik.common.bui.richscan.camera;

import android.hardware.Camera;

public interface AutoFocusListener {
    void onAutoFocus(boolean success, Camera camera);

}
