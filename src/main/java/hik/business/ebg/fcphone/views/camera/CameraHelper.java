package hik.business.ebg.fcphone.views.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import hik.business.ebg.fcphone.utils.FaceLogger;
import hik.business.ebg.fcphone.views.camera.listener.ErrorListener;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the face capture (android.hardware.Camera): opening, preview, switching
 * between the back (0) and front (1) camera, zoom, focus, flash and taking a JPEG.
 */
@SuppressWarnings("deprecation")
public class CameraHelper {

    /** Told once the camera is open; ready is true for the front camera (which has no flash). */
    public interface OpenCallback {
        void onDetectReady(boolean ready);
    }

    /** Told which camera is in use after a switch: 0 back, 1 front. */
    public interface CameraStateListener {
        void onStateChange(int type);
    }

    /**
     * One camera for the whole process; the methods that touch it synchronize on this instance.
     */
    private static final CameraHelper INSTANCE = new CameraHelper();

    private Camera camera;
    /**
     * -1 while no camera is open.
     */
    private int cameraId = -1;
    private int facing;
    private boolean previewing;
    private ErrorListener errorListener;
    private CameraStateListener stateListener;

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the camera facing the given way (0 back, 1 front), the other one if there is none. */
    public synchronized void openCamera(OpenCallback callback, int wantedFacing) {
        // Any camera already open is released first, since only one can be held.
        release();
        int found = findCamera(wantedFacing);
        if (found < 0) {
            // 1 - wantedFacing flips 0 and 1, so a device with only a back camera still opens it.
            found = findCamera(1 - wantedFacing);
        }
        try {
            camera = found < 0 ? null : Camera.open(found);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            FaceLogger.logDebug("相机打开失败");
            if (errorListener != null) {
                errorListener.onError();
            }
            return;
        }
        cameraId = found;
        facing = facingOf(found);
        if (callback != null) {
            // The callback runs only after a successful open.
            callback.onDetectReady(facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    private static int findCamera(int wantedFacing) {
        // Returns the first camera with that facing, or -1 when none matches.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (facingOf(i) == wantedFacing) {
                return i;
            }
        }
        return -1;
    }

    private static int facingOf(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.facing;
    }

    public boolean isFront() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public void setSwitchView(View switchView) {
        if (switchView != null) {
            // The switch control is hidden when there is only one camera.
            switchView.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setCameraStateListener(CameraStateListener listener) {
        stateListener = listener;
    }

    /** Shows the preview on the surface, in portrait. */
    public synchronized void startPreview(SurfaceHolder holder, float screenRatio) {
        // A second call while previewing does nothing; stop the preview first to restart it.
        if (camera == null || previewing) {
            return;
        }
        try {
            // Rotates the preview 90 degrees for the portrait screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            FaceLogger.logDebug("预览失败");
            if (errorListener != null) {
                errorListener.onError();
            }
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        // Cleared even without a camera so the next startPreview is not skipped.
        previewing = false;
    }

    /** Changes to the other camera and shows its preview. */
    public synchronized void switchCamera(SurfaceHolder holder, float screenRatio) {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        // openCamera releases the current camera first; a null callback skips the ready notice.
        openCamera(null, isFront() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        startPreview(holder, screenRatio);
        if (stateListener != null) {
            stateListener.onStateChange(isFront() ? 1 : 0);
        }
    }

    /** Takes a JPEG; the callback also learns whether the front camera took it. */
    public synchronized boolean takePicture(PictureTaken callback) {
        // false means nothing was taken; CameraController turns it into an exception.
        if (camera == null || !previewing) {
            return false;
        }
        // Read now, since a switch before the JPEG arrives would change the facing.
        boolean front = isFront();
        camera.takePicture(null, null, (data, cam) -> {
            // The camera stops its preview after taking a picture, so startPreview must run again
            // before the next one.
            previewing = false;
            callback.onTaken(data, front);
        });
        return true;
    }

    /** Receives a picture from takePicture. */
    public interface PictureTaken {
        void onTaken(byte[] data, boolean front);
    }

    /** Zooms in (positive steps) or out (negative), within what the camera allows. */
    public synchronized void zoom(int steps) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Clamped to 0..getMaxZoom; at zoom 0 a step of -1 stays at 0.
        int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + steps));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    public synchronized void focus(CameraInterface.FocusCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        try {
            camera.autoFocus((success, cam) -> callback.focusSuccess());
        } catch (RuntimeException e) {
            FaceLogger.logDebug("对焦失败");
        }
    }

    /** Flash mode "auto", "on" or "off" where the camera supports it. */
    public synchronized void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes is null on a camera without flash; unsupported modes are ignored.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void onSurfaceChanged() {
    }

    public void onSurfaceDestroyed() {
        // openCamera must be called again before the next preview.
        release();
    }

    public synchronized void release() {
        if (camera != null) {
            // The preview is stopped before release, and previewing reset, for whichever camera
            // opens next.
            stopPreview();
            camera.release();
            camera = null;
            cameraId = -1;
        }
    }
}
