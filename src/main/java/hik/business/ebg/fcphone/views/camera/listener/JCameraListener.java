/*
 * Single-method callback that receives the captured image as a byte array.
 */
package hik.business.ebg.fcphone.views.camera.listener;

public interface JCameraListener {

    void captureSuccess(byte[] bitmap);

}
