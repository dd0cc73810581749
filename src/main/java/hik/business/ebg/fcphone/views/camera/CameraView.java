/*
 * Hosts the manual photo screen: a VideoView preview, back and switch buttons, a flash button with
 * an auto/on/off menu, and a CaptureLayout for the shutter. When the surface is created, a worker
 * thread opens the camera through CameraHelper and subscribes onStateChange. onDetectReady then
 * starts the preview and sets the flash button according to FaceConfig. A shutter press shows the
 * shared loading dialog and calls capture on the CameraController, and onPictureTaken confirms the
 * capture 100 ms later. flashMode lives here and is pushed to the controller by updateFlashMode
 * whenever it changes or the camera reports state 0.
 */
package hik.business.ebg.fcphone.views.camera;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.fcphone.R;
import hik.business.ebg.fcphone.internal.entity.FaceConfig;
import hik.business.ebg.fcphone.utils.CropException;
import hik.business.ebg.fcphone.utils.DisplayUtils;
import hik.business.ebg.fcphone.utils.FaceLogger;
import hik.business.ebg.fcphone.views.camera.controller.CameraController;
import hik.business.ebg.fcphone.views.camera.listener.ErrorListener;
import hik.business.ebg.fcphone.views.camera.listener.PictureCallback;
import hik.business.ebg.fcphone.views.camera.listener.ReturnListener;
import hik.business.ebg.fcphone.views.camera.listener.JCameraListener;
import hik.business.ebg.fcphone.views.photo.LoadingDialog2;

/**
 * Camera screen with a flash menu, pinch zoom, tap focus and a capture button; picture bytes
 * arrive in onPictureTaken and reach the JCameraListener in onStateChanged(1).
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback, View.OnClickListener, CameraHelper.OpenCallback, PictureCallback {
    private ImageView backView;
    private ImageView switchView;
    private ImageView flashView;
    private VideoView previewView;
    private JCameraListener takeListener;
    private CaptureLayout captureLayout;
    private LinearLayout lightingLayout;
    private TextView closeView;
    private TextView openView;
    private TextView autoView;
    private TextView tipView;
    private ReturnListener returnListener;
    /**
     * Set by onPictureTaken and read by onStateChanged(1); it is never cleared, so it keeps the
     * last picture.
     */
    private byte[] pictureData;
    // 33 = auto, 34 = on, 35 = off
    private int flashMode = 33;
    /**
     * Height over width of the display, fixed at the first measure and passed to preview starts
     * and camera switches.
     */
    private float screenRatio = 0.0F;
    /**
     * Pinch step of one sixteenth of the screen width, so a 1080-pixel-wide screen gives 67.
     */
    private int captureThreshold = 0;
    private boolean touchReady = true;
    private float zoomBaseDistance = 0;
    /**
     * No-argument Handler bound to the constructing thread's looper; onDetectReady posts flash
     * icon changes through it.
     */
    final Handler handler = new Handler();
    private CameraController cameraController;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initConfig();
        this.initView();
    }

    private void initConfig() {
        this.captureThreshold = (int)(DisplayUtils.getScreenWidth(this.getContext()) / 16.0F);
        this.cameraController = new CameraController(this.getContext(), this);
    }

    private void initView() {
        this.setWillNotDraw(false);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.ebg_fcphone_camera_view, this);
        this.previewView = view.findViewById(R.id.video_preview);
        this.backView = view.findViewById(R.id.image_back);
        this.switchView = view.findViewById(R.id.image_switch);
        this.flashView = view.findViewById(R.id.image_flash);
        this.captureLayout = view.findViewById(R.id.capture_layout);
        this.lightingLayout = view.findViewById(R.id.ll_lighting);
        this.closeView = view.findViewById(R.id.tv_close);
        this.openView = view.findViewById(R.id.tv_open);
        this.autoView = view.findViewById(R.id.tv_auto);
        this.tipView = view.findViewById(R.id.tv_tip);
        this.previewView.getHolder().addCallback(this);
        this.switchView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.flashView.setOnClickListener(this);
        this.autoView.setOnClickListener(this);
        this.openView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.captureLayout.setCaptureListener(this::onCaptureClick);
        // Applies the default auto mode at build time, so the icon, the highlighted label and the
        // controller's flash mode agree before any tap.
        this.updateFlashMode();
    }

    private void onCaptureClick() {
        FaceLogger.logDebug("正在拍照");
        // The loading dialog appears before capture starts, and this method dismisses it only when
        // capture throws a CropException.
        LoadingDialog2.getInstance().showLoading(this.getContext(),  this.getContext().getString(R.string.ebg_fcphone_string_please_wait));
        // Blocks further shutter presses; setCaptureLayoutClickable can enable the layout again.
        this.captureLayout.setClickable(false);
        try {
            this.cameraController.capture();
        } catch (CropException exception) {
            exception.printStackTrace();
            FaceLogger.logDebug("拍照异常结束");
            // The exception message is shown in a message dialog, and then the loading dialog is
            // dismissed.
            MessageDialogHelper.with(this.getContext()).setMessage(exception.getMessage()).show();
            LoadingDialog2.getInstance().dismissLoading();
        }

    }

    /**
     * Hiding uses INVISIBLE, so the menu keeps its layout space. Opening the menu removes the tip
     * and back button with GONE, and the switch button is visible either way.
     */
    private void setFlashMenuHidden(boolean hidden) {
        if (hidden) {
            this.lightingLayout.setVisibility(INVISIBLE);
            this.tipView.setVisibility(VISIBLE);
            this.backView.setVisibility(VISIBLE);
            this.switchView.setVisibility(VISIBLE);
        } else {
            this.lightingLayout.setVisibility(VISIBLE);
            this.tipView.setVisibility(GONE);
            this.backView.setVisibility(GONE);
            this.switchView.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_switch) {
            // Switches with the same stored ratio used for preview starts.
            this.cameraController.switchCamera(this.previewView.getHolder(), this.screenRatio);
        } else if (id == R.id.image_back) {
            if (this.returnListener != null) {
                this.returnListener.onReturn();
            }
        } else if (id == R.id.image_flash) {
            // The flash button toggles the menu: if the menu is visible it closes, otherwise it
            // opens.
            if (this.lightingLayout.getVisibility() == VISIBLE) {
                this.setFlashMenuHidden(true);
            } else {
                this.setFlashMenuHidden(false);
            }
        } else if (id == R.id.tv_auto) {
            // Each menu choice stores its mode, closes the menu and calls updateFlashMode to push
            // the mode to the controller.
            this.flashMode = 33;
            this.setFlashMenuHidden(true);
            this.updateFlashMode();
        } else if (id == R.id.tv_open) {
            this.flashMode = 34;
            this.setFlashMenuHidden(true);
            this.updateFlashMode();
        } else if (id == R.id.tv_close) {
            this.flashMode = 35;
            this.setFlashMenuHidden(true);
            this.updateFlashMode();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        float screenHeight = displayMetrics.heightPixels;
        float screenWidth = displayMetrics.widthPixels;
        // First measure only; a 2340 by 1080 display gives about 2.17.
        if (this.screenRatio == 0.0F) {
            this.screenRatio = screenHeight / screenWidth;
        }

    }

    @Override
    public void onDetectReady(boolean isReady) {
        // The preview starts first, and updateFlashIcon is then posted so its view changes happen
        // on the handler's thread.
        CameraHelper.getInstance().startPreview(this.previewView.getHolder(), this.screenRatio);
        this.handler.post(() -> {
            this.updateFlashIcon(isReady);
        });
    }

    /**
     * The flash button and its menu are hidden only when sampleSize is 1 and ready is true;
     * otherwise the button is shown.
     */
    private void updateFlashIcon(boolean ready) {
        if (FaceConfig.getInstance().sampleSize == 1) {
            if (ready) {
                this.flashView.setVisibility(GONE);
                this.lightingLayout.setVisibility(INVISIBLE);
                this.tipView.setVisibility(VISIBLE);
                this.backView.setVisibility(VISIBLE);
            } else {
                this.flashView.setVisibility(VISIBLE);
            }
        } else {
            this.flashView.setVisibility(VISIBLE);
        }

    }

    public void startPreview() {
        // Stretches the preview and resets the capture layout, gives the helper the switch button,
        // then restarts the preview with the stored ratio.
        this.setPreviewState(4);
        CameraHelper.getInstance().setSwitchView(this.switchView);
        this.cameraController.restartPreview(this.previewView.getHolder(), this.screenRatio);
    }

    public void resetPreview() {
        // Type 1 leaves the layout alone but still resets the capture layout, as every
        // setPreviewState call does.
        this.setPreviewState(1);
    }

    /**
     * Opening the camera and subscribing to state changes run on a new thread rather than on the
     * thread delivering the surface callback.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        (new Thread(this::registerCameraListeners)).start();
    }

    private void registerCameraListeners() {
        // Opens camera index 1, whereas AutoDetectView opens index 0.
        CameraHelper.getInstance().openCamera(this, 1);
        CameraHelper.getInstance().setCameraStateListener(this::onStateChange);
    }

    private void onStateChange(int type) {
        // A nonzero state hides the flash button and its menu and shows the tip and back button.
        // State 0 shows the flash button and sends the current flashMode to the controller again.
        if (type != 0) {
            this.flashView.setVisibility(GONE);
            this.lightingLayout.setVisibility(INVISIBLE);
            this.tipView.setVisibility(VISIBLE);
            this.backView.setVisibility(VISIBLE);
        } else {
            this.flashView.setVisibility(VISIBLE);
            this.updateFlashMode();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        CameraHelper.getInstance().onSurfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        CameraHelper.getInstance().onSurfaceDestroyed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() == 1) {
                    // A single-finger press focuses at the touch point, and the focus result goes
                    // to a no-op callback.
                    this.focusAt(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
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
                    // The first two-finger move since a reset records the spread as the base
                    // distance.
                    if (this.touchReady) {
                        this.zoomBaseDistance = (float)Math.sqrt(Math.pow(firstFingerX - secondFingerX, 2.0F) + Math.pow(firstFingerY - secondFingerY, 2.0F));
                        this.touchReady = false;
                    }

                    // Zoom only once the pinch has moved by at least one threshold step
                    float distanceDiff = (float) (((int)(currentDistance - this.zoomBaseDistance)) / this.captureThreshold);
                    // With a 67-pixel step and base 300, a spread of 380 gives (int)80 / 67 = 1,
                    // so zoom(80) is sent; a spread of 360 gives 0, so nothing is sent.
                    float distance = (float)Math.sqrt(Math.pow(firstFingerX - secondFingerX, 2.0F) + Math.pow(firstFingerY - secondFingerY, 2.0F)) - this.zoomBaseDistance;
                    if (distanceDiff != 0.0F) {
                        // Re-baselines on the next move, so each zoom call carries only the change
                        // since the previous step.
                        this.touchReady = true;
                        this.cameraController.zoom(distance);
                    }
                }
        }

        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean onTouchIntercept(float x, float y) {
        // While the flash menu is open, any intercepted touch closes it and returns false.
        if (this.lightingLayout.getVisibility() == VISIBLE) {
            this.setFlashMenuHidden(true);
            return false;
        } else {
            // Otherwise the result is true only at or above the capture layout's top edge: with
            // top 1800, y 1800 gives true and y 1801 gives false.
            return !(y > this.captureLayout.getTop());
        }
    }

    private void focusAt(float x, float y) {
        this.cameraController.focus(x, y, CameraView::noOp);
    }

    private static void noOp() {

    }

    public void setTakeListener(JCameraListener takeListener) {
        this.takeListener = takeListener;
    }

    public void setErrorListener(ErrorListener onErrorListener) {
        CameraHelper.getInstance().setErrorListener(onErrorListener);
    }

    public void setPreviewState(int type) {
        // Only type 4 changes the layout params; other types skip straight to the reset.
        if (type != 1 && type == 4) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            this.previewView.setLayoutParams(layoutParams);
        }

        // Runs for every type, so resetPreview also returns the capture layout to its start state.
        this.captureLayout.resetCaptureState();
    }

    @Override
    public void onStateChanged(int stateType) {
        // Any state change closes the flash menu first.
        this.setFlashMenuHidden(true);
        // Other states skip the take listener, and all states end with resetCaptureState.
        if (stateType == 1) {
            FaceLogger.logDebug("拍照结束");
            if (this.takeListener != null) {
                this.takeListener.captureSuccess(this.pictureData);
            }
        }

        this.captureLayout.resetCaptureState();
    }

    @Override
    public void onPictureTaken(byte[] data, boolean front) {
        // The bytes are kept for onStateChanged(1), and confirmCapture follows 100 ms later
        // through a Handler built on the calling thread, which must therefore have a Looper.
        this.pictureData = data;
        (new Handler()).postDelayed(this::stopCapture, 100L);
    }

    private void stopCapture() {
        this.cameraController.confirmCapture();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the VideoView and clears its completion and prepared listeners before dropping the
        // reference.
        if (this.previewView != null) {
            this.previewView.stopPlayback();
            this.previewView.setOnCompletionListener(null);
            this.previewView.setOnPreparedListener(null);
            this.previewView = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * All three labels go back to white before the selected one is
     * highlighted; an unknown mode leaves all white and sends nothing to the controller.
     */
    private void updateFlashMode() {
        this.openView.setTextColor(Color.WHITE);
        this.closeView.setTextColor(Color.WHITE);
        this.autoView.setTextColor(Color.WHITE);
        // Example: flashMode 34 shows the on icon, sends "on" to the controller and turns the open
        // label blue.
        switch(this.flashMode) {
            case 33:
                this.flashView.setImageResource(R.mipmap.ebg_fcphone_flash_auto);
                this.cameraController.setFlashMode("auto");
                this.autoView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.ebg_fcphone_color_blue_enable));
                break;
            case 34:
                this.flashView.setImageResource(R.mipmap.ebg_fcphone_flash_on);
                this.cameraController.setFlashMode("on");
                this.openView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.ebg_fcphone_color_blue_enable));
                break;
            case 35:
                this.flashView.setImageResource(R.mipmap.ebg_fcphone_flash_off);
                this.cameraController.setFlashMode("off");
                this.closeView.setTextColor(ContextCompat.getColor(this.getContext(), R.color.ebg_fcphone_color_blue_enable));
        }

    }

    /**
     * Lets the host enable the shutter again after onCaptureClick has disabled it.
     */
    public void setCaptureLayoutClickable(boolean isClickable) {
        this.captureLayout.setClickable(isClickable);
    }

    public void setCaptureLayoutVisible(int visibility) {
        this.captureLayout.setVisibility(visibility);
    }

    public void setReturnListener(ReturnListener returnListener) {
        this.returnListener = returnListener;
    }
}
