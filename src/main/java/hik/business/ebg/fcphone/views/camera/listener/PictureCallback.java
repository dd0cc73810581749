package hik.business.ebg.fcphone.views.camera.listener;

/**
 * What the camera controller reports to its view: the JPEG taken (and whether it came from the
 * front camera), then the capture's end (state 1); asked whether a touch at (x, y) may focus.
 */
public interface PictureCallback {
    void onPictureTaken(byte[] data, boolean front);

    void onStateChanged(int stateType);

    /**
     * Returning false keeps CameraController from asking the camera to focus.
     */
    boolean onTouchIntercept(float x, float y);
}
