/*
 * Receives each autofocus result flag together with the Camera that reported it.
 */
package hik.business.ebg.patrolphone.common.scan.camera;

import android.hardware.Camera;

public interface AutoFocusListener {
    void onAutoFocus(boolean b, Camera camera);
}
