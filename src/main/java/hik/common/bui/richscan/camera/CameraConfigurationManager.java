package hik.common.bui.richscan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Picks the camera preview size: the supported size whose shape is closest to the screen's.
 */
public class CameraConfigurationManager {

    private final Point screenResolution;
    private Point cameraResolution;

    /**
     * The screen size is read once here; a later rotation or resize is not seen.
     */
    CameraConfigurationManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    void setCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // The preview runs in landscape, so the screen's long side is matched to the width.
        float screenRatio = Math.max(screenResolution.x, screenResolution.y)
                / (float) Math.min(screenResolution.x, screenResolution.y);
        // The current preview size is the fallback, used as is when the camera lists no supported
        // sizes.
        Camera.Size best = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            float bestDiff = Float.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // On a 1920x1080 screen the ratio is 1.78: 1280x720 gives a diff of 0, and 640x480
                // gives 0.44.
                float diff = Math.abs(size.width / (float) size.height - screenRatio);
                // On a tie the wider size wins, so of 1280x720 and 1920x1080 the latter is kept.
                if (diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        // This is null until setCameraParameters has run.
        cameraResolution = new Point(best.width, best.height);
    }

    /**
     * Preview size in the camera's landscape orientation.
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }

    Point getScreenResolution() {
        return screenResolution;
    }
}
