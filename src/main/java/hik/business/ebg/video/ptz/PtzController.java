/*
 * Sends PTZ commands and selection-zoom rectangles to a PreviewWindowPresenter. Both paths proceed
 * only while the presenter reports player status 3, and otherwise show a dialog. A SelZoomView
 * bound through bindZoomView gets this object as its touch listener: a drag draws a selection box,
 * and release sends the box scaled to 0..255. Preset calls take the camera, the point and a
 * callback.
 */
package hik.business.ebg.video.ptz;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import hik.business.bbg.hipublic.widget.message.MessageDialogHelper;
import hik.business.ebg.video.PtzGuideStore;
import hik.business.ebg.video.R;
import hik.business.ebg.video.bean.CameraInfo;
import hik.business.ebg.video.widget.PresetView;
import hik.business.ebg.video.widget.SelZoomView;
import hik.common.isms.vmslogic.player.PreviewWindowPresenter;

import java.util.List;

@SuppressWarnings("all")
public class PtzController implements View.OnTouchListener
{

    private Context context;

    private SelZoomView selZoomView;

    private float touchDownX, touchDownY;

    private final PtzGuideStore settings;

    private LruCache<String, List<PresetView.PresetPoint>> presetCache;

    // 预览窗口对象
    private PreviewWindowPresenter presenter;


    /**
     * The context is kept for showing the not-playing dialog.
     */
    public PtzController(@NonNull Context context)
    {
        this.context = context;
        this.presetCache = new LruCache<>(30);
        this.settings = PtzGuideStore.getInstance();
    }

    public void setPresenter(PreviewWindowPresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * The view must be non-null, since it is dereferenced at once; a later call replaces the
     * stored view.
     */
    public void bindZoomView(SelZoomView selZoomView)
    {
        this.selZoomView = selZoomView;
        this.selZoomView.setOnTouchListener(this);
    }

    /**
     * Does nothing until a zoom view has been bound.
     */
    public void setZoomVisible(boolean visible)
    {
        if (selZoomView == null)
        {
            return;
        }
        selZoomView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * pressed: 0 starts the command, 1 stops it; player status 3 means playing
     */
    public void sendPtzCommand(final CameraInfo cameraInfo, int action, int pressed)
    {
        if (presenter == null || presenter.getPlayerStatus() != 3)
        {
            MessageDialogHelper.with(context).setMessage(R.string.ebg_video_not_playing2).show();
            return;
        }
        // The presenter takes the press value first, then the command code, then a fixed 3.
        presenter.ptzControl(pressed, action, 3);
    }

    public void sendSelZoom(int startX, int startY, int endX, int endY)
    {
        Log.i("PTZController", "sendPtzSelZoom: " + startX + "," + startY + "," + endX + "," + endY);


        // Uses the same playing check as sendPtzCommand, so no rectangle is sent unless the
        // preview is playing.
        if (presenter == null || presenter.getPlayerStatus() != 3)
        {
            MessageDialogHelper.with(context).setMessage(R.string.ebg_video_not_playing2).show();
            return;
        }
        presenter.sendPtzSelZoom(startX, startY, endX, endY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        Log.i("PTZController", "onTouch: " + event);
        switch (action)
        {
            // Returning true on down is what makes the view deliver the later move and up events
            // of this gesture.
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // The box is cleared before sending. Each corner is divided by the view size and
                // multiplied by 255: on a 1000 px wide view, x 250 becomes 63, because 63.75 is
                // truncated. Coordinates are not clamped, so a finger released outside the view
                // gives values outside 0..255.
                selZoomView.hideSelection();
                // selection corners scaled to 0..255
                sendSelZoom((int) (touchDownX / selZoomView.getWidth() * 255), (int) (touchDownY / selZoomView.getHeight() * 255),
                    (int) (event.getX() / selZoomView.getWidth() * 255), (int) (event.getY() / selZoomView.getHeight() * 255));
                return true;
            case MotionEvent.ACTION_MOVE:
                selZoomView.setSelection(touchDownX, touchDownY, event.getX(), event.getY());
                return true;
            default:
                return false;
        }
    }


    @Nullable
    public List<PresetView.PresetPoint> getPresets(CameraInfo cameraInfo)
    {
        // A null camera yields no presets.
        if (cameraInfo == null)
        {
            return null;
        }
        return null;
    }

    public void savePreset(CameraInfo cameraInfo, @NonNull PresetView.PresetPoint presetPoint, @NonNull PtzCallback ptzCallback)
    {
    }

    public void modifyPreset(CameraInfo cameraInfo, @NonNull PresetView.PresetPoint presetPoint, @NonNull PtzCallback ptzCallback)
    {
    }

    public void addPreset(final CameraInfo cameraInfo, @NonNull PresetView.PresetPoint presetPoint, @NonNull final PtzCallback ptzCallback)
    {
    }

    public void deletePreset(CameraInfo cameraInfo, @NonNull PresetView.PresetPoint presetPoint,
                             @NonNull final PtzCallback ptzCallback)
    {
    }
}
