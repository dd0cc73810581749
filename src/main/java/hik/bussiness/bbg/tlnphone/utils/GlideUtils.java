/*
 * Loads message and alarm pictures into ImageViews through Glide. One path takes a bare URL; the
 * other sends the platform client token as a "token" header built into a GlideUrl.
 */
package hik.bussiness.bbg.tlnphone.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

/**
 * Pictures of messages and alarms. Platform pictures need the client token in the request.
 */
public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageWithToken(Context context, String url, ImageView imageView) {
        // An empty or null URL returns early, leaving whatever the ImageView already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A token is requested on every load.
        String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("token", token == null ? "" : token).build());
        Glide.with(context).load(glideUrl).into(imageView);
    }
}
