/*
 * Shows press-and-hold buttons for focal length, focus and aperture, plus a preset panel, over one
 * preview window. initViews routes every plus and minus button to this view's onTouch. showPanel
 * hides all four frames and then reveals the one chosen by index. A press turns the button's id
 * into a numeric code through getActionCode and sends a start move to the bound PreviewWindowView;
 * a release or cancel sends a stop with the same code. setCurrentItemView must run before any
 * touch, because onTouch and getActionCode use previewWindow without a null check.
 */
package hik.bussiness.isms.vmsphone.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import hik.bussiness.isms.vmsphone.R;
import hik.bussiness.isms.vmsphone.widget.window.WindowItemView;

public class PTZControlView extends FrameLayout implements View.OnTouchListener {

    /**
     * Null until setCurrentItemView is called; every touch and every action code uses this window.
     */
    private PreviewWindowView previewWindow;
    /**
     * The four panels that showPanel hides together before it shows the requested one.
     */
    private ViewGroup[] frames;
    private LinearLayout focalLengthFrame;
    private LinearLayout focusFrame;
    private LinearLayout apertureFrame;
    private PTZPresetView presetView;
    /**
     * May stay null; onTouch checks it before use.
     */
    private OnPtzControlViewTouchListener touchListener;

    public PTZControlView(Context context) {
        super(context);
        initViews();
    }

    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates the panel layout straight into this FrameLayout, so all the findViewById
        // lookups below search that content.
        inflate(getContext(), R.layout.vmsphone_window_ptz_control_content, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        setLayoutParams(params);

        ImageButton focalLengthAdd = findViewById(R.id.ptz_pop_focal_length_add);
        ImageButton focalLengthMinus = findViewById(R.id.ptz_pop_focal_length_subtract);
        focalLengthAdd.setOnTouchListener(this);
        focalLengthMinus.setOnTouchListener(this);
        focalLengthFrame = findViewById(R.id.ptz_pop_focal_length_frame);

        ImageButton focusAdd = findViewById(R.id.ptz_pop_focus_add);
        ImageButton focusMinus = findViewById(R.id.ptz_pop_focus_subtract);
        focusFrame = findViewById(R.id.ptz_pop_focus_frame);
        focusAdd.setOnTouchListener(this);
        focusMinus.setOnTouchListener(this);

        ImageButton apertureAdd = findViewById(R.id.ptz_pop_aperture_add);
        ImageButton apertureMinus = findViewById(R.id.ptz_pop_aperture_subtract);
        apertureFrame = findViewById(R.id.ptz_pop_aperture_frame);
        apertureAdd.setOnTouchListener(this);
        apertureMinus.setOnTouchListener(this);

        presetView = findViewById(R.id.ptz_pop_preset_frame);

        // Built after every lookup so the array holds the views that were found, not nulls.
        frames = new ViewGroup[]{focalLengthFrame, focusFrame, apertureFrame, presetView};
    }

    public void setCurrentItemView(WindowItemView view) {
        // The cast throws ClassCastException if the item is not a PreviewWindowView.
        previewWindow = (PreviewWindowView) view;
        // The preset panel is handed the same window, so presets act on the camera this panel
        // controls.
        presetView.setCurrentItemView(previewWindow);
    }

    public void setOnPtzControlViewTouchListener(OnPtzControlViewTouchListener listener) {
        touchListener = listener;
    }

    /**
     * idx 1 to 4 picks focal length, focus, aperture or presets; any other value leaves all four
     * panels hidden.
     */
    public void showPanel(int idx) {
        for (ViewGroup frame : frames) {
            frame.setVisibility(View.GONE);
        }

        // postValue is applied later on the main thread. For panels 1 to 3 the observer has
        // already been removed when the value lands, so the listener is not told. For panel 4 the
        // observer is added again below before then, so it receives VISIBLE.
        presetView.getPresetViewVisibilityLiveData().postValue(View.VISIBLE);
        // Detaching on every call means the visibility listener hears preset changes only while
        // panel 4 is the chosen panel.
        presetView.getPresetViewVisibilityLiveData().removeObserver(presetVisibilityObserver);

        // 1: 焦距, 2: 调焦, 3: 光圈, 4: 预置点
        switch (idx) {
            case 1:
                focalLengthFrame.setVisibility(View.VISIBLE);
                break;
            case 2:
                focusFrame.setVisibility(View.VISIBLE);
                break;
            case 3:
                apertureFrame.setVisibility(View.VISIBLE);
                break;
            case 4:
                presetView.setVisibility(View.VISIBLE);
                // observeForever has no lifecycle owner, so the observer stays attached until the
                // next showPanel call removes it.
                presetView.getPresetViewVisibilityLiveData().observeForever(presetVisibilityObserver);
                presetView.refreshPresets(true);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the window is auto-scanning, the listener is told first, and the move below is
        // still sent.
        if (previewWindow.isAutoScanning()) {
            if (touchListener != null) {
                touchListener.onPtzControlTouched(v, previewWindow);
            }
        }

        // Press starts the motion and release or a cancelled gesture stops it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //焦距，调焦和光圈相加减，开始
            int action = getActionCode(v.getId(), 0);
            // Example: pressing the focus-plus button gives code 13, so this sends ptzMove(0, 13).
            // Releasing it later sends ptzMove(1, 13).
            previewWindow.ptzMove(0, action);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            //焦距，调焦和光圈相加减，停止
            int action = getActionCode(v.getId(), 1);
            previewWindow.ptzMove(1, action);
        }
        // Returning false does not consume the event, so the button still handles it itself, for
        // example to show its pressed state.
        return false;
    }

    /**
     * type 0 means start and type 1 means stop. The result is 11 to 16 for the six buttons, or 0
     * with no side effects for any other id. Only a start reports a log action. Only the
     * focal-length buttons also drive the gesture view's animation, passing false on start and
     * true on stop.
     */
    public int getActionCode(int viewId, int type) {
        int action = 0;
        if (viewId == R.id.ptz_pop_focal_length_add) {
            action = 11;
            if (type == 0) {
                //开始
                previewWindow.setGestureViewShowFocalLengthAnimation(false, 11);
                previewWindow.reportAction("log.action.zoomIn.displayName", "");
            } else if (type == 1) {
                //停止
                previewWindow.setGestureViewShowFocalLengthAnimation(true, 11);
            }
        } else if (viewId == R.id.ptz_pop_focal_length_subtract) {
            action = 12;
            if (type == 0) {
                //开始
                previewWindow.setGestureViewShowFocalLengthAnimation(false, 12);
                previewWindow.reportAction("log.action.zoomOut.displayName", "");
            } else if (type == 1) {
                //停止
                previewWindow.setGestureViewShowFocalLengthAnimation(true, 12);
            }
        } else if (viewId == R.id.ptz_pop_focus_add) {
            action = 13;
            if (type == 0) {
                //开始
                previewWindow.reportAction("log.action.zoomInFocalPoint.displayName", "");
            }
        } else if (viewId == R.id.ptz_pop_focus_subtract) {
            action = 14;
            if (type == 0) {
                //开始
                previewWindow.reportAction("log.action.zoomOutFocalPoint.displayName", "");
            }
        } else if (viewId == R.id.ptz_pop_aperture_add) {
            action = 15;
            if (type == 0) {
                //开始
                previewWindow.reportAction("log.action.enlargeAperture.displayName", "");
            }
        } else if (viewId == R.id.ptz_pop_aperture_subtract) {
            action = 16;
            if (type == 0) {
                //开始
                previewWindow.reportAction("log.action.narrowAperture.displayName", "");
            }
        }
        return action;
    }

    public interface OnPtzControlViewTouchListener {
        void onPtzControlTouched(View view, PreviewWindowView windowView);
    }

    /**
     * Optional; the observer below checks it for null before forwarding.
     */
    private OnPresetVisibilityListener presetVisibilityListener;

    public void setOnPresetViewVisibilityChangeListener(OnPresetVisibilityListener listener) {
        this.presetVisibilityListener = listener;
    }

    /**
     * Forwards each preset visibility value to the listener, while showPanel has this observer
     * attached.
     */
    private Observer<Integer> presetVisibilityObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer visibility) {
            if (presetVisibilityListener != null) {
                presetVisibilityListener.onPresetVisibilityChanged(visibility);
            }
        }
    };

    public interface OnPresetVisibilityListener {
        void onPresetVisibilityChanged(int visibility);
    }
}
