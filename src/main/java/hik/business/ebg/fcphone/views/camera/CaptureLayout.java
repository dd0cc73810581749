/*
 * Builds the bottom bar around one square CaptureButton and passes the capture listener and the
 * reset straight through to it, so callers never handle the button itself.
 */
package hik.business.ebg.fcphone.views.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import hik.business.ebg.fcphone.views.camera.listener.CaptureListener;

/**
 * The bottom bar of the camera view holding the capture button.
 */
public class CaptureLayout extends FrameLayout {

    private final CaptureButton captureButton;

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 72 dp converted to pixels: at density 3.0 the button is 216 px wide and high, and the
        // int cast drops any fraction.
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        captureButton = new CaptureButton(context, size);
        addView(captureButton, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setCaptureListener(CaptureListener listener) {
        captureButton.setCaptureListener(listener);
    }

    /** Makes the button ready for the next capture. */
    public void resetCaptureState() {
        captureButton.resetState();
    }
}
