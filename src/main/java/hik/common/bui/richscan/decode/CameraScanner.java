/*
 * Runs a continuous barcode scan over the camera preview. start creates a CameraManager, gives it
 * to the ScanCallback, builds a YuvDecoder and opens the camera on the surface. Each preview frame
 * is decoded off the UI thread by a DecodeTask. A miss asks for one more frame while previewing is
 * true; a hit with non-empty text goes to the ScanResultListener with a JPEG snapshot. stop needs
 * start to have run first, because cameraManager is only created there.
 */
package hik.common.bui.richscan.decode;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hik.common.bui.richscan.camera.AutoFocusListener;
import hik.common.bui.richscan.camera.CameraManager;

public class CameraScanner {

    private static final String TAG = "e";

    private CameraManager cameraManager;
    private ScanResultListener scanResultListener;
    /**
     * True from the start of startPreview until stop or a failed open; a DecodeTask checks it
     * before asking for another frame, so a decode that ends after stop does not restart the frame
     * loop.
     */
    private boolean previewing;
    private YuvDecoder decoder;
    private ScanCallback decoderCallback;

    public CameraScanner(ScanCallback callback) {
        decoderCallback = callback;
    }

    public void setScanResultListener(ScanResultListener l) {
        this.scanResultListener = l;
    }

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            new DecodeTask().execute(data);
        }
    };
    private AutoFocusListener emptyCallback = new AutoFocusListener() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };


    /**
     * Does nothing if the camera is already open. previewing is raised before opening and dropped
     * again if opening, the frame request, the torch or the autofocus request throws.
     */
    private void startPreview(SurfaceHolder holder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            previewing = true;
            cameraManager.openDriver(holder);
            cameraManager.requestPreviewFrame(previewCallback);
            cameraManager.setTorch(false);
            // Autofocus is requested with a callback that ignores its outcome.
            cameraManager.requestAutoFocus(emptyCallback);
        } catch (Exception e) {
            e.printStackTrace();
            previewing = false;
        }
    }

    public void start(SurfaceView surfaceView) {
        cameraManager = new CameraManager(surfaceView.getContext().getApplicationContext());
        decoderCallback.setCameraManager(cameraManager);
        decoder = new YuvDecoder(cameraManager, decoderCallback);
        startPreview(surfaceView.getHolder());
    }

    /**
     * previewing is cleared before the camera closes so that a decode finishing later will not
     * request another frame.
     */
    public void stop() {
        previewing = false;
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    private class DecodeTask extends AsyncTask<byte[], String, YuvDecoder.DecodeResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The decoder is created on the UI thread by start() for each new manager and reused
            // by every task until the next start.
            if (decoder == null) {
                decoder = new YuvDecoder(cameraManager, decoderCallback);
            }
        }

        @Override
        protected YuvDecoder.DecodeResult doInBackground(byte[]... params) {
            return decodeFrame(params);
        }

        @Override
        protected void onPostExecute(YuvDecoder.DecodeResult result) {
            handleResult(result);
        }

        protected void handleResult(YuvDecoder.DecodeResult result) {
            super.onPostExecute(result);
            // Both a null result (no luminance source could be built) and a result without a
            // barcode count as a miss. After a hit this class requests no further frame, so the
            // loop pauses, and a hit whose text is empty is not reported at all.
            if (result == null || result.getResult() == null) {
                if (previewing) {
                    cameraManager.requestPreviewFrame(previewCallback);
                }
            } else {
                String text = result.getResult().getText();
                if (!TextUtils.isEmpty(text) && scanResultListener != null) {
                    scanResultListener.onScanResult(text, result.getData());
                }
            }
        }

        /**
         * Only the first frame passed to execute is decoded.
         */
        protected YuvDecoder.DecodeResult decodeFrame(byte[]... params) {
            return decoder.decode(params[0]);
        }
    }

    public interface ScanResultListener {

        void onScanResult(String text, byte[] snap);
    }
}
