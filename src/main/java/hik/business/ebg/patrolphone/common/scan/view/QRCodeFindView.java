/*
 * Contract for a view that receives ZXing result points during scanning and is given the camera
 * manager.
 */
package hik.business.ebg.patrolphone.common.scan.view;

import com.google.zxing.ResultPointCallback;

import hik.business.ebg.patrolphone.common.scan.camera.CameraManager;

/**
 * 将找二维码的 行为变成可控制的逻辑
 */
public interface QRCodeFindView extends ResultPointCallback {

    void setCameraManager(CameraManager cameraManager);

}
