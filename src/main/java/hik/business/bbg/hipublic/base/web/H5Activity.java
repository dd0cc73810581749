/*
 * Shows a web page inside an Android activity. The Intent supplies a serializable UrlFetcher, an
 * optional title and status bar color, and an optional H5Api bridge. onCreate attaches the web
 * view and wraps it in an EmptyView, then startLoading runs the fetcher on a background AsyncTask
 * and loads the returned URL, or shows a retryable error with a title bar. A page's image request
 * opens a camera-or-album dialog, and the outcome reaches the web view through onActivityResult.
 * H5Api exposes JavaScript methods, holds weak references to the view and activity, and routes
 * back presses and script results between native code and the page.
 */
package hik.business.bbg.hipublic.base.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.Utils;

import hik.business.bbg.hipublic.R;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.other.Navigator;
import hik.business.bbg.hipublic.utils.AppFileProvider;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.business.bbg.hipublic.widget.TitleBar;
import hik.business.bbg.hipublic.widget.dialog.IntegerListDialog;
import hik.business.bbg.hipublic.widget.loading.EmptyView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Activity extends BaseActivity {
    /**
     * Name under which the H5Api is registered for page JavaScript when the Intent carries no
     * "extra_h5_api_name_space" value.
     */
    public static final String defaultNameSpace = "AppBridge";
    private H5WebView webView;
    private EmptyView emptyView;
    private UrlFetcher urlFetcher;
    private String title;
    private boolean alwaysShowTitle;
    private AsyncTask<UrlFetcher, Integer, Object> loadTask;
    private TitleBar titleBar;
    /**
     * Set when the user taps a dialog item, so the dismiss listener can tell a real selection from
     * a cancelled dialog.
     */
    private boolean imageItemChosen;
    private H5Api h5Api;

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // attach web view
        webView = H5WebView.attachToActivity(this);
        webView.setLoadFinishListener(this::onLoadFinished);
        webView.setLoadFailListener(this::onLoadFailed);
        webView.setPickImageListener(this::showImageDialog);
        webView.initSettings();

        // wrap with empty view
        emptyView = EmptyView.wrap(webView);
        // With no fetcher the page shows a non-retryable error and returns early, so no retry
        // action, title, bridge or loading step is set up.
        urlFetcher = (UrlFetcher) getIntent().getSerializableExtra("extra_url_fetcher");
        if (urlFetcher == null) {
            emptyView.showError(R.string.bbg_public_page_not_exist, false);
            return;
        } else {
            emptyView.setRetryAction(this::onRetry);
        }

        // title
        title = getIntent().getStringExtra("extra_h5_title");
        alwaysShowTitle = getIntent().getBooleanExtra("extra_h5_always_show_title", false);

        // h5api
        this.h5Api = (H5Api) getIntent().getSerializableExtra("extra_h5_api");
        // The bridge is given its view and activity references before it is registered, so calls
        // from the page find mCallMap and the references already in place.
        if (h5Api != null) {
            h5Api.init(webView, this);
            String nameSpace = getIntent().getStringExtra("extra_h5_api_name_space");
            if (TextUtils.isEmpty(nameSpace)) {
                nameSpace = defaultNameSpace;
            }
            webView.addJavascriptInterface(h5Api, nameSpace);
        }

        // load content
        startLoading();
    }

    private void onLoadFinished(WebView webView, String url) {
        emptyView.showContent();
    }

    private void onLoadFailed(int errorCode, String description, String failingUrl) {
        showError(description);
    }

    private void onRetry(View view) {
        startLoading();
    }

    /**
     * Each call shows the loading state and cancels any running task before starting a new one, so
     * a retry does not leave an older fetch delivering its result.
     */
    @SuppressLint("StaticFieldLeak")
    protected void startLoading() {
        emptyView.showLoading();
        cancelLoading();
        loadTask = new UrlFetchTask() {
            @Override
            protected void onError(@NonNull String message) {
                H5Activity.this.showError(message);
            }

            @Override
            protected void onSuccess(@NonNull String url) {
                // The title bar exists only after showError; a successful load removes it unless
                // alwaysShowTitle is set, and the field is cleared only when the bar had a parent.
                if (titleBar != null && !alwaysShowTitle) {
                    ViewGroup parent = (ViewGroup) titleBar.getParent();
                    if (parent != null) {
                        parent.removeView(titleBar);
                        titleBar = null;
                    }
                }
                // A value of 0 means no color was passed, so the status bar keeps its current
                // color.
                int color = getIntent().getIntExtra("extra_h5_status_bar_color", 0);
                if (color != 0) {
                    StatusBarUtils.setStatusBarColor(H5Activity.this, color);
                }
                webView.loadUrl(url);
            }
        };
        loadTask.execute(urlFetcher);
    }

    /**
     * A title bar is shown only when a title was given; its left button finishes the activity,
     * giving a way out while the error view replaces the page.
     */
    private void showError(@NonNull String message) {
        if (!TextUtils.isEmpty(title)) {
            titleBar = TitleBar.getFromContent(this)
                    .setCenterTitle(title)
                    .setLeftClickListener(H5Activity.this::onBackClicked);
            titleBar.setVisibility(View.VISIBLE);
        }
        emptyView.showError(message, true);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * cancel(true) may interrupt the fetching thread; the isCancelled check in fetchUrl only
     * catches a cancel that happens before the fetch begins.
     */
    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        webView.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses go first to a handler registered by the bridge, then to the web view's
        // history, and only then close the activity.
        if (h5Api != null && h5Api.handleBackEvent()) {
            return;
        }
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private Uri imageUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including the user backing out of the camera or picker, is reported
        // to the web view with no URI so the page's pending request is still answered.
        if (resultCode != Activity.RESULT_OK) {
            webView.setImagePickResult();
            return;
        }
        switch (requestCode) {
            // Code 1 is the camera capture started in onImageSourceSelected; the photo is written
            // to imageUri, so the Intent data is not read.
            case 1:
                webView.setImagePickResult(imageUri);
                break;
            // Code 2 is the album picker, whose chosen image arrives as the Intent's data URI.
            case 2:
                if (data != null && data.getData() != null) {
                    webView.setImagePickResult(data.getData());
                } else {
                    webView.setImagePickResult();
                }
                break;
        }
    }

    private IntegerListDialog imageDialog;

    /**
     * The dialog is built once and reused; the isVisible check stops a repeated request from
     * showing it a second time.
     */
    protected void showImageDialog() {
        if (imageDialog == null) {
            imageDialog = IntegerListDialog.ofItems(
                    R.string.bbg_public_string_take_photo, R.string.bbg_public_string_select_from_album);
            imageDialog.setOnItemClickListener(this::onImageSourceSelected);
            imageDialog.setOnDismissListener(this::onImageDialogDismissed);
        }
        if (!imageDialog.isVisible()) {
            imageDialog.show(getSupportFragmentManager(), "mImageDialog");
        }
    }

    /**
     * Position 0 is "take photo" and any other position is the album, matching the item order
     * given to ofItems.
     */
    private void onImageSourceSelected(AdapterView parent, View v, int position, long id) {
        // The flag is set before dismiss so the dismiss listener sees a choice was made and does
        // not report an empty result.
        imageItemChosen = true;
        imageDialog.dismiss();
        if (position == 0) {
            // A millisecond timestamp in the name gives each capture its own file; a null URI ends
            // the request with a toast and an empty result.
            imageUri = AppFileProvider.getUriForFileName(this, "cap_" + System.currentTimeMillis() + ".jpg");
            if (imageUri == null) {
                showToast(R.string.bbg_public_storage_denied);
                webView.setImagePickResult();
            } else {
                Navigator.CameraCapture.capture(this, imageUri, 1);
            }
        } else {
            Navigator.ImagePicker.pickImage(this, true, 2);
        }
    }

    private void onImageDialogDismissed(DialogInterface dialog) {
        // The flag is reset for the next showing, and a dismissal without a choice tells the web
        // view the pick ended with no image.
        if (imageItemChosen) {
            imageItemChosen = false;
        } else {
            webView.setImagePickResult();
        }
    }

    public static final class ConstantUrlFetcher implements UrlFetcher {
        private String mUrl;

        public static ConstantUrlFetcher fromAssets(@NonNull String path) {
            return new ConstantUrlFetcher(UrlFetcher.getAssetUri(path));
        }

        public ConstantUrlFetcher(@NonNull String url) {
            mUrl = url;
        }

        @Override
        public String fetchH5Url() throws Exception {
            return mUrl;
        }
    }

    /**
     * The task result is an Object: the URL String on success, the thrown exception on failure, or
     * null when cancelled before fetching. Only the first fetcher passed to execute is used.
     */
    abstract static class UrlFetchTask extends AsyncTask<UrlFetcher, Integer, Object> {
        @Override
        protected Object doInBackground(UrlFetcher... objects) {
            return fetchUrl(objects);
        }

        protected Object fetchUrl(UrlFetcher... fetchers) {
            if (isCancelled()) {
                return null;
            }
            Object result;
            try {
                result = fetchers[0].fetchH5Url();
            } catch (Exception e) {
                e.printStackTrace();
                result = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object r) {
            super.onPostExecute(r);
            // For a non-String result the message defaults to the load error string, is replaced
            // by the exception's message, and for a RuntimeException with a cause is replaced
            // again by the cause's message.
            if (r instanceof String) {
                onSuccess((String) r);
            } else {
                String errorMsg = Utils.getApp().getString(R.string.bbg_public_load_error);
                if (r instanceof Throwable) {
                    errorMsg = ((Throwable) r).getMessage();
                    if (r instanceof RuntimeException) {
                        Throwable cause = ((RuntimeException) r).getCause();
                        if (cause != null) {
                            errorMsg = cause.getMessage();
                        }
                    }
                }
                onError(errorMsg);
            }
        }

        protected abstract void onError(@NonNull String message);

        protected abstract void onSuccess(@NonNull String url);
    }

    /**
     * Serializable so it can travel as the "extra_url_fetcher" Intent extra; fetchH5Url runs on
     * the task's background thread, not the UI thread.
     */
    public interface UrlFetcher extends Serializable {
        @WorkerThread
        String fetchH5Url() throws Exception;

        static String getAssetUri(@NonNull String path) {
            return "file:///android_asset/" + path;
        }
    }

    /**
     * Joins a string result callback with Serializable so it can be stored in BackEventHandler,
     * which is itself serializable.
     */
    public interface TransmittableCallback extends ValueCallback<String>, Serializable {
    }

    /**
     * JavaScript function and optional argument to call on a back press, plus the callback that
     * receives the function's return value.
     */
    public static final class BackEventHandler implements Serializable {
        @NonNull
        final String function;
        @Nullable
        final String param;
        @NonNull
        final TransmittableCallback callback;

        public BackEventHandler(@NonNull String function, @Nullable String param,
                                @NonNull TransmittableCallback callback) {
            this.function = function;
            this.param = param;
            this.callback = callback;
        }
    }

    /**
     * The bridge travels through the Intent and is only usable after init runs in onCreate; before
     * that mCallMap and both references are null. mCallMap queues callbacks per function name for
     * the older call path, where results come back through onNativeResult.
     */
    public static class H5Api implements Serializable {
        public static final int CALL_OVER_TIME = 3;
        private WeakReference<H5WebView> mWebViewRef;
        private WeakReference<Activity> mActivityRef;
        private Map<String, List<ValueCallback<String>>> mCallMap;
        /**
         * Only stored and returned by this class, defaulting to CALL_OVER_TIME.
         */
        private int mCallOverTime = CALL_OVER_TIME;
        private BackEventHandler mBackEventHandler;

        void init(H5WebView webView, Activity activity) {
            //缓存H5 callback
            mCallMap = new ConcurrentHashMap<>();
            // 使用弱引用避免内存泄漏
            mWebViewRef = new WeakReference<>(webView);
            mActivityRef = new WeakReference<>(activity);
        }

        /**
         * @return 获取h5的等待超时时间
         */
        public int getCallOverTime() {
            return mCallOverTime;
        }

        /**
         * 设置h5的等待超时时间
         *
         * @param callOverTime 超时时间
         */
        public void setCallOverTime(int callOverTime) {
            mCallOverTime = callOverTime;
        }

        public BackEventHandler getBackEventHandler() {
            return mBackEventHandler;
        }

        public void setBackEventHandler(BackEventHandler backEventHandler) {
            mBackEventHandler = backEventHandler;
        }

        public boolean canHandleBackEvent() {
            return mBackEventHandler != null;
        }

        /**
         * Returns true only when a handler is set, after calling its function with its parameter;
         * as long as a handler stays set, onBackPressed never reaches the web history or the
         * activity's own back handling.
         */
        public boolean handleBackEvent() {
            boolean handled = canHandleBackEvent();
            if (handled) {
                invokeCallback(mBackEventHandler.function, mBackEventHandler.param, mBackEventHandler.callback);
            }
            return handled;
        }

        @JavascriptInterface
        @Keep
        public void exitNativeWindow() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }

        @JavascriptInterface
        @Keep
        public void onNativeResult(String name, String param) {
            List<ValueCallback<String>> callbacks = mCallMap.get(name);
            if (callbacks != null) {
                synchronized (this) {
                    for (Iterator<ValueCallback<String>> iterator = callbacks.iterator(); iterator.hasNext(); ) {
                        ValueCallback<String> callback = iterator.next();
                        callback.onReceiveValue(param);
                        iterator.remove();
                    }
                }
            }
        }

        /**
         * Builds "javascript:fn('param')" after escaping backslashes, single quotes, CR and LF, so
         * a param of it's becomes it\'s. On KitKat and later evaluateJavascript delivers the
         * result directly; older versions queue the callback and load the URL, and the result
         * arrives later through onNativeResult.
         */
        protected void invokeCallback(@NonNull String function, @Nullable String param, @Nullable ValueCallback<String> callback) {
            H5WebView webView = getWebView();
            if (webView != null) {
                // escape the parameter so it stays inside the single-quoted JS string literal
                String safeParam = param == null ? "" : param.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                String jsFun = String.format(Locale.getDefault(), "javascript:%s('%s')", function, safeParam);
                if (callback != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(jsFun, callback);
                    } else {
                        // Double-checked creation under the mCallMap lock keeps two threads from
                        // putting separate lists for one function, which would lose the callbacks
                        // added to the replaced list.
                        List<ValueCallback<String>> callbacks = mCallMap.get(function);
                        if (null == callbacks) {
                            synchronized (mCallMap) {
                                callbacks = mCallMap.get(function);
                                if (null == callbacks) {
                                    callbacks = Collections.synchronizedList(new ArrayList<>());
                                    mCallMap.put(function, callbacks);
                                }
                            }
                        }
                        callbacks.add(callback);
                        webView.loadUrl(jsFun);
                    }
                } else {
                    webView.loadUrl(jsFun);
                }
            }
        }

        protected void invokeCallback(@NonNull String function, @Nullable String param) {
            invokeCallback(function, param, null);
        }

        @Nullable
        protected H5WebView getWebView() {
            // Null before init or once the view has been collected, so callers skip their work.
            return mWebViewRef == null ? null : mWebViewRef.get();
        }

        @Nullable
        protected Activity getActivity() {
            return mActivityRef == null ? null : mActivityRef.get();
        }
    }
}
