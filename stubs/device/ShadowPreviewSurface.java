/*
 * Stand-in for the display surface of a camera preview (the VideoView that the face capture
 * shows its camera on) under Robolectric, registered in robolectric.properties: once the view is
 * in a window its surface counts as made, so the holder's callbacks hear surfaceCreated and
 * surfaceChanged as on a phone; ShadowCameraDevice finds the view of a holder to show its frame.
 */
package device;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(VideoView.class)
public class ShadowPreviewSurface extends ShadowVideoView {
    private static final Map<SurfaceHolder, View> VIEWS = new WeakHashMap<>();

    @RealObject
    private VideoView view;

    static View viewOf(SurfaceHolder holder) {
        return holder == null ? null : VIEWS.get(holder);
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach sends created and changed; unlike a real surface, detach never sends
        // surfaceDestroyed.
        SurfaceHolder holder = getFakeSurfaceHolder();
        VIEWS.put(holder, view);
        view.post(() -> {
            for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        });
    }
}
