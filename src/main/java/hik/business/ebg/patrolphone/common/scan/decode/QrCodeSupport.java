/*
 * Runs the scan loop between the camera and the decoder. start creates a CameraManager2 from the
 * surface's application context, hands it to the viewfinder, opens the camera on the surface and
 * requests a preview frame. Each delivered frame starts a DecodeTask, which decodes it in the
 * background and, back on the UI thread, either requests another frame or passes the text to the
 * listener. After a decoded text no frame is requested here, and requestNextFrame resumes
 * scanning. stop clears the previewing flag and closes the camera.
 */
package hik.business.ebg.patrolphone.common.scan.decode;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import hik.business.ebg.patrolphone.common.scan.camera.CameraManager2;
import hik.business.ebg.patrolphone.common.scan.camera.CameraStateCallback;
import hik.business.ebg.patrolphone.common.scan.view.CameraManagerCallback;

/**
 * Description:二维码扫描支持
 */

 public class QrCodeSupport {
    private static final String TAG = "c";
    private SurfaceView surfaceView;

    private CameraManagerCallback viewfinder;
    private CameraManager2 cameraManager;
    private FrameDecoder decoder;
    /**
     * True from startPreview until stop or a failed open. It decides whether a frame that yields
     * nothing leads to another request.
     */
    private boolean previewing;

    private ScanResultListener scanResultListener;

    /**
     * 构造器
     *
     * @param viewfinder 取景器
     */
    public QrCodeSupport(CameraManagerCallback viewfinder) {
        this.viewfinder = viewfinder;
    }

    /**
     * 扫描结果监听
     *
     * @param scanResultListener 监听器
     */
    public void setScanResultListener(ScanResultListener scanResultListener) {
        this.scanResultListener = scanResultListener;
    }


    // 相机状态回调，不做处理
    private CameraStateCallback cameraCallback = new CameraStateCallback() {
        @Override
        public void onStateChanged(final boolean open, Camera camera) {
        }
    };

    /**
     * 开始解码
     *
     * @param holder
     */
    private void startPreview(SurfaceHolder holder) {
        // Returns early when the manager reports the camera already open, so the driver is not
        // opened twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            // Set before opening. Any exception in the steps below resets it, so that failed
            // decodes stop asking for frames.
            previewing = true;
            cameraManager.openDriver(holder);
            cameraManager.requestPreviewFrame(previewCallback);
            // 默认关闭
            cameraManager.setTorch(false);
            cameraManager.setCameraStateCallback(cameraCallback);
        } catch (Exception e) {
            e.printStackTrace();
            previewing = false;
        }
    }

    /**
     * 开始解码
     *
     * @param surfaceView SurfaceView
     */
    public void start(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // 初始化相机管理者
        cameraManager = new CameraManager2(surfaceView.getContext().getApplicationContext());
        // The viewfinder needs the manager to draw its framing rectangle and to reach the torch.
        viewfinder.setCameraManager(cameraManager);
        startPreview(surfaceView.getHolder());
    }

    /**
     * 停止解码
     */
    public void stop() {
        // Cleared first, so that a decode finishing after the camera closes does not request
        // another frame.
        previewing = false;
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    /**
     * 解码下一张图片
     */
    public void requestNextFrame() {
        // Does nothing before start has created a manager.
        CameraManager2 manager = cameraManager;
        if (manager != null) {
            manager.requestPreviewFrame(previewCallback);
        }
    }


    /**
     * 扫描回调
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Each delivered frame gets its own task, which receives the raw preview bytes.
            new DecodeTask().execute(data);
        }
    };


    /**
     * 描述:后台解码预览帧的任务
     */
    private class DecodeTask extends AsyncTask<byte[], Void, FrameDecoder.DecodeResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread. The decoder is built once, with the manager
            // current at that moment, and is reused by every later task.
            if (decoder == null) {
                decoder = new FrameDecoder(cameraManager, viewfinder);
            }
        }

        @Override
        protected FrameDecoder.DecodeResult doInBackground(byte[]... params) {
            return decodeFrame(params);
        }

        @Override
        protected void onPostExecute(FrameDecoder.DecodeResult decodeResult) {
            handleResult(decodeResult);
        }

        /**
         * 解码帧
         *
         * @param params byte[]
         * @return 返回对象
         */
        protected FrameDecoder.DecodeResult decodeFrame(byte[]... params) {
            // Returns null when the camera manager gives no luminance source for the frame.
            return decoder.decode(params[0]);
        }

        /**
         * 处理结果
         *
         * @param decodeResult 解码结果
         */
        protected void handleResult(FrameDecoder.DecodeResult decodeResult) {
            super.onPostExecute(decodeResult);

            // A missing source or an undecoded frame keeps the loop going while previewing is
            // true.
            if (decodeResult == null || decodeResult.getResult() == null) {
                if (previewing) {
                    cameraManager.requestPreviewFrame(previewCallback);
                }
                return;
            }

            String result = decodeResult.getResult().getText();
            // Empty text neither reaches the listener nor requests another frame.
            if (TextUtils.isEmpty(result)) {
                return;
            }

            // With no listener set, a decoded text is dropped.
            if (scanResultListener != null) {
                scanResultListener.onScanResult(result, decodeResult.getImageData());
            }
        }
    }

    /**
     * 描述:扫描结果监听
     */
    public interface ScanResultListener {
        /**
         * 扫描结果
         *
         * @param result 结果
         */
        void onScanResult(String result, byte[] bytes);
    }


}
