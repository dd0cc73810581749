/*
 * Draws a given drawable onto a target, or clears it.
 */
package com.hikvision.c_ebg_texture;

import android.graphics.drawable.Drawable;

public interface IPainter {
    void drawDrawable(Drawable drawable);

    void clear();
}
