package hik.business.ebg.fcphone.picker;

import android.app.Activity;
import android.content.Intent;

import hik.business.ebg.fcphone.internal.callback.FaceDetectListener;

/**
 * Entry of the face capture: of(activity).builder().setFlag(autoDetect).launch() opens the
 * capture screen (auto-detect when the flag is set, else the take-photo camera); the caller's
 * onActivityResult hands the result to handleResult, which passes the saved photo's path on.
 */
public class FaceCaptureLauncher {

    /**
     * handleResult ignores results that carry any other request code.
     */
    public static final int REQUEST_CODE = 0x0FC1;
    static final String EXTRA_AUTO_DETECT = "auto_detect";
    static final String EXTRA_FACE_URL = "face_url";

    private final Activity activity;

    /**
     * Holds the caller activity; the result comes back to its onActivityResult.
     */
    private FaceCaptureLauncher(Activity activity) {
        this.activity = activity;
    }

    public static FaceCaptureLauncher of(Activity activity) {
        return new FaceCaptureLauncher(activity);
    }

    public Builder builder() {
        return new Builder();
    }

    /**
     * Passes the captured photo of a finished capture to the listener; other requests, and a
     * result without a photo, are left alone.
     */
    public static void handleResult(Activity activity, int requestCode, Intent data, FaceDetectListener listener) {
        // A capture closed without a photo sets no result, so its data is null and it ends here.
        if (requestCode != REQUEST_CODE || data == null || listener == null) {
            return;
        }
        String faceUrl = data.getStringExtra(EXTRA_FACE_URL);
        if (faceUrl != null && !faceUrl.isEmpty()) {
            listener.onFaceDetect(faceUrl);
        }
    }

    /**
     * Inner class so launch can start from the outer launcher's activity.
     */
    public class Builder {
        private boolean autoDetect;

        public Builder setFlag(boolean autoDetect) {
            this.autoDetect = autoDetect;
            return this;
        }

        public void launch() {
            Intent intent = new Intent(activity, FaceCaptureActivity.class);
            // Read by FaceCaptureActivity; when absent, the take-photo camera opens.
            intent.putExtra(EXTRA_AUTO_DETECT, autoDetect);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
