package com.hikvision.c_ebg_texture.engine;

import android.content.Context;

import com.hikvision.c_ebg_texture.ImageLoadCallback;
import com.hikvision.c_ebg_texture.ImageRequest;

public interface ImageEngine {

    /**
     * Callers must match this exact text to refer to the engine.
     */
    String IMAGE_ENGINE = "c_ebg_texture_image_engine";

    /**
     * Nothing is returned; the image reaches the caller only through the callback.
     */
    void loadImage(Context context, ImageRequest imageRequest, ImageLoadCallback callback);

    void clearMemory(Context context);

}
