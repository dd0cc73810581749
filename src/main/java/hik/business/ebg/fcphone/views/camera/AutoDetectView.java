/*
 * Shows a full-screen camera preview and, once its surface exists, opens the camera through the
 * CameraHelper singleton. It also arms a 1500 ms timer that reports autoCaptureSuccess to the
 * CameraManager listener. Surface callbacks drive the flow: surfaceCreated opens the camera on a
 * worker thread, onDetectReady starts the preview and reveals the tip and back button, and
 * surfaceDestroyed cancels any pending timer. Touches become tap-to-focus and pinch-to-zoom, both
 * passed to a CameraController. The screen ratio set in onMeasure is shared by every preview start
 * and camera switch.
 */
package hik.business.ebg.fcphone.views.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import hik.business.ebg.fcphone.R;
import hik.business.ebg.fcphone.utils.DisplayUtils;
import hik.business.ebg.fcphone.views.camera.controller.CameraController;
import hik.business.ebg.fcphone.views.camera.listener.CameraManager;
import hik.business.ebg.fcphone.views.camera.listener.ErrorListener;
import hik.business.ebg.fcphone.views.camera.listener.PictureCallback;
import hik.business.ebg.fcphone.views.camera.listener.ReturnListener;

public class AutoDetectView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener, CameraHelper.OpenCallback, PictureCallback {
    /**
     * Height divided by width of the display, set on the first measure and passed to every preview
     * start; 0 means not measured yet.
     */
    private float screenRatio = 0.0F;
    /**
     * Pinch step in pixels, one sixteenth of the screen width.
     */
    private int captureThreshold = 0;
    /**
     * True when the next two-finger move should record a new zoomBaseDistance instead of comparing
     * against the old one.
     */
    private boolean touchReady = true;
    private float zoomBaseDistance = 0;
    private TextView tipText;
    private ImageView backImage;
    private VideoView previewView;
    private TextView errorTipText;
    private ReturnListener returnListener;
    /**
     * No-argument Handler, bound to the looper of the thread that builds the view; onDetectReady
     * uses it to change view visibility.
     */
    final Handler handler = new Handler();
    private CameraManager autoDetectListener;
    /**
     * Holds the pending auto-capture; null when none is scheduled.
     */
    private Handler dismissHandler;
    private CameraController cameraController;


    public AutoDetectView(Context context) {
        this(context, null);
    }

    public AutoDetectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initConfig();
        this.initView();
    }

    private void initConfig() {
        // Float division, then truncation: 1080 / 16.0 = 67.5 is stored as 67.
        this.captureThreshold = (int)(DisplayUtils.getScreenWidth(this.getContext()) / 16.0F);
        this.cameraController = new CameraController(this.getContext(), this);
    }

    private void initView() {
        this.setWillNotDraw(false);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.ebg_fcphone_auto_detect_view, this);
        this.previewView = view.findViewById(R.id.video_preview);
        this.backImage = view.findViewById(R.id.image_back);
        this.tipText = view.findViewById(R.id.tv_tip);
        this.errorTipText = view.findViewById(R.id.tv_error_tip);
        // Registering for surface callbacks is what starts the camera, since surfaceCreated opens
        // it once the VideoView's surface exists.
        this.previewView.getHolder().addCallback(this);
        this.backImage.setOnClickListener(this);
    }

    public void setErrorTip(String tip) {
        this.errorTipText.setText(tip);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The switch branch cancels the pending auto-capture before switching and schedules a new
        // one afterwards, so the 1500 ms delay restarts for the new camera.
        if (id == R.id.image_switch) {
            this.cancelScheduledCapture();
            this.cameraController.switchCamera(this.previewView.getHolder(), this.screenRatio);
            this.scheduleAutoCapture();
        } else if (id == R.id.image_back && this.returnListener != null) {
            this.returnListener.onReturn();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        float screenHeight = displayMetrics.heightPixels;
        float screenWidth = displayMetrics.widthPixels;
        // Only the first measure sets the ratio, and later measures keep it; a 2340 by 1080 pixel
        // display gives about 2.17.
        if (this.screenRatio == 0.0F) {
            this.screenRatio = screenHeight / screenWidth;
        }

    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onDetectReady(final boolean ready) {
        // The preview starts on whatever thread calls back, while the visibility change is posted
        // to handler so views are touched on its thread.
        CameraHelper.getInstance().startPreview(this.previewView.getHolder(), this.screenRatio);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    AutoDetectView.this.tipText.setVisibility(View.VISIBLE);
                    AutoDetectView.this.backImage.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Type 4 stretches the preview to fill this layout before the controller restarts it with the
     * stored ratio.
     */
    public void startPreview() {
        this.setPreviewState(4);
        this.cameraController.restartPreview(this.previewView.getHolder(), this.screenRatio);
    }

    public void resetPreview() {
        this.setPreviewState(1);
    }

    /**
     * Opening the camera and arming the timer run on a new thread rather than on the thread
     * delivering the surface callback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        (new Thread(this::startAutoDetect)).start();
    }

    private void startAutoDetect() {
        // Opens camera index 0, whereas CameraView opens index 1.
        CameraHelper.getInstance().openCamera(this, 0);
        CameraHelper.getInstance().setCameraStateListener(this::onAutoDetectResult);
        // This runs on the worker thread, but the timer posts to the main looper, so
        // performAutoCapture still runs on the main thread.
        this.scheduleAutoCapture();
    }

    private void onAutoDetectResult(int type) {
        // Any nonzero state reveals the tip and back button; 0 leaves them as they are.
        if (type != 0) {
            this.tipText.setVisibility(View.VISIBLE);
            this.backImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        CameraHelper.getInstance().onSurfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        CameraHelper.getInstance().onSurfaceDestroyed();
        // Cancelling here keeps the timer from reporting a capture after the preview surface is
        // gone.
        this.cancelScheduledCapture();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A single-finger press focuses at the touch point, and the focus result goes to a
                // no-op callback.
                if (event.getPointerCount() == 1) {
                    this.focusAt(event.getX(), event.getY());
                }

                event.getPointerCount();
                break;
            case MotionEvent.ACTION_UP:
                // Lifting resets touchReady, so the next pinch records a fresh base distance.
                this.touchReady = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    this.touchReady = true;
                }

                if (event.getPointerCount() == 2) {
                    float firstFingerX = event.getX(0);
                    float firstFingerY = event.getY(0);
                    float secondFingerX = event.getX(1);
                    float secondFingerY = event.getY(1);
                    float currentDistance = (float)Math.sqrt(Math.pow(firstFingerX - secondFingerX, 2.0F) + Math.pow(firstFingerY - secondFingerY, 2.0F));
                    // The first two-finger move since a reset records the current finger spread as
                    // the base.
                    if (this.touchReady) {
                        this.zoomBaseDistance = (float)Math.sqrt(Math.pow(firstFingerX - secondFingerX, 2.0F) + Math.pow(firstFingerY - secondFingerY, 2.0F));
                        this.touchReady = false;
                    }

                    // Zoom only once the pinch has moved by at least one threshold step
                    float distanceDiff = (float) (((int)(currentDistance - this.zoomBaseDistance)) / this.captureThreshold);
                    // With a 67-pixel step and base 300, a spread of 400 gives (int)100 / 67 = 1,
                    // so zoom(100) is sent. A spread of 350 gives 50 / 67 = 0, so nothing is sent.
                    // A spread of 220 gives -80 / 67 = -1, so zoom(-80) is sent.
                    float distance = (float)Math.sqrt(Math.pow(firstFingerX - secondFingerX, 2.0F) + Math.pow(firstFingerY - secondFingerY, 2.0F)) - this.zoomBaseDistance;
                    if (distanceDiff != 0.0F) {
                        // After each zoom step the base is taken again on the next move, so each
                        // call carries only the change since the last step.
                        this.touchReady = true;
                        this.cameraController.zoom(distance);
                    }
                }
        }

        // Always consumes the event, so the later actions of the same gesture keep arriving here.
        return true;
    }

    @Override
    public boolean onTouchIntercept(float x, float y) {
        return true;
    }

    private void focusAt(float x, float y) {
        this.cameraController.focus(x, y, AutoDetectView::noOp);
    }

    private static void noOp() {

    }

    public void setAutoDetectListener(CameraManager listener) {
        this.autoDetectListener = listener;
    }

    public void setErrorListener(ErrorListener onErrorListener) {
        CameraHelper.getInstance().setErrorListener(onErrorListener);
    }

    public void setPreviewState(int type) {
        // Only type 4 acts; type 1, used by resetPreview, and any other value leave the layout
        // unchanged.
        if (type != 1 && type == 4) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            this.previewView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, boolean front) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow clears previewView, so a re-attach looks it up again in the
        // inflated layout.
        if (this.previewView == null) {
            this.previewView = this.findViewById(R.id.video_preview);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.previewView != null) {
            // Stops the VideoView and clears its completion and prepared listeners before the
            // field is nulled.
            this.previewView.stopPlayback();
            this.previewView.setOnCompletionListener(null);
            this.previewView.setOnPreparedListener(null);
            this.previewView = null;
        }

        super.onDetachedFromWindow();
    }

    public void scheduleAutoCapture() {
        // Any earlier timer is removed first, so repeated calls leave at most one pending capture.
        if (this.dismissHandler != null) {
            this.dismissHandler.removeCallbacksAndMessages(null);
            this.dismissHandler = null;
        }

        // Tied to the main looper explicitly, because startAutoDetect calls this from the camera
        // worker thread.
        this.dismissHandler = new Handler(Looper.getMainLooper());
        this.dismissHandler.postDelayed(this::performAutoCapture, 1500L);
    }

    private void performAutoCapture() {
        // Reports only when the context is an Activity that is not finishing and a listener is
        // set; otherwise the timer ends silently.
        if (this.getContext() instanceof Activity && !((Activity)this.getContext()).isFinishing() && this.autoDetectListener != null) {
            this.autoDetectListener.autoCaptureSuccess();
        }

    }

    private void cancelScheduledCapture() {
        if (this.dismissHandler != null) {
            this.dismissHandler.removeCallbacksAndMessages(null);
            this.dismissHandler = null;
        }

    }

    public void setReturnListener(ReturnListener listener) {
        this.returnListener = listener;
    }
}
