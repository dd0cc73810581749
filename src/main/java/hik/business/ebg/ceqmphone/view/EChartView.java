/*
 * WebView that draws charts by passing JSON to a setData function in the loaded page. The
 * constructor enables JavaScript and turns off zoom and vertical scrolling so the page fits the
 * view. setData sends the data as a javascript: URL, and element clicks come back through a
 * JavaScript interface registered by setOnElementClickListener. destroy tears the view down before
 * releasing the WebView.
 */
package hik.business.ebg.ceqmphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import hik.common.ebg.custom.utils.AppLogger;

import java.util.Locale;

/**
 * 绘制图表的webview
 */
@Keep
public class EChartView extends WebView {
    public static final int STYLE_RATIO_BAR = 1;

    private OnElementClickListener mOnElementClickListener;

    public EChartView(Context context) {
        this(context, null);
    }

    public EChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setDefaultFontSize(14);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * Backslashes must be doubled before quotes are escaped; in the other order a'b would become
     * a\'b and then a\\'b, whose quote ends the JavaScript string early.
     */
    public void setData(@Nullable String json) {
        AppLogger.debug("EChartView"+json);
        // Backslashes and single quotes are escaped so the json stays one single-quoted string.
        // Null sends an empty string.
        loadUrl(String.format(Locale.getDefault(), "javascript:setData('%s')",
                json == null ? "" : json.replace("\\", "\\\\").replace("'", "\\'")));
    }

    public void setOption(@Nullable ChartOption chartOption) {
    }

    public interface OnElementClickListener {
        /**
         * by js interface
         *
         * @param id element id
         */
        void onElementClick(String id);
    }

    public static final class ChartOption {
    }

    @Override
    public void destroy() {
        // The view leaves its parent before super.destroy, since a WebView should not be destroyed
        // while still in a layout; a blank page is loaded and JavaScript turned off first so the
        // page stops running.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();
        super.destroy();
    }

    public OnElementClickListener getOnElementClickListener() {
        return mOnElementClickListener;
    }

    public void setOnElementClickListener(final OnElementClickListener onElementClickListener) {
        // A previous bridge under the same name is removed first, and passing null only removes
        // it; the page sees an added or removed interface after its next load.
        if (mOnElementClickListener != null) {
            removeJavascriptInterface("mOnElementClickListener");
        }
        mOnElementClickListener = onElementClickListener;
        if (mOnElementClickListener != null) {
            // The wrapper carries @JavascriptInterface so the page can call onElementClick, and it
            // reads the listener field on each call.
            addJavascriptInterface(new OnElementClickListener() {
                @JavascriptInterface
                @Override
                public void onElementClick(String id) {
                    if (mOnElementClickListener != null) {
                        mOnElementClickListener.onElementClick(id);
                    }
                }
            }, "mOnElementClickListener");
        }
    }

    private void addJavaScript() {
        String proStr = "javascript:(function){  var imgs = document.getElementsByTagName(\"img\")  for(var i = 0;i < imgs.length; i++){" +
                "    imgs[i].onclick = function(){      window.mOnElementClickListener.onElementClick(this.id)    }  }}";
        loadUrl(proStr);
    }
}
