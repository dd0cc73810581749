/*
 * Drives the device camera for barcode scanning and maps a centred on-screen square onto preview
 * frames for ZXing. openDriver opens or reuses the camera, starts a portrait preview and reports
 * it through the state callback. requestPreviewFrame then has to be called again for every frame
 * wanted, and closeDriver stops and releases everything. The camera, preview flag and cached
 * framing square are shared state read and written by synchronized methods, and
 * buildLuminanceSource turns the screen-space square into frame coordinates.
 */
package hik.business.ebg.patrolphone.common.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用相机：打开预览、按帧取图、闪光灯，以及取景框（屏幕中央方框）内的亮度数据
 */
public class CameraManager2 {
    private final Context context;
    /**
     * Filled with the preview size on each openDriver call; it reads (0,0) before the first open.
     */
    private final ConfigManager configManager = new ConfigManager();
    private Camera camera;
    /**
     * True only between startPreview and stopPreview, so frame requests and stop calls do nothing
     * outside that window.
     */
    private boolean previewing;
    /**
     * Computed from display metrics on first use and then reused, so a later change of screen size
     * does not alter it.
     */
    private Rect framingRect;
    private CameraStateCallback stateCallback;

    public CameraManager2(Context context) {
        this.context = context;
    }

    /**
     * Opens a camera only when none is held, so a second call reuses it but still rebinds the
     * holder, rereads the preview size and restarts the preview. Camera.open returns null when
     * there is no back camera, and that becomes an IOException.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        configManager.init(camera);
        // Rotates only what is shown on screen to portrait; the preview frame bytes keep the
        // camera's own orientation.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        previewing = true;
        if (stateCallback != null) {
            stateCallback.onStateChanged(true, camera);
        }
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release, and listeners are told only when a camera was
            // actually held.
            stopPreview();
            camera.release();
            camera = null;
            if (stateCallback != null) {
                stateCallback.onStateChanged(false, null);
            }
        }
    }

    /**
     * 只取下一帧，解码完成后再次请求
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        // A one-shot callback fires for a single frame, so the decoder must call this again after
        // each frame it handles.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // If the device does not list the mode, or gives no list at all, the flash stays as it was
        // and no error is raised.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public void setCameraStateCallback(CameraStateCallback callback) {
        stateCallback = callback;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * 取景框：屏幕宽度的 5/8 见方，居中
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example with a 1080 by 1920 screen: size is 675, left is (1080 - 675) / 2 = 202 and
            // top is (1920 - 675) / 2 = 622, giving the square 202, 622, 877, 1297.
            int size = metrics.widthPixels * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 竖屏（已旋转）数据中取景框对应区域；区域超出图像时取整幅图
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Rect rect = new Rect(getFramingRect());
        // Each edge is scaled from screen pixels to frame pixels with integer division. With the
        // square above and a 720 by 1280 frame, this gives 134, 414, 584, 864, a 450 by 450 crop.
        rect.left = rect.left * width / metrics.widthPixels;
        rect.right = rect.right * width / metrics.widthPixels;
        rect.top = rect.top * height / metrics.heightPixels;
        rect.bottom = rect.bottom * height / metrics.heightPixels;
        // An empty crop, or one running past the frame, falls back to the whole frame.
        if (rect.width() <= 0 || rect.height() <= 0 || rect.right > width || rect.bottom > height) {
            rect.set(0, 0, width, height);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    /**
     * 预览分辨率（相机横向坐标）
     */
    public static class ConfigManager {
        private final Point cameraResolution = new Point();

        /**
         * Keeps the previous resolution when the camera reports no preview size.
         */
        void init(Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                cameraResolution.set(size.width, size.height);
            }
        }

        public Point getCameraResolution() {
            return cameraResolution;
        }
    }
}
