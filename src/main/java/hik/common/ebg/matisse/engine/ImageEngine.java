/*
 * Abstracts image loading into an ImageView from a Uri. Thumbnails take a single resize value and
 * a placeholder drawable, while full images take separate X and Y sizes. Each kind has a GIF
 * variant, and supportAnimatedGif reports whether the engine can animate GIFs.
 */
package hik.common.ebg.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    boolean supportAnimatedGif();

    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                       Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView,
                          Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

}
