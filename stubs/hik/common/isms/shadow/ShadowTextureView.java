/*
 * Stand-in for the device's hardware renderer behind android.view.TextureView: Robolectric draws
 * in software, so a TextureView never gets the SurfaceTexture that a device's first hardware draw
 * makes. This Robolectric shadow (listed in robolectric.properties) gives each view one at the
 * first frame after it is attached, and tells its listener (onSurfaceTextureAvailable), as a
 * device does; detaching destroys it as TextureView itself does. Nothing is drawn on it.
 */
package hik.common.isms.shadow;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TextureView.class)
public class ShadowTextureView extends org.robolectric.shadows.ShadowTextureView {

    @Implementation
    protected void onAttachedToWindow() {
        TextureView view = (TextureView) realView;
        reflector(TextureViewReflector.class, view).onAttachedToWindow();
        view.post(() -> {
            if (!view.isAttachedToWindow() || view.getSurfaceTexture() != null) {
                return;
            }
            // Made after attach even if hidden or unsized; a device makes it only at a hardware
            // draw.
            SurfaceTexture surface = new SurfaceTexture(false);
            view.setSurfaceTexture(surface);
            TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
            if (listener != null) {
                listener.onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
            }
        });
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onAttachedToWindow();
    }
}
