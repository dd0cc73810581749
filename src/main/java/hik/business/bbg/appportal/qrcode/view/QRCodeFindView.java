/*
 * Viewfinder contract: receives ZXing result points and is given the scanning camera manager.
 */
package hik.business.bbg.appportal.qrcode.view;

import com.google.zxing.ResultPointCallback;

import hik.business.bbg.appportal.qrcode.camera.CameraManager;

public interface QRCodeFindView extends ResultPointCallback {

    void setCameraManager(final CameraManager cameraManager);

}
