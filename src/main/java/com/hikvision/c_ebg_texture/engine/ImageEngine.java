package com.hikvision.c_ebg_texture.engine;

import android.content.Context;

import com.hikvision.c_ebg_texture.IPainter;
import com.hikvision.c_ebg_texture.ImageRequest;

public interface ImageEngine {

    /**
     * Callers must match this exact text to refer to the engine.
     */
    String IMAGE_ENGINE = "c_ebg_texture_image_engine";

    /**
     * Nothing is returned; the image reaches the caller only through the painter.
     */
    void fetch(Context context, ImageRequest imageRequest, IPainter painter);

    void clearMemory(Context context);

}
