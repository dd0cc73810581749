/*
 * A ZXing result-point callback that CameraScanner.start also hands its camera manager.
 */
package hik.common.bui.richscan.decode;

import com.google.zxing.ResultPointCallback;

import hik.common.bui.richscan.camera.CameraManager;

public interface ScanCallback extends ResultPointCallback {
    void setCameraManager(CameraManager cameraManager);

}
