package hik.business.ebg.fcphone.views.camera;

/**
 * Callbacks of the camera.
 */
public interface CameraInterface {

    /** Told when a focus request has finished. */
    interface FocusCallback {
        /**
         * Called whether or not focusing succeeded; the success flag is not passed on.
         */
        void focusSuccess();
    }
}
