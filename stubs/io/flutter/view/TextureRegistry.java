// Stand-in for the Flutter engine's texture registry (io.flutter.view.TextureRegistry): hands out
// SurfaceTextures with ids that plugins draw into. No Flutter renderer shows them.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {

    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
