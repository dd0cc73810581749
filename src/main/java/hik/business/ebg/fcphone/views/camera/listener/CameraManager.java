package hik.business.ebg.fcphone.views.camera.listener;

/**
 * Told by AutoDetectView when a face has been held in place long enough to be captured.
 */
public interface CameraManager {
    /**
     * Takes no arguments; the implementer takes the picture itself.
     */
    void autoCaptureSuccess();
}
