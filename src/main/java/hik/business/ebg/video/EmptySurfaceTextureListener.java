/*
 * Implements every TextureView surface callback with an empty body, so a subclass overrides only
 * the events it needs.
 */
package hik.business.ebg.video;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/** A surface listener that does nothing; subclasses override the events they need. */
public class EmptySurfaceTextureListener implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells TextureView to release the SurfaceTexture itself; a subclass that
        // keeps using the texture must override this and return false.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
