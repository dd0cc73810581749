/*
 * Shows the text decoded from a QR code, passed in the intent extra KEY_QR_RESULT_STR. onCreate
 * sets the layout, reads the extra into qrResult, then sets up the views. Text starting with
 * "http" is loaded in a WebView with JavaScript enabled and the TextView is hidden. Anything else
 * is shown in the TextView and the WebView is hidden. The two inner clients log WebView progress
 * and errors, and cancel any load that hits an SSL error.
 */
package hik.business.bbg.appportal.qrcode.view;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import hik.business.bbg.appportal.qrcode.R;
import hik.business.bbg.hipublic.base.BaseActivity;
import hik.business.bbg.hipublic.utils.StatusBarUtils;
import hik.common.ebg.custom.utils.AppLogger;

public class QRResultActivity extends BaseActivity {

    private String qrResult = "";

    public static final String KEY_QR_RESULT_STR = "KEY_QR_RESULT_STR";

    private TextView mTextView;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this);
        // The layout must be set before setUpView, because its findViewById calls would otherwise
        // return null.
        setContentView(R.layout.bbg_appportal_qr_code_activity_result);
        // initData has to run before setUpView, which chooses its branch from qrResult.
        initData();
        setUpView();
    }

    private void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the "" initial value.
        // setUpView treats null as plain text and takes the TextView branch.
        qrResult = intent.getStringExtra(KEY_QR_RESULT_STR);
    }

    private void setUpView() {

        mTextView = findViewById(R.id.tv_qr_result);
        mWebView = findViewById(R.id.qr_result_webView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode lays the page out at its declared width,
        // then zooms out so it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        WebChromeClientDemo webChromeClientDemo = new WebChromeClientDemo();
        mWebView.setWebChromeClient(webChromeClientDemo);

        WebViewClientDemo webViewClientDemo = new WebViewClientDemo();
        mWebView.setWebViewClient(webViewClientDemo);

        String content = qrResult;
        // The prefix check is case-sensitive and matches both http and https. A value starting
        // "https" is loaded, while one starting "HTTP", or any other text, is shown in the
        // TextView.
        if (content != null && content.startsWith("http")) {
            mWebView.loadUrl(content);
            mTextView.setVisibility(View.GONE);

        } else {
            mTextView.setText(content);
            mTextView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);

        }

    }

    private class WebChromeClientDemo extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            
            AppLogger.debug("shouldOverrideUrlLoading " + newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    private class WebViewClientDemo extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLogger.debug("onReceivedSslError");
            // Cancelling the handler stops the load, so a page whose certificate fails validation
            // is never displayed.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLogger.debug("onReceivedError");
            super.onReceivedError(view, errorCode, description, failingUrl);
            errorWebSet(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
            AppLogger.debug("shouldOverrideUrlLoading");
            if (view != null) {
                try {
                    view.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        private void errorWebSet(WebView view) {
            if (view == null) {
                return;
            }

        }
    }
}
