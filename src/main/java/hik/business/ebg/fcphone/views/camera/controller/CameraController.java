package hik.business.ebg.fcphone.views.camera.controller;

import android.content.Context;
import android.view.SurfaceHolder;

import hik.business.ebg.fcphone.utils.CropException;
import hik.business.ebg.fcphone.views.camera.CameraHelper;
import hik.business.ebg.fcphone.views.camera.CameraInterface;
import hik.business.ebg.fcphone.views.camera.listener.PictureCallback;

/**
 * What a camera view asks of the camera: capture, switch, restart the preview, zoom, focus and
 * flash. The picture goes to the view's PictureCallback; confirmCapture ends the capture.
 */
public class CameraController {

    private final Context context;
    private final PictureCallback pictureCallback;
    /**
     * Last surface and ratio given to switchCamera or restartPreview; confirmCapture restarts the
     * preview on them.
     */
    private SurfaceHolder holder;
    private float screenRatio;

    public CameraController(Context context, PictureCallback pictureCallback) {
        this.context = context;
        this.pictureCallback = pictureCallback;
    }

    /** Takes a picture; throws when the camera is not showing a preview. */
    public void capture() throws CropException {
        // takePicture returns false when there is no open camera or no running preview.
        if (!CameraHelper.getInstance().takePicture(pictureCallback::onPictureTaken)) {
            throw new CropException("相机未就绪");
        }
    }

    /** Ends a capture: the view hands its picture on, and the preview starts again. */
    public void confirmCapture() {
        // State 1 is the end of the capture, as PictureCallback reads it.
        pictureCallback.onStateChanged(1);
        // Without an earlier switch or restart no surface is known, and the preview stays stopped.
        if (holder != null) {
            CameraHelper.getInstance().startPreview(holder, screenRatio);
        }
    }

    public void switchCamera(SurfaceHolder holder, float screenRatio) {
        remember(holder, screenRatio);
        CameraHelper.getInstance().switchCamera(holder, screenRatio);
    }

    public void restartPreview(SurfaceHolder holder, float screenRatio) {
        remember(holder, screenRatio);
        // Stopped first, because startPreview does nothing while a preview is running.
        CameraHelper.getInstance().stopPreview();
        CameraHelper.getInstance().startPreview(holder, screenRatio);
    }

    /** A pinch of the given distance in pixels: positive zooms in, negative out. */
    public void zoom(float distance) {
        // One zoom step per call whatever the distance; a distance of zero counts as zooming out.
        CameraHelper.getInstance().zoom(distance > 0 ? 1 : -1);
    }

    public void focus(float x, float y, CameraInterface.FocusCallback callback) {
        if (!pictureCallback.onTouchIntercept(x, y)) {
            return;
        }
        CameraHelper.getInstance().focus(callback);
    }

    public void setFlashMode(String mode) {
        CameraHelper.getInstance().setFlashMode(mode);
    }

    private void remember(SurfaceHolder holder, float screenRatio) {
        this.holder = holder;
        this.screenRatio = screenRatio;
    }
}
