/*
 * Shows a padded horizontal pair of zoom buttons and turns press and release on each into start
 * and stop calls on a ZoomActionListener. The view registers itself as the touch listener of both
 * buttons. A held button therefore produces one start call on press and one stop call on release
 * or cancel.
 */
package hik.business.ebg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import hik.business.ebg.video.R;

public class ZoomView extends LinearLayout implements View.OnTouchListener {
   private ZoomActionListener zoomActionListener;
   View zoomInView;
   View zoomOutView;
    public ZoomView(Context context) {
        this(context, null);
    }
    public ZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ebg_video_zoom_view, this);
       setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
       setBackgroundResource(R.drawable.ebg_video_v_bg_round);
       setOrientation(HORIZONTAL);
       // Converts 10 dp to pixels, rounded to the nearest, for equal padding on all sides.
       int padding = (int) (context.getResources().getDisplayMetrics().density * 10 + 0.5f);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        setFocusable(true);
       zoomInView = findViewById(R.id.iv_zoom_in);
       zoomInView.setOnTouchListener(this);
       zoomOutView = findViewById(R.id.iv_zoom_out);
       zoomOutView.setOnTouchListener(this);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener the event is not consumed, so the buttons fall back to their own
        // touch handling.
        if (zoomActionListener == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing zoomOutView reports onZoomIn and pressing zoomInView reports onZoomOut.
                // The release branch keeps the same pairing, so each start is matched by a stop on
                // the same method.
                if (v == zoomOutView) {
                   zoomActionListener.onZoomIn(true);
                } else if (v == zoomInView) {
                   zoomActionListener.onZoomOut(true);
                }
                break;
            // ACTION_CANCEL is handled like ACTION_UP, so a cancelled gesture also sends the stop call.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (v == zoomOutView) {
                   zoomActionListener.onZoomIn(false);
                } else if (v == zoomInView) {
                   zoomActionListener.onZoomOut(false);
                }
                break;
        }
        // Returning true consumes every event once a listener is set, which keeps the later move
        // and up events of the gesture coming to this listener.
        return true;
    }
    public ZoomActionListener getZoomAction() {
        return zoomActionListener;
    }
    public void setZoomAction(ZoomActionListener zoomActionListener) {
       this.zoomActionListener = zoomActionListener;
    }
    public interface ZoomActionListener {
        void onZoomIn(boolean isStart);
        void onZoomOut(boolean isStart);
    }
}
