/*
 * Wraps a WebView that, once initSettings has installed its clients, turns page-finished events
 * and main-frame errors into listener calls and turns the page's file chooser request into an
 * onPickImage call. The chooser's callback waits in filePathCallback until setImagePickResult
 * answers it, so the host opens its own picker and later passes back the chosen Uris, or none to
 * cancel. release answers any pending pick, stops loading, detaches the view and destroys it.
 */
package hik.business.bbg.hipublic.base.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The web view of an H5 page: fills its activity, reports load results and asks the page's file pick. */
public class H5WebView extends WebView {

    /** The page finished loading. */
    public interface LoadFinishListener {
        void onLoadFinished(WebView view, String url);
    }

    /** The page failed to load. */
    public interface LoadFailListener {
        void onLoadFailed(int errorCode, String description, String failingUrl);
    }

    /** The page asks for an image. */
    public interface PickImageListener {
        void onPickImage();
    }

    private LoadFinishListener loadFinishListener;
    private LoadFailListener loadFailListener;
    private PickImageListener pickImageListener;
    /**
     * Pending answer for the page's file input; onShowFileChooser sets it and it is cleared once
     * answered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public H5WebView(Activity activity) {
        super(activity);
    }

    /** A new web view set as the activity's content. */
    public static H5WebView attachToActivity(Activity activity) {
        H5WebView webView = new H5WebView(activity);
        activity.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return webView;
    }

    public void setLoadFinishListener(LoadFinishListener listener) {
        loadFinishListener = listener;
    }

    public void setLoadFailListener(LoadFailListener listener) {
        loadFailListener = listener;
    }

    public void setPickImageListener(PickImageListener listener) {
        pickImageListener = listener;
    }

    /**
     * Must run before a page loads: without it no client is set and none of the three listeners is
     * ever called.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadFinishListener != null) {
                    loadFinishListener.onLoadFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Errors of subresources such as images or scripts are ignored; only a failed main
                // document reaches the listener.
                if (request.isForMainFrame() && loadFailListener != null) {
                    loadFailListener.onLoadFailed(error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A chooser still waiting is answered with null, a cancel, before it is replaced,
                // because the WebView expects each callback to be answered once.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                if (pickImageListener != null) {
                    pickImageListener.onPickImage();
                }
                // true tells the WebView that the app shows the chooser itself.
                return true;
            }
        });
    }

    /** Hands the picked images to the page (none: the pick was cancelled). */
    public void setImagePickResult(Uri... uris) {
        if (filePathCallback != null) {
            // An empty array becomes null, which the page reads as a cancelled pick; the callback
            // is then dropped so it is answered only once.
            filePathCallback.onReceiveValue(uris.length == 0 ? null : uris);
            filePathCallback = null;
        }
    }

    public void release() {
        setImagePickResult();
        stopLoading();
        // The view leaves its parent before destroy, as WebView requires.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
