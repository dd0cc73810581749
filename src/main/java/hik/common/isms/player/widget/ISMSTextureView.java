/*
 * A TextureView that turns touches into either electronic zoom or fisheye PTZ gestures. Each event
 * first goes to an optional outside GestureDetector, and when neither a zoom listener nor FEC PTZ
 * mode is set the view does nothing more with it. Otherwise a ScaleGestureDetector and a
 * one-finger drag drive the shared scale and offset fields. zoomBy and clampAndNotify keep that
 * state inside the view and report it as CustomRects to the zoom listener. In FEC PTZ mode, the
 * raw touch and focus positions go to the FEC listener instead and the zoom state is left alone.
 */
package hik.common.isms.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import hik.common.isms.player.bean.CustomRect;

/**
 * 播放画面：双指缩放与拖动做电子放大，鱼眼云台模式下把触摸交给鱼眼矫正
 */
public class ISMSTextureView extends TextureView {

    /**
     * Upper cap only. zoomBy lets scale fall below 1 and then resets the offsets.
     */
    private static final float MAX_SCALE = 8f;

    public interface OnZoomListener {
        /**
         * @param originalRect 画面区域
         * @param currentRect  放大后的内容区域（屏幕坐标）
         */
        void onZoomChange(CustomRect originalRect, CustomRect currentRect);
    }

    public interface OnZoomScaleListener {
        void onZoomScale(float scale);
    }

    public interface OnFECPTZActionListener {
        void onFECPTZActionDown(float x, float y);

        /**
         * @param isScale     是否双指缩放
         * @param scaleFactor 缩放系数
         * @param focusY      缩放中心 y
         * @param x           当前触点 x
         * @param y           当前触点 y
         */
        void onFECPTZActionMove(boolean isScale, float scaleFactor, float focusY, float x, float y);
    }

    /**
     * Fed events only when a zoom listener is set or FEC PTZ mode is on.
     */
    private final ScaleGestureDetector scaleDetector;
    /**
     * Set from outside. It sees every event before this view handles it, so its taps still work
     * while zooming.
     */
    private GestureDetector gestureDetector;
    private OnZoomListener zoomListener;
    private OnZoomScaleListener zoomScaleListener;
    private OnFECPTZActionListener fecPTZActionListener;
    private boolean fecPTZMode;
    /**
     * The content is drawn from (offsetX, offsetY) to (offsetX + width * scale, offsetY + height *
     * scale). After clamping, the offsets lie between the view size minus the scaled size and 0.
     */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    /**
     * The previous pointer position, used for drag deltas. It is updated on down and on every
     * move.
     */
    private float lastX;
    private float lastY;

    public ISMSTextureView(Context context) {
        this(context, null);
    }

    public ISMSTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In FEC mode a pinch goes out as a move with isScale true, with the focus point passed as
        // the touch point. Otherwise it zooms around the focus.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (fecPTZMode) {
                    if (fecPTZActionListener != null) {
                        fecPTZActionListener.onFECPTZActionMove(true, detector.getScaleFactor(), detector.getFocusY(),
                                detector.getFocusX(), detector.getFocusY());
                    }
                    return true;
                }
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
        // Removing the zoom listener drops back to the unzoomed state without telling
        // zoomScaleListener.
        if (listener == null) {
            scale = 1f;
            offsetX = 0;
            offsetY = 0;
        }
    }

    public void setOnZoomScaleListener(OnZoomScaleListener listener) {
        zoomScaleListener = listener;
    }

    public void setOnFECPTZActionListener(OnFECPTZActionListener listener) {
        fecPTZActionListener = listener;
    }

    public void setFECPTZMode(boolean fecPTZMode) {
        this.fecPTZMode = fecPTZMode;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Without zoom or FEC handling, the event counts as consumed whenever a gesture detector
        // is set. Otherwise it falls back to TextureView.
        if (zoomListener == null && !fecPTZMode) {
            return gestureDetector != null || super.onTouchEvent(event);
        }
        // Fed before the switch so that isInProgress already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (fecPTZMode && fecPTZActionListener != null) {
                    fecPTZActionListener.onFECPTZActionDown(lastX, lastY);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only single-finger moves outside a pinch are handled. Panning happens only when
                // zoomed in past 1.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (fecPTZMode) {
                        if (fecPTZActionListener != null) {
                            fecPTZActionListener.onFECPTZActionMove(false, 1f, 0, event.getX(), event.getY());
                        }
                    } else if (scale > 1f) {
                        offsetX += event.getX() - lastX;
                        offsetY += event.getY() - lastY;
                        clampAndNotify();
                    }
                }
                // Updated even when the move was ignored, so the first drag after a pinch measures
                // from the latest point rather than where the pinch began.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /** 以 (focusX, focusY) 为中心缩放 */
    void zoomBy(float factor, float focusX, float focusY) {
        // Example: scale 1 to 2 at focus (100, 50) with zero offsets gives ratio 2, offsetX = 100
        // - 100 * 2 = -100 and offsetY = -50. The content point under the fingers stays put.
        float newScale = Math.min(MAX_SCALE, scale * factor);
        // Below 1 there is no clamp and no zoom listener call. The next zoom computes its ratio
        // from this smaller scale.
        if (newScale < 1f) {
            scale = newScale;
            offsetX = 0;
            offsetY = 0;
            if (zoomScaleListener != null) {
                zoomScaleListener.onZoomScale(newScale);
            }
            return;
        }
        float ratio = newScale / scale;
        offsetX = focusX - (focusX - offsetX) * ratio;
        offsetY = focusY - (focusY - offsetY) * ratio;
        scale = newScale;
        if (zoomScaleListener != null) {
            zoomScaleListener.onZoomScale(scale);
        }
        clampAndNotify();
    }

    /**
     * Keeps the content covering the view. Example: width 400 at scale 2 limits offsetX to the
     * range -400 to 0.
     */
    private void clampAndNotify() {
        float width = getWidth();
        float height = getHeight();
        offsetX = Math.min(0, Math.max(width - width * scale, offsetX));
        offsetY = Math.min(0, Math.max(height - height * scale, offsetY));
        // Before layout the size is 0, which forces both offsets to 0 and skips the report.
        if (zoomListener != null && width > 0 && height > 0) {
            zoomListener.onZoomChange(new CustomRect(0, 0, width, height),
                    new CustomRect(offsetX, offsetY, offsetX + width * scale, offsetY + height * scale));
        }
    }
}
