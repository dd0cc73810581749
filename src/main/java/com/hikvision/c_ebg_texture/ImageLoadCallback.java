/*
 * Receives an engine's loaded drawable; the plugin treats null as failure.
 */
package com.hikvision.c_ebg_texture;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onDrawableLoaded(Drawable drawable);
}
