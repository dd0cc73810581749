/*
 * Single-method callback with no arguments that a capture trigger calls.
 */
package hik.business.ebg.fcphone.views.camera.listener;

public interface CaptureListener {
    void takePictures();
}
