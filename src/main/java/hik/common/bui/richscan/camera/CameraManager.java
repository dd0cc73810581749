/*
 * Drives one camera through the android.hardware.Camera API: openDriver opens it if needed, binds
 * the surface, turns the display to portrait, sets the preview size and starts the preview. While
 * previewing, requestPreviewFrame and requestAutoFocus arm one-shot callbacks, and
 * buildLuminanceSource crops a delivered frame to the framing rect for zxing. closeDriver releases
 * the camera and clears the cached rect and the torch flag, so a later openDriver starts fresh.
 */
package hik.common.bui.richscan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera for the QR scanner, shows its preview in portrait, hands single preview
 * frames to the decoder and switches the torch. The framing rect is the square on screen where the
 * code is looked for.
 */
public class CameraManager {

    /**
     * Bounds in pixels for the side of the framing square, applied before it is capped by the
     * screen's short side.
     */
    private static final int MIN_FRAME = 240;
    private static final int MAX_FRAME = 960;

    private final CameraConfigurationManager configManager;
    private Camera camera;
    private boolean previewing;
    /**
     * torchOn only mirrors the last successful setTorch call; it is never read back from the
     * camera.
     */
    private boolean torchOn;
    /**
     * Computed on the first getFramingRect call and cached until closeDriver clears it.
     */
    private Rect framingRect;

    public CameraManager(Context context) {
        this.configManager = new CameraConfigurationManager(context);
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // An already open camera is reused, so calling openDriver again only rebinds the surface,
        // reapplies the parameters and restarts the preview.
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one, hence the check.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        // Rotates only what is shown on screen; the frame bytes given to preview callbacks keep
        // the sensor's landscape layout.
        camera.setDisplayOrientation(90);
        // The preview size has to be set before startPreview takes it.
        configManager.setCameraParameters(camera);
        camera.startPreview();
        previewing = true;
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback first means no frame is delivered after the preview
            // is stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            torchOn = false;
        }
    }

    /**
     * The next preview frame, once, goes to the callback.
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        // Requests made while not previewing are dropped silently, so callers must ask again after
        // openDriver.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public void requestAutoFocus(final AutoFocusListener listener) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        listener.onAutoFocus(success, camera);
                    }
                });
            } catch (RuntimeException e) {
                // A camera without autofocus keeps its fixed focus.
                e.printStackTrace();
            }
        }
    }

    public void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        // torchOn changes only after setParameters has returned, so a failing call leaves the old
        // value.
        torchOn = on;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void turnOnTorch() {
        setTorch(true);
    }

    public void turnOffTorch() {
        setTorch(false);
    }

    public CameraConfigurationManager getConfigManager() {
        return configManager;
    }

    /**
     * A centred square of 5/8 of the screen width, within 240 and 960 pixels.
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = configManager.getScreenResolution();
            // Example on a 1080 x 1920 screen: 1080 * 5 / 8 = 675, which lies within 240 and 960;
            // left = (1080 - 675) / 2 = 202 and top = (1920 - 675) / 2 = 622, giving the rect
            // (202, 622, 877, 1297).
            int side = Math.max(MIN_FRAME, Math.min(MAX_FRAME, screen.x * 5 / 8));
            // On a screen narrower than 240 pixels the minimum would overflow it; this caps the
            // side so the square always fits.
            side = Math.min(side, Math.min(screen.x, screen.y));
            int left = (screen.x - side) / 2;
            int top = (screen.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The part of a portrait (already rotated) preview frame that lies under the framing rect.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect frame = getFramingRect();
        Point screen = configManager.getScreenResolution();
        // Scales screen coordinates into frame coordinates with integer division. With the rect
        // above, a 720 x 1280 frame and a 1080 x 1920 screen: left 202 * 720 / 1080 = 134, top 622
        // * 1280 / 1920 = 414, right 584, bottom 864, a 450 x 450 crop.
        Rect rect = new Rect(frame.left * width / screen.x, frame.top * height / screen.y,
                frame.right * width / screen.x, frame.bottom * height / screen.y);
        // A crop that scales down to zero width or height gives null, so callers must handle a
        // null source.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
