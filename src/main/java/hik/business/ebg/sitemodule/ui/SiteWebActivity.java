package hik.business.ebg.sitemodule.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;

import hik.business.ebg.sitemodule.R;
import hik.business.ebg.sitemodule.address.AddressLoader;
import hik.business.ebg.sitemodule.widget.CommonTitleBar;

/**
 * A page of the site component (insmas), shown in a web view under the module's title bar; the
 * component's web address comes from AddressLoader.
 */
abstract class SiteWebActivity extends AppCompatActivity {

    private WebView webView;

    /** The page title. */
    protected abstract String pageTitle();

    /** The page's path under the component's web address. */
    protected abstract String pagePath();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_activity_web);
        CommonTitleBar titleBar = findViewById(R.id.site_title_bar);
        titleBar.setTitle(pageTitle());
        titleBar.setBackClickListener(v -> finish());
        webView = findViewById(R.id.site_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this web view instead of an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        AddressLoader.getInstance().fetchAddress(new AddressLoader.AddressCallback() {
            @Override
            public void onSuccess(String address) {
                // The address arrives later. Nothing loads once the activity is finishing or when
                // the address is null, and on failure only a toast shows.
                if (!isFinishing() && address != null) {
                    // Address and path are joined as they are, with no separator added.
                    webView.loadUrl(address + pagePath());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /** The address the page was opened at (null before the component's address is known). */
    String currentUrl() {
        return webView.getUrl();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and closes the activity only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
