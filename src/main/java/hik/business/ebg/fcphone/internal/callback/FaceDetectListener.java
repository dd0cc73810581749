package hik.business.ebg.fcphone.internal.callback;

/**
 * Hands a captured face photo (a local file path) back to the screen that asked for it.
 */
public interface FaceDetectListener {
    /**
     * Called only with a non-empty path; handleResult drops empty results first.
     */
    void onFaceDetect(String faceUrl);
}
