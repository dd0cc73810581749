/*
 * Implements the image engine with Glide. Each request loads into a one-off CustomTarget, whose
 * callbacks hand the drawable, or null on failure, to the caller's callback. clearMemory drops
 * Glide's memory cache for the context.
 */
package com.hikvision.c_ebg_texture.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.hikvision.c_ebg_texture.ImageLoadCallback;
import com.hikvision.c_ebg_texture.ImageRequest;

/**
 * Loads the request's url with Glide, at the requested size when one is given; a failed load
 * reports a null drawable.
 */
public class DefaultImageEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, ImageRequest imageRequest, ImageLoadCallback callback) {
        // A width or height of zero or below means no size was asked for, so Glide's SIZE_ORIGINAL
        // loads that side at the image's own size. For example, width 200 and height 0 give a
        // target of 200 by original.
        int width = imageRequest.getWidth() > 0 ? imageRequest.getWidth() : Target.SIZE_ORIGINAL;
        int height = imageRequest.getHeight() > 0 ? imageRequest.getHeight() : Target.SIZE_ORIGINAL;
        Glide.with(context).load(imageRequest.getUrl()).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onDrawableLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onDrawableLoaded(null);
            }

            // Nothing beyond the callback holds the drawable, so there is nothing to release when
            // Glide clears the target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
