package hik.business.ebg.fcphone.picker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.fcphone.R;
import hik.business.ebg.fcphone.internal.entity.CompressBean;
import hik.business.ebg.fcphone.utils.AppContextHolder;
import hik.business.ebg.fcphone.utils.CropException;
import hik.business.ebg.fcphone.utils.FaceChecker;
import hik.business.ebg.fcphone.utils.FaceImageStore;
import hik.business.ebg.fcphone.views.camera.AutoDetectView;
import hik.business.ebg.fcphone.views.camera.CameraHelper;
import hik.business.ebg.fcphone.views.camera.CameraView;
import hik.common.isms.facedetect.DetectionFaceSDK;

/**
 * The capture screen: a camera view (take photo, or auto-detect), the face check of the picture
 * taken, then the compressed photo saved and its path returned (FaceCaptureLauncher.EXTRA_FACE_URL).
 * A picture that fails the check shows why and the camera stays open.
 */
public class FaceCaptureActivity extends AppCompatActivity {

    private CameraView cameraView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored first so the helpers called below, and later, have the application context rather
        // than this activity.
        AppContextHolder.setAppContext(getApplicationContext());
        // Done before any view exists, so the face check is ready when the first picture arrives.
        FaceChecker.initFaceSdk();
        if (getIntent().getBooleanExtra(FaceCaptureLauncher.EXTRA_AUTO_DETECT, false)) {
            AutoDetectView autoDetectView = new AutoDetectView(this);
            autoDetectView.setReturnListener(this::finish);
            autoDetectView.setAutoDetectListener(() ->
                    CameraHelper.getInstance().takePicture((data, front) -> runOnUiThread(() -> onPicture(data))));
            autoDetectView.setErrorListener(this::onCameraError);
            setContentView(autoDetectView);
        } else {
            cameraView = new CameraView(this);
            cameraView.setReturnListener(this::finish);
            cameraView.setTakeListener(this::onPicture);
            cameraView.setErrorListener(this::onCameraError);
            setContentView(cameraView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on each resume because onPause destroys it, so the handler exists only while
        // the screen is in front.
        DetectionFaceSDK.getInstance().initFaceHandler();
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the handler is gone before the activity leaves the
        // foreground.
        DetectionFaceSDK.getInstance().destroyFaceHandler();
        super.onPause();
    }

    private void onCameraError() {
        // Posted to the UI thread so the toast and finish work whichever thread reports the error.
        runOnUiThread(() -> {
            ToastUtils.showShort(getString(R.string.ebg_fcphone_string_camera_error));
            finish();
        });
    }

    /** Checks the picture taken; a good face is compressed, saved and returned. */
    void onPicture(byte[] data) {
        // A missing or undecodable JPEG leaves bitmap null; checkFace gets it anyway.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        try {
            FaceChecker.checkFace(bitmap);
        } catch (CropException e) {
            String message = e.getMessage();
            // An exception without a message falls back to the generic no-face text.
            ToastUtils.showShort(TextUtils.isEmpty(message)
                    ? getString(R.string.ebg_fcphone_string_no_face) : message);
            // Only the take-photo view restarts its preview here; in auto-detect mode cameraView
            // is null.
            if (cameraView != null) {
                cameraView.startPreview();
            }
            return;
        }
        CompressBean compressed = FaceImageStore.compressFace(bitmap);
        String path = FaceImageStore.saveFaceImage(null, compressed.byteArray);
        // An empty path means the save failed: the screen stays open and no result is set.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(getString(R.string.ebg_fcphone_string_save_failed));
            return;
        }
        // The caller reads this path back through FaceCaptureLauncher.handleResult.
        setResult(RESULT_OK, new Intent().putExtra(FaceCaptureLauncher.EXTRA_FACE_URL, path));
        finish();
    }
}
