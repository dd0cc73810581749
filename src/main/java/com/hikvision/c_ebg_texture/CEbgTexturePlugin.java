/*
 * Bridges a Flutter method channel to an image engine and paints each loaded image into a Flutter
 * texture. A "render" call builds an ImageRequest, registers it, and asks the engine to load it.
 * TextureLoadCallback then takes the drawable, creates a texture if none was given, draws on a
 * lazily started worker thread, and answers Dart from the main thread. "cancel" and "release" flip
 * flags that the callback checks, and "release" also frees surfaces. The surfaces monitor guards
 * both texture maps across threads.
 */
package com.hikvision.c_ebg_texture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.view.TextureRegistry;

import com.hikvision.c_ebg_texture.engine.DefaultImageEngine;
import com.hikvision.c_ebg_texture.engine.ImageEngine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * CEbgTexturePlugin
 */
public class CEbgTexturePlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    /**
     * context is the Activity while one is attached and the application context otherwise.
     * appContext keeps the application context to fall back to.
     */
    private Context context;
    private Context appContext;
    private ImageEngine imageEngine;
    private TextureRegistry textureRegistry;
    /**
     * Set in initImageEngine from a bit of the application flags; log prints only while this is
     * true.
     */
    private boolean debugEnabled;

    /**
     * Map a texture id to its registry entry and to the Surface that is drawn on. Both maps change
     * together and are only touched inside synchronized (surfaces).
     */
    private final Map<Long, TextureRegistry.SurfaceTextureEntry> surfaceEntries = new HashMap<>();
    private final Map<Long, Surface> surfaces = new HashMap<>();
    /**
     * Used by cancel to find a request by its Dart request id. Entries are removed when the load
     * callback fires.
     */
    private final Map<Integer, ImageRequest> requestsById = new HashMap<>(); // 请求
    /**
     * Filled only when render receives a texture id, so that release can mark a pending request as
     * released.
     */
    private final Map<Long, ImageRequest> requestsByTextureId = new HashMap<>(); // 请求
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first draw by getWorkerHandler and torn down in onDetachedFromEngine.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    void setupChannel(BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "c_ebg_texture");
        channel.setMethodCallHandler(this);
    }

    /**
     * An Activity becomes context, and its application context is saved. Any other non-null
     * context serves as both. Null reverts context to the saved appContext, so
     * onDetachedFromActivity drops the Activity but keeps the application context in use.
     */
    void setContext(Context context) {
        if (context instanceof Activity) {
            this.context = context;
            this.appContext = this.context.getApplicationContext();
        } else {
            if (context != null) {
                this.context = context;
                this.appContext = this.context;
            } else {
                this.context = this.appContext;
            }

        }
    }

    /**
     * Needs context to be set first. Reads the c_ebg_texture_image_engine meta-data entry as a
     * class name and creates that class with its no-argument constructor. If the class is missing,
     * is not an ImageEngine, or its constructor fails, the error is printed and DefaultImageEngine
     * is used, as it also is when no entry exists.
     */
    void initImageEngine() {
        Bundle metaData = context.getApplicationInfo().metaData;
        if (metaData != null && metaData.containsKey("c_ebg_texture_image_engine")) {
            String cEbgTextureImageEngineClassName = metaData.getString("c_ebg_texture_image_engine");
            try {
                Class<?> clazz = Class.forName(cEbgTextureImageEngineClassName);
                if (ImageEngine.class.isAssignableFrom(clazz)) {
                    imageEngine = (ImageEngine) clazz.newInstance();
                } else {
                    throw new IllegalArgumentException(cEbgTextureImageEngineClassName + " is not a subclass of ImageEngine");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (imageEngine == null) {
            imageEngine = new DefaultImageEngine();
        }

        debugEnabled = (context.getApplicationInfo().flags & 0x2) != 0;
    }

    public void setTextureRegistry(TextureRegistry textureRegistry) {
        this.textureRegistry = textureRegistry;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The order matters: initImageEngine reads the context that setContext has just stored,
        // and onAttachedToEngine must finish before any method call arrives.
        setupChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor());
        setContext(flutterPluginBinding.getApplicationContext());
        initImageEngine();
        setTextureRegistry(flutterPluginBinding.getTextureRegistry());
    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Only unknown methods are answered here; render answers later through its load callback.
        switch (call.method) {
            case "render":
                render(call, result);
                break;
            case "cancel":
                cancel(call, result);
                break;
            case "release":
                release(call, result);
                break;
            case "clearMemory":
                if (imageEngine != null) {
                    imageEngine.clearMemory(context);
                } else {
                    log("clearMemory but mImageEngine is null.");
                }
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Removing the handler means no call arrives after detach.
        channel.setMethodCallHandler(null);
        setTextureRegistry(null);
        if (workerThread != null) {
            // quitSafely, available from API 18, lets draw tasks already queued run before the
            // looper stops. Older releases use quit, which drops those tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                workerThread.quitSafely();
            } else {
                try {
                    workerThread.quit();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Clearing both lets getWorkerHandler start a new thread if drawing is needed again.
            workerThread = null;
            workerHandler = null;
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        setContext(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {
        setContext(null);
    }


    /**
     * Ties one request and its Dart Result to an optional texture id, and turns each engine
     * delivery into one reply. The reply is 1 with the size when the image is drawn, -1 when the
     * drawable is null, -2 when the request was canceled and -3 when it was released.
     */
    final class TextureLoadCallback implements ImageLoadCallback {
        @Nullable
        Long textureId;
        final ImageRequest request;
        final Result result;

        public TextureLoadCallback(@Nullable Long textureId, final ImageRequest request, final Result result) {
            this.textureId = textureId;
            this.request = request;
            this.result = result;
        }

        @Override
        public void onDrawableLoaded(final Drawable drawable) {

            if (textureId != null) {
                // The load is over, so the request is dropped from both lookups before any reply.
                // Later cancel calls no longer find it.
                requestsByTextureId.remove(textureId);
            }
            requestsById.remove(request.getId());

            // Checked before a texture is created, so a canceled or released request never
            // allocates one.
            if (!isRequestActive(textureId)) {
                return;
            }

            if (drawable != null) {
                if (textureId == null) {
                    textureId = createTexture();
                }

                getWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The texture buffer is sized to the drawable's intrinsic size, so a
                        // 300x200 image gets a 300x200 buffer.
                        final int requestWidth = drawable.getIntrinsicWidth();
                        final int requestHeight = drawable.getIntrinsicHeight();

                        // Holding the lock keeps release from freeing this surface in the middle
                        // of the draw. A surface released earlier is missing or invalid and is
                        // skipped.
                        synchronized (surfaces) {
                            try {
                                TextureRegistry.SurfaceTextureEntry surfaceTextureEntry = surfaceEntries.get(textureId);
                                if (surfaceTextureEntry != null) {
                                    SurfaceTexture surfaceTexture = surfaceTextureEntry.surfaceTexture();
                                    if (surfaceTexture != null) {
                                        surfaceTexture.setDefaultBufferSize(requestWidth, requestHeight);
                                    }
                                }

                                Surface surface = surfaces.get(textureId);
                                if (surface != null && surface.isValid()) {
                                    Rect bounds = new Rect(0, 0, requestWidth, requestHeight);
                                    Canvas canvas = surface.lockCanvas(bounds);

                                    // Clear canvas
                                    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                                    // The buffer was cleared first, so a reused texture shows no
                                    // pixels from its earlier image where the new one is
                                    // transparent. The drawable then fills the bounds, which equal
                                    // its own size.
                                    drawable.setBounds(bounds);
                                    drawable.draw(canvas);
                                    surface.unlockCanvasAndPost(canvas);
                                }
                            } catch (RuntimeException e) {
                                // A failed lock or draw is printed, and the reply below is still
                                // sent.
                                e.printStackTrace();
                            }
                        }

                        // Results are answered on the main thread, where Flutter expects
                        // method-channel replies. A cancel or release that arrives during the draw
                        // still turns this reply into -2 or -3.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isRequestActive(textureId)) {
                                    Map<String, Object> successMap = new HashMap<>();
                                    successMap.put("loadResult", 1);
                                    successMap.put("textureId", textureId);
                                    // Sizes are sent to Dart as doubles.
                                    successMap.put("width", (double) requestWidth);
                                    successMap.put("height", (double) requestHeight);
                                    result.success(successMap);
                                }
                            }
                        });
                    }
                });
            } else {
                // A null drawable is reported as -1, with the texture id included only if one was
                // given.
                Map<String, Object> rspMap = new HashMap<>();
                if (textureId != null) {
                    rspMap.put("textureId", textureId);
                }
                rspMap.put("loadResult", -1);
                result.success(rspMap);
            }
        }

        /**
         * When the request is inactive, this method sends the reply itself, so callers just
         * return. Released is checked first, so a request that was both canceled and released
         * reports -3, sent without a texture id.
         */
        private boolean isRequestActive(Long textureId) {
            if (request.isReleased()) {
                result.success(Collections.singletonMap("loadResult", -3));
                return false;
            } else if (request.isCanceled()) {
                Map<String, Object> rspMap = new HashMap<>();
                if (textureId != null) {
                    rspMap.put("textureId", textureId);
                }
                rspMap.put("loadResult", -2);
                result.success(rspMap);
                return false;
            }
            return true;
        }
    }

    private void log(String msg) {
        if (debugEnabled) {
            Log.d("CEbgTexturePlugin", msg);
        }
    }

    /**
     * Returns null for an absent key. Because of the unchecked cast, a value of another type fails
     * with ClassCastException where the caller stores it.
     */
    private <T> T getArgument(MethodCall call, String key) {
        if (call.hasArgument(key)) {
            return call.argument(key);
        }
        return null;
    }

    /**
     * Needs textureRegistry, so it must run while the plugin is attached to the engine. Registers
     * a new SurfaceTexture and wraps it in a Surface for Canvas drawing, storing both under the
     * new id.
     */
    private long createTexture() {
        TextureRegistry.SurfaceTextureEntry textureEntry = textureRegistry.createSurfaceTexture();
        long textureId = textureEntry.id();
        synchronized (surfaces) {
            surfaceEntries.put(textureId, textureEntry);
            surfaces.put(textureId, new Surface(textureEntry.surfaceTexture()));
        }
        log("创建Texture: $id, Texture数量：${surfaces.size}");
        return textureId;
    }


    /**
     * Takes a comma-separated id string, so "3,7" frees textures 3 and 7. A part that is not a
     * number, such as "x", is printed and skipped. The request is marked released first, so a
     * pending load replies -3 instead of drawing.
     */
    void release(@NonNull MethodCall call, @NonNull Result result) {
        String textureIds = getArgument(call, "textureIds");
        if (!TextUtils.isEmpty(textureIds)) {
            String[] idStrs = textureIds.split(",");
            for (String idStr : idStrs) {
                try {
                    long id = Long.parseLong(idStr);
                    ImageRequest request = requestsByTextureId.get(id);
                    if (request != null) {
                        request.setReleased(true);
                    }
                    // Uses the same lock as the worker's draw, so a texture is never freed
                    // mid-draw.
                    synchronized (surfaces) {
                        Surface surface = surfaces.remove(id);
                        if (surface != null) {
                            surface.release();
                        }
                        TextureRegistry.SurfaceTextureEntry surfaceEntry = surfaceEntries.remove(id);
                        if (surfaceEntry != null) {
                            surfaceEntry.release();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            log("release：" + textureIds + "释放数量: " + idStrs.length + " ,当前内存纹理个数: " + surfaces.size());
        }
    }

    /**
     * Only sets a flag on the request; the engine's load goes on, and the callback turns it into a
     * -2 reply. Unknown or finished request ids are ignored.
     */
    void cancel(@NonNull MethodCall call, @NonNull Result result) {
        Integer requestId = getArgument(call, "requestId");
        if (requestId != null) {
            ImageRequest request = requestsById.get(requestId);
            if (request != null) {
                request.setCanceled(true);
            }
        }
    }


    /**
     * Expects the requestId, url, width and height arguments that ImageRequest.fromMethodCall
     * reads, plus an optional textureId to draw into an existing texture.
     */
    void render(@NonNull MethodCall call, @NonNull Result result) {
        final ImageRequest request = ImageRequest.fromMethodCall(call);
        log(request.toString());
        Integer textureId = getArgument(call, "textureId");


        final ImageLoadCallback loadCallback;
        if (textureId == null) {
            loadCallback = new TextureLoadCallback(null, request, result);
        } else {
            long id = textureId.longValue();
            loadCallback = new TextureLoadCallback(id, request, result);
            requestsByTextureId.put(id, request);
        }

        // Both maps are filled before loadImage, so an engine that calls back at once still finds
        // and removes the entries.
        requestsById.put(request.getId(), request);

        if (imageEngine != null) {
            imageEngine.loadImage(context, request, loadCallback);
        } else {
            log("render but mImageEngine is null.");
        }
    }

    /**
     * Started lazily on first use. Every draw task runs in order on this one thread.
     */
    private Handler getWorkerHandler() {
        if (workerHandler == null) {
            workerThread = new HandlerThread("TextureDrawerThread");
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
        }
        return workerHandler;
    }
}
