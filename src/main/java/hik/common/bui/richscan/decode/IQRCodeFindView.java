/*
 * QR finder view that receives ZXing result points as they are found and is handed a CameraManager
 * through a setter.
 */
package hik.common.bui.richscan.decode;

import com.google.zxing.ResultPointCallback;

import hik.common.bui.richscan.camera.CameraManager;

public interface IQRCodeFindView extends ResultPointCallback {

    /**
     * 设置cameraManager实例
     *
     * @param cameraManager the camera manager
     */
    void setCameraManager(CameraManager cameraManager);

}
