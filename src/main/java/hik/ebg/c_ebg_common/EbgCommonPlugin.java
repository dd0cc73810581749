/*
 * Connects a Flutter method channel to native Android services: onMethodCall dispatches each call
 * name to a handler that reads the call arguments and answers through the channel Result. Quick
 * lookups reply at once; these are account, person ID, platform address, stored preferences,
 * toast, dial and page navigation. Token fetches, service URL lookups, file downloads, Glide image
 * loads and texture creation run inside RxJava Single or Completable pipelines and reply from
 * their callbacks. The channel, texture registry and application context are set in
 * onAttachedToEngine, before Flutter can reach any handler. Textures made from image URLs are
 * shared per URL in a reference-counted map until releaseTexture drops the count to zero.
 */
package hik.ebg.c_ebg_common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.Surface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThrowableUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hik.business.bbg.hipublic.other.Logger2;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.utils.FileUtils;
import hik.business.bbg.publicbiz.core.AccountUtils;
import hik.business.bbg.publicbiz.cache.ServiceUrlManager;
import hik.business.bbg.publicbiz.core.reactive.Callback2;
import hik.business.bbg.publicbiz.core.reactive.ObserverFactory;
import hik.business.bbg.publicbiz.core.reactive.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.BBGException;
import hik.business.bbg.publicbiz.retrofit.JsonRetrofitClient;
import hik.business.bbg.publicbiz.retrofit.interceptor.AuthHeaderInterceptor;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.isms.corewrapper.ssl.SslConfigProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.view.TextureRegistry;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;


import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Concurrent calls share state only through the texture cache; every other handler works on its
 * own arguments and the Result it is given.
 */
public class EbgCommonPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Keyed by image URL; each pair holds the registry entry and the number of loadTexture replies
     * not yet released. It is read and written both from createTexture's Glide listener and from
     * releaseTexture on the channel thread, which is why a concurrent map is used.
     */
    private final Map<String, Pair<TextureRegistry.SurfaceTextureEntry, AtomicInteger>> textures;
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private MethodChannel channel;
    /**
     * Holds the application context, not an Activity. It is used for toasts, navigation, dialing
     * and the download directory, and is not cleared on detach.
     */
    private Context context;
    /**
     * Null before attach and after detach; loadTexture checks for this and answers with error
     * "502" instead of creating a texture.
     */
    private TextureRegistry textureRegistry;

    public EbgCommonPlugin() {
        textures = new ConcurrentHashMap<>();
    }

    /**
     * A channel is created only when none exists and a messenger is given. A null messenger
     * unregisters the handler and drops the channel. A second non-null messenger while a channel
     * exists changes nothing.
     */
    private void setupChannel(@Nullable BinaryMessenger messenger) {
        if (channel == null && messenger != null) {
            // The Dart side has to open a MethodChannel with this same name, or its calls never
            // reach this handler.
            channel = new MethodChannel(messenger, "c_ebg_common");
            channel.setMethodCallHandler(this);
        } else if (channel != null && messenger == null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    private void setTextureRegistry(@Nullable TextureRegistry textureRegistry) {
        this.textureRegistry = textureRegistry;
    }

    public void setContext(Context context) {
        // Reduces whatever context is passed to its application context, so a caller handing in an
        // Activity does not keep it alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        setupChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor());
        setTextureRegistry(flutterPluginBinding.getTextureRegistry());
        setContext(flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the channel and the texture registry are dropped; context stays set, and textures
        // already in the map are not released here.
        setupChannel(null);
        setTextureRegistry(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // Logs the thread because Flutter delivers method calls on the platform main thread. Every
        // handler that may block therefore pushes its work into an Rx pipeline instead of running
        // it here.
        Logger2.debug("CEbgCommonPlugin",
                "onMethodCall: name = " + call.method + ", thread = " + Thread.currentThread().getName());
        switch (call.method) {
            case "personId":// 获取当前登陆人的人员ID
                personId(call, result);
                break;
            case "userIndexCode":// 获取当前登陆人的用户编号indexCode
                userIndexCode(call, result);
                break;
            case "hiAccount":// 获取当前登陆人 account JSON
                hiAccount(call, result);
                break;
            case "platformAddress":// 获取回内网品台的http地址
                platformAddress(call, result);
                break;
            case "serviceBaseUrl":// 获取对外回内网服务的BaseUrl
                serviceBaseUrl(call, result);
                break;
            case "serviceVersion":// 获取对外回内网服务的具体版本
                serviceVersion(call, result);
                break;
            case "longToken":// 获取回内网服务 长token
                longToken(call, result);
                break;
            case "shortToken":// 获取回内网服务 短token
                shortToken(call, result);
                break;
            case "encryptToken":// 获取回内网服务 加密token
                encryptToken(call, result);
                break;
            case "huiToast":// 显示Toast提示
                showHuiToast(call, result);
                break;
            case "openDialPage":// 打开电话
                openDialPage(call, result);
                break;
            case "openPage":// 打开页面
                openPage(call, result);
                break;
            case "loadImage":// glide load image and return path to flutter
                loadImage(call, result);
                break;
            case "loadTexture":// glide load iamge and retuen texture id to flutter
                loadTexture(call, result);
                break;
            case "releaseTexture":// release supplied texture id
                releaseTexture(call, result);
                break;
            case "setStoredValue":
                setStoredValue(call, result);
                break;
            case "getStoredValue":
                getStoredValue(call, result);
                break;
            case "removeStoredValue":
                removeStoredValue(call, result);
                break;
            case "download_file":
                downloadFile(call, result);
                break;
            default:
                // Unknown names are answered with notImplemented, which the Dart caller receives
                // as a missing-plugin error.
                result.notImplemented();
                break;
        }
    }

    /**
     * Downloads url into the app's external "download" directory and replies with the saved file's
     * absolute path. Error "-1" means a missing url or fileName, and "-2" means the directory is
     * unavailable.
     */
    private void downloadFile(MethodCall call, Result result) {
        final String url = call.argument("url");
        final String fileName = call.argument("fileName");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            result.error("-1", "url or fileName is empty.", null);
            return;
        }
        final Boolean ignoreCacheArgument = call.argument("ignoreCache");
        // A missing or null ignoreCache counts as false, so by default an already downloaded file
        // is returned without any network call.
        final boolean ignoreCache = ignoreCacheArgument == null ? false : ignoreCacheArgument;
        final Map headerInfo = call.argument("headerInfo");

        // getExternalFilesDir returns null when shared storage is not available. mkdirs is
        // attempted only when the directory does not exist yet.
        final File dir = context.getExternalFilesDir("download");
        if (dir == null || !(dir.exists() || dir.mkdirs())) {
            result.error("-2", "can not create download dir, maybe shared storage is not currently available.", null);
            return;
        }
        // The blocking HTTP work happens in downloadToFile. A thrown exception becomes the
        // Single's error, and createCallback turns it into a channel error.
        Single.fromCallable(() -> downloadToFile(url, dir, fileName, ignoreCache, headerInfo))
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(createCallback(result));
    }

    /**
     * Blocking; it must run off the main thread. It returns the saved path or throws, and it
     * deletes the target file on every failure path, so a half-written file is never later taken
     * for a cached copy.
     */
    private static String downloadToFile(String url, File dir, String fileName, boolean ignoreCache, Map headerInfo) throws Exception {
        Uri uri = Uri.parse(url);
        File file = new File(dir.getAbsolutePath() + "/" + uri.getPath() + (TextUtils.isEmpty(uri.getPath()) ? "" : "/") + fileName);
        // Cache hit: an existing regular file is trusted as complete because failed downloads
        // always delete their file.
        if (!ignoreCache && file.exists() && file.isFile()) {
            return file.getAbsolutePath();
        }
        // The file must exist before the stream is opened; failing to create it aborts before any
        // request is sent.
        if (!com.blankj.utilcode.util.FileUtils.createOrExistsFile(file)) {
            throw new BBGException(-1L, "file not exist and create failed.");
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headerInfo != null && !headerInfo.isEmpty()) {
            // headerInfo is a raw map from Dart. Keys must be strings, and null values are sent as
            // empty header values.
            final Set<Map.Entry> entries = headerInfo.entrySet();
            for (Map.Entry entry : entries) {
                String key = (String) entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                builder.addHeader(key, value);
            }
        }
        Request request = builder.build();
        Response response;
        try {
            // The OkHttpClient is shared; execute() blocks until the response headers arrive.
            response = HttpClientHolder.getInstance().client.newCall(request).execute();
        } catch (Exception e) {
            // The file was created above, so it is removed before rethrowing to keep the cache
            // check at the top honest.
            FileUtils.deleteFile(file);
            throw e;
        }
        try {
            // A non-2xx status or a missing body counts as failure and leaves no file behind.
            if (response.isSuccessful() && response.body() != null) {
                try (InputStream in = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(file)) {
                    FileUtils.copyStream(in, fos);
                    return file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                    FileUtils.deleteFile(file);
                    throw new BBGException(-1L, "file save failed.", e);
                }
            } else {
                FileUtils.deleteFile(file);
                throw new BBGException(-1, "file download failed.");
            }
        } finally {
            // The finally block closes the response on every path, including after a successful
            // copy, so the connection is returned to the pool.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Holds the one OkHttpClient used by all downloads, so cookies and connections are shared
     * across calls.
     */
    private static class HttpClientHolder {
        private final OkHttpClient client;

        private HttpClientHolder() {
            client = createClientBuilder().build();
        }

        private static final class SingletonHolder {
            /**
             * The nested holder class is initialised by the JVM on the first getInstance call, so
             * the client is built lazily and exactly once.
             */
            private static final HttpClientHolder INSTANCE = new HttpClientHolder();
        }

        public static HttpClientHolder getInstance() {
            return SingletonHolder.INSTANCE;
        }

        /**
         * TLS settings come from SslConfigProvider, cookies are kept only in memory for the
         * process lifetime, and AuthHeaderInterceptor is applied to every request.
         */
        private OkHttpClient.Builder createClientBuilder() {
            final SslConfigProvider.SslConfig config = SslConfigProvider.getSslConfig();
            return new OkHttpClient.Builder()
                    .sslSocketFactory(config.sslSocketFactory, config.trustManager)
                    .cookieJar(new JavaNetCookieJar(new CookieManager()))
                    .addInterceptor(new AuthHeaderInterceptor());
        }
    }

    private void removeStoredValue(MethodCall call, Result result) {
        final String key = call.argument("key");
        if (TextUtils.isEmpty(key)) {
            result.error("-1", "key is null or empty", null);
            return;
        }
        // All three stored-value handlers use this same preference file name, so a key set here is
        // the key read and removed by the others.
        SPUtils.getInstance("hik.business.bbg.appportal").remove(key);
        result.success(null);
    }

    private void getStoredValue(MethodCall call, Result result) {
        final String key = call.argument("key");
        if (TextUtils.isEmpty(key)) {
            result.error("-1", "key is null or empty", null);
            return;
        }
        String value = SPUtils.getInstance("hik.business.bbg.appportal").getString(key);
        if (value != null) {
            // The stored string is trimmed before it is returned, so a value saved with
            // surrounding spaces is read back without them.
            value = value.trim();
        }
        result.success(value);
    }

    private void setStoredValue(MethodCall call, Result result) {
        final String key = call.argument("key");
        if (TextUtils.isEmpty(key)) {
            result.error("-1", "key is null or empty", null);
            return;
        }
        final String value = call.argument("value");
        // value is not checked and may be null; only the key must be non-empty.
        SPUtils.getInstance("hik.business.bbg.appportal").put(key, value);
        result.success(null);
    }

    private void openPage(MethodCall call, Result result) {
        // The call's whole argument is the URI string, not a map entry. Error "500" means empty
        // and "501" means it could not be parsed.
        final String uriString = (String) call.arguments;
        if (TextUtils.isEmpty(uriString)) {
            result.error("500", "uri is null, check your code", null);
            return;
        }
        Uri uri;
        try {
            uri = Uri.parse(uriString);
        } catch (Exception e) {
            result.error("501", "invalid uri: " + uriString, e);
            return;
        }
        // Replies true as soon as navigation has been started; it does not wait for the target
        // page.
        Navigator.forUri(context, uri).start();
        result.success(true);
    }

    /**
     * Undoes one loadTexture for the URL. Example: two loads give a count of 2, the first release
     * leaves 1 and replies 0, and the second reaches 0, removes the entry and releases the
     * texture. An unknown URL replies 1.
     */
    private void releaseTexture(MethodCall call, Result result) {
        final String url = (String) call.arguments;
        if (!TextUtils.isEmpty(url)) {
            final Pair<TextureRegistry.SurfaceTextureEntry, AtomicInteger> pair = textures.get(url);
            if (pair != null) {
                final int refCount = pair.second.decrementAndGet();
                if (refCount <= 0) {
                    // The entry is removed before release, so a later loadTexture for this URL
                    // creates a fresh texture even if release throws.
                    textures.remove(url);
                    try {
                        pair.first.release();
                    } catch (Throwable e) {
                        result.error("501", "release failed", e);
                        return;
                    }
                }
                result.success(0);// release ok
            } else {
                result.success(1);// nothing to be release
            }
        } else {
            result.error("500", "url is null", null);
        }
    }

    /**
     * An empty URL replies null with no texture. Otherwise texture creation is scheduled and the
     * reply comes from the Glide listener in createTexture.
     */
    private void loadTexture(MethodCall call, Result result) {
        final String url = (String) call.arguments;
        if (TextUtils.isEmpty(url)) {
            result.success(null);
        } else if (textureRegistry == null) {
            result.error("502", "TextureRegistry not prepared", null);
        } else {
            Completable.fromRunnable(() -> createTexture(url, result))
                    .compose(SchedulerTransformers.completableTransformer())
                    .subscribe();
        }
    }

    /**
     * submit() starts the load without a view target. The listener both handles the result and
     * sends the only reply for this call.
     */
    private void createTexture(String url, Result result) {
        Glide.with(HiFrameworkApplication.getInstance()).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return handleBitmap(resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                result.error("500", "Glide load bitmap failed", e);
                // Returning true marks the failure as handled, so Glide does not also notify the
                // target.
                return true;
            }

            // Reuses the cached texture for the URL when present; otherwise it creates one and
            // draws the bitmap into it once. The reply carries textureId, width and height.
            public boolean handleBitmap(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    Pair<TextureRegistry.SurfaceTextureEntry, AtomicInteger> pair = textures.get(url);
                    if (pair == null) {
                        // The count starts at 0 and is raised to 1 by the shared increment below,
                        // so new and reused textures follow one path.
                        pair = Pair.create(textureRegistry.createSurfaceTexture(), new AtomicInteger(0));
                        textures.put(url, pair);// cache
                        SurfaceTexture texture = pair.first.surfaceTexture();
                        // The buffer is sized to the bitmap so it is drawn 1:1 at its pixel size
                        // without scaling.
                        texture.setDefaultBufferSize(resource.getWidth(), resource.getHeight());
                        Surface surface = new Surface(texture);
                        Rect rect = new Rect(0, 0, resource.getWidth(), resource.getHeight());
                        // The bitmap is drawn once and posted; later loads of the same URL reuse
                        // this content without redrawing.
                        Canvas canvas = surface.lockCanvas(rect);
                        canvas.drawBitmap(resource, 0, 0, null);
                        surface.unlockCanvasAndPost(canvas);
                    }
                    pair.second.incrementAndGet();
                    final long id = pair.first.id();
                    Map<String, Object> value = new HashMap<>();
                    value.put("textureId", id);
                    value.put("width", resource.getWidth());
                    value.put("height", resource.getHeight());
                    result.success(value);
                } catch (Throwable e) {
                    result.error("501", "Create texture failed", e);
                }
                // Returning true consumes the bitmap so Glide does not pass it to the target.
                return true;
            }
        }).submit();
    }

    /**
     * Replies with the local file Glide holds for the URL, which lets Flutter read the image from
     * disk. An empty URL replies null.
     */
    private void loadImage(MethodCall call, Result result) {
        final String url = (String) call.arguments;
        if (TextUtils.isEmpty(url)) {
            result.success(null);
        } else {
            final Callback2<String> callback2 = new Callback2<String>() {
                @Override
                public void onResult(String s) {
                    result.success(s);
                }

                @Override
                public void onFailure(@NonNull BBGException e) {
                    // The numeric error code is sent as a string, and the whole exception is the
                    // details object.
                    result.error(e.getCode() + "", e.getMessage(), e);
                }
            };
            Single.<String>create(emitter -> loadFilePath(url, emitter))
                    .compose(SchedulerTransformers.singleTransformer())
                    .subscribe(ObserverFactory.ofCallback(callback2));
        }
    }

    /**
     * Blocking helper; it always reports to the emitter, either the file path or the
     * ExecutionException or InterruptedException from the wait.
     */
    private static void loadFilePath(String url, SingleEmitter emitter) throws Exception {
        final HiFrameworkApplication application = HiFrameworkApplication.getInstance();
        final FutureTarget<File> future = Glide.with(application)
                .asFile()
                .load(url).submit();
        String filePath = null;
        Exception exp = null;
        try {
            // future.get() blocks until Glide has fetched or found the file in its cache.
            filePath = future.get().getAbsolutePath();
        } catch (ExecutionException | InterruptedException e) {
            exp = e;
        } finally {
            // Clearing the future frees the request's resources whether or not the wait succeeded.
            Glide.with(application).clear(future);
        }
        if (exp != null) {
            emitter.onError(exp);
        } else {
            emitter.onSuccess(filePath);
        }
    }

    private void openDialPage(MethodCall call, Result result) {
        final Object arguments = call.arguments;
        try {
            // The whole argument must be a String phone number; anything else, null included, ends
            // in the catch below.
            String value = requireString(arguments, "argument must be String");
            Navigator.Dialer.dial(context, value);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is used as the error code, with no message or details.
            result.error(e.getMessage(), null, null);
        }
    }

    /**
     * Reads msg (which must be a String) and an optional integer gravity, then shows a short
     * toast.
     */
    private void showHuiToast(MethodCall call, Result result) {
        try {
            final Object arguments = call.argument("msg");
            String value = requireString(arguments, "argument must be String");
            final Object gravityArgument = call.argument("gravity");
            // Only gravity 1 centres the toast. Any other value, a missing value or a non-integer
            // keeps the system's default position.
            int gravity = gravityArgument instanceof Integer ? ((Integer) gravityArgument).intValue() : 0;
            Toast toast = Toast.makeText(context, value, Toast.LENGTH_SHORT);
            if (gravity == 1) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
            result.success(true);
        } catch (Exception e) {
            Logger2.printThrowable(e);
            result.error(e.getMessage(), null, null);
        }
    }

    private void encryptToken(MethodCall call, Result result) {
        // The token request may block, so it runs inside the Single. An exception thrown in
        // fetchEncryptToken, such as a non-String content, is reported through the Single's error
        // path.
        Single.<String>create(emitter -> fetchEncryptToken(call, emitter))
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(createCallback(result));
    }

    private void fetchEncryptToken(MethodCall call, SingleEmitter emitter) throws Exception {
        final Object arguments = call.argument("content");
        String content = requireString(arguments, "argument must be String");
        String encryptToken = ServiceUrlManager.getInstance().requestToken(content);
        // Null and empty tokens both count as failure.
        if (TextUtils.isEmpty(encryptToken)) {
            emitter.onError(new Throwable("get encrypt token failed"));
        } else {
            emitter.onSuccess(encryptToken);
        }
    }

    private void shortToken(MethodCall call, Result result) {
        // Fails when no access token is available, which the message treats as not being logged
        // in.
        Single.<String>create(emitter -> fetchShortToken(emitter))
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(createCallback(result));
    }

    private static void fetchShortToken(SingleEmitter emitter) throws Exception {
        String accessToken = ServiceUrlManager.getInstance().getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            emitter.onError(new Throwable("failed to get shortToken, maybe u are not login in"));
        } else {
            emitter.onSuccess(accessToken);
        }
    }

    private void longToken(MethodCall call, Result result) {
        // Same pattern as shortToken but returns the cached token instead.
        Single.<String>create(emitter -> fetchLongToken(emitter))
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(createCallback(result));
    }

    private static void fetchLongToken(SingleEmitter emitter) throws Exception {
        String cachedToken = ServiceUrlManager.getInstance().getCachedToken();
        if (TextUtils.isEmpty(cachedToken)) {
            emitter.onError(new Throwable("failed to get longToken, maybe u are not login in"));
        } else {
            emitter.onSuccess(cachedToken);
        }
    }

    private void serviceVersion(MethodCall call, Result result) {
        // Runs synchronously on the calling thread; componentId must be a String or the catch
        // replies with the message as the error code.
        try {
            final Object arguments = call.argument("componentId");
            String componentId = requireString(arguments, "componentId must be String");
            String serviceVersion = ServiceUrlManager.getInstance().getComponentVersion(componentId);
            String msg = "failed to get componentVersion, maybe the service is not mounted";
            // A null version becomes error "-2". The details are a stack trace of this call site,
            // not of a real failure.
            replyWithValue(result, serviceVersion, msg, ThrowableUtils.getFullStackTrace(new Throwable()));
        } catch (Exception e) {
            e.printStackTrace();
            result.error(e.getMessage(), null, null);
        }
    }

    private void serviceBaseUrl(MethodCall call, Result result) {
        Single.<String>create(emitter -> fetchServiceBaseUrl(call, emitter))
                .compose(SchedulerTransformers.singleTransformer())
                .subscribe(createCallback(result));
    }

    /**
     * componentId and serviceType are required strings; servicePortKeys and scheme are optional
     * and may be null.
     */
    private void fetchServiceBaseUrl(MethodCall call, SingleEmitter emitter) throws Exception {
        final Object componentId = call.argument("componentId");
        final String componentIdStr = requireString(componentId, "componentId must be String");
        final Object serviceType = call.argument("serviceType");
        final String serviceTypeStr = requireString(serviceType, "serviceType must be String");
        final String servicePortKeys = (String) call.argument("servicePortKeys");
        // Splits on the two-character sequence "&2", so "a&2b" gives ["a", "b"]; a null string
        // passes null port keys on.
        final String[] portKeyArr = servicePortKeys == null ? null : servicePortKeys.split("[&]2");
        final String scheme = (String) call.argument("scheme");
        String serviceBaseUrl = ServiceUrlManager.getInstance()
                .getServiceUrl(componentIdStr, serviceTypeStr, scheme, portKeyArr)
                .blockingGet();
        if (TextUtils.isEmpty(serviceBaseUrl)) {
            emitter.onError(new Throwable("failed to get serviceBaseUrl, maybe the service is not mounted"));
        } else {
            emitter.onSuccess(serviceBaseUrl);
        }
    }

    private void platformAddress(MethodCall call, Result result) {
        // The four account lookups below answer synchronously through replyWithValue, so a null
        // value becomes error "-2" with the given alarm.
        String platformAddress = ServiceUrlManager.getInstance().getServerUrl();
        replyWithValue(result, platformAddress, "please login first", ThrowableUtils.getFullStackTrace(new Throwable()));
    }

    private void hiAccount(MethodCall call, Result result) {
        HiAccount hiAccount = AccountUtils.getAccount();
        // The account is serialized with the shared Gson instance, so Dart receives the JSON
        // fields Gson produces for the account object; no account yields null.
        String value = hiAccount == null ? null : JsonRetrofitClient.getInstance().getGson().toJson(hiAccount);
        replyWithValue(result, value, "please login first", ThrowableUtils.getFullStackTrace(new Throwable()));
    }

    private void userIndexCode(MethodCall call, Result result) {
        String userIndexCode = ServiceUrlManager.getInstance().getAppId();
        replyWithValue(result, userIndexCode, "please login first", ThrowableUtils.getFullStackTrace(new Throwable()));
    }

    private void personId(MethodCall call, Result result) {
        String personId = AccountUtils.getPersonId();
        replyWithValue(result, personId, "not login or not a person", ThrowableUtils.getFullStackTrace(new Throwable()));
    }

    @NonNull
    private String requireString(Object arguments, String alarm) throws Exception {
        if (arguments instanceof String) {
            return (String) arguments;
        }
        throw new Exception(alarm);
    }

    /**
     * Only null counts as missing, so an empty string is still sent as success. The return value
     * is true when an error was sent.
     */
    private boolean replyWithValue(Result result, String value, String alarm, String detailMsg) {
        if (value == null) {
            result.error("-2", alarm, detailMsg);
            return true;
        } else {
            result.success(value);
            return false;
        }
    }

    /**
     * Adapts an Rx result to the channel: success forwards the string, and failure sends the code
     * as a string plus the message.
     */
    private ObserverFactory.CallbackAdapter<String> createCallback(Result result) {
        return ObserverFactory.ofCallback(new Callback2<String>() {
            @Override
            public void onResult(String s) {
                result.success(s);
            }

            @Override
            public void onFailure(@NonNull BBGException e) {
                // The details field carries only the cause's message, or null when there is no
                // cause.
                result.error(String.valueOf(e.getCode()), e.getMessage(), e.getCause() == null ? null : e.getCause().getMessage());
            }
        });
    }

}
