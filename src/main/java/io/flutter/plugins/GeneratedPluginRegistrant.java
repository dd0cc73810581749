/*
 * Registers the app's Flutter plugins on an engine.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin list: every engine a Flutter page creates gets these plugins.
 */
@Keep
public final class GeneratedPluginRegistrant {
    /**
     * Adds one new instance of each of the four plugins to the given engine's plugin registry, in
     * the order listed.
     */
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new com.hikvision.c_ebg_texture.CEbgTexturePlugin());
        flutterEngine.getPlugins().add(new hik.ebg.c_ebg_common.EbgCommonPlugin());
        flutterEngine.getPlugins().add(new hik.ebg.c_ebg_framework.FrameworkPlugin());
        flutterEngine.getPlugins().add(new hik.flutter.ebg.seqmaphone.SeqmaphonePlugin());
    }
}
