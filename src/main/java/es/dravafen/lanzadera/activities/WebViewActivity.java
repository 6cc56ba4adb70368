/*
 * Loads the page given by the "URL" or "HTML" intent extra into a WebView. It uses the "title" and
 * "color" extras for the action bar. A WebChromeClient drives the ViewFlipper: the loading child
 * shows while progress is below 100, and the content child or a no-internet error shows once
 * progress reaches 100. A WebViewClient keeps link navigation inside the same WebView.
 */
package es.dravafen.lanzadera.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.utils.Utils;

import java.util.Objects;

public class WebViewActivity extends BaseActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected WebView webView;
    protected ViewFlipper viewFlipper;

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fallas_webview);

        //Intent
        Intent intent = getIntent();
        //Get url to load
        String url = intent.getStringExtra("URL");
        String html = intent.getStringExtra("HTML");
        String title = intent.getStringExtra("title");

        //SET title
        setTitle(title);

        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        // Pull-to-refresh is switched off; the layout appears to include the refresh container
        // only as a wrapper.
        mSwipeRefreshLayout.setEnabled(false);

        viewFlipper = (ViewFlipper)findViewById(R.id.viewFlipper);
        viewFlipper.setDisplayedChild(0);

        this.webView = findViewById(R.id.webView);
        setWebViewProperties();

        // When both extras are set, both loads are issued, and the HTML load comes second. When
        // neither is set, the WebView stays blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        if (html != null && !html.isEmpty()) {
            webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
        }
        // Fits the page width to the screen by using the page's viewport and zooming out to the
        // overview.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    }


    @Override
    public void setActionBar() {
        super.setActionBar();
        // Without a "color" extra the bar is white. When the extra is present, it is a colour
        // resource id that must be resolved.
        final int color = getIntent().hasExtra("color")
                ? getApplicationContext().getResources().getColor(getIntent().getIntExtra("color", 0))
                : Color.WHITE;
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setWebViewProperties() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Ignore requests for the original URL; load any other one in this WebView
                if (request.getUrl().toString().equals(view.getOriginalUrl())) {
                    // Returning true in both branches means the WebView never follows a link by
                    // itself: a request for the original URL is dropped, and any other URL is
                    // loaded explicitly.
                    return true;
                }
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Network availability is checked only at 100% progress, so a page that finishes
                // while the device is offline shows the no-internet error instead of the content.
                if(progress == 100) {
                    if(Utils.isNetworkAvailable(WebViewActivity.this.getApplicationContext())) {
                        viewFlipper.setDisplayedChild(2);
                    } else {
                        showError(R.drawable.ic_no_internet, R.string.err_no_internet, R.color.gray);
                    }
                }
                else {
                    viewFlipper.setDisplayedChild(0);
                }
            }
        });

        // Clears the cache including disk files, so each launch fetches the pages again.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultFontSize(12);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
