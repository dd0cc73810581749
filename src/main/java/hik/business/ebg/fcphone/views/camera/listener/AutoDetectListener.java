/*
 * Single-method callback that hands over a byte array from automatic capture.
 */
package hik.business.ebg.fcphone.views.camera.listener;

public interface AutoDetectListener {
    void autocaptureSuccess(byte[] bytes);
}
