/*
 * Shows the page named by the finder_url string resource in a WebView with JavaScript enabled. A
 * progress overlay covers the page until a load finishes. It reappears whenever a link is followed
 * inside the view. When progress reaches 100, the WebView is revealed only if the network is
 * available; otherwise an error state is shown. The Back key first steps back through the
 * WebView's history before leaving the screen.
 */
package es.dravafen.lanzadera.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.utils.Utils

class FinderActivity : BaseActivity() {
    private val finderWebView: WebView by lazy { findViewById(R.id.finder__webview)}
    private val containerProgressBar: FrameLayout by lazy { findViewById(R.id.finder__container__progress) }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        with(finderWebView) {
            settings.javaScriptEnabled = true

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // Progress 100 marks a finished load. Connectivity is checked at that moment,
                    // so a failed offline load ends with the error view rather than a blank page.
                    if (newProgress == 100) {
                        if (Utils.isNetworkAvailable(applicationContext)) {
                            finderWebView.visibility = View.VISIBLE
                        } else {
                            showError(
                                R.drawable.ic_no_internet,
                                R.string.err_no_internet,
                                R.color.gray
                            )
                        }
                    }
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    // Paired with the overlay being shown in shouldOverrideUrlLoading: every
                    // navigation the view starts ends with the overlay hidden here.
                    containerProgressBar.visibility = View.GONE
                }

                @Deprecated("")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    containerProgressBar.visibility = View.VISIBLE
                    view?.loadUrl(url!!)
                    // Returning false keeps the navigation inside this WebView instead of handing
                    // it to another app.
                    return false
                }
            }

            loadUrl(getString(R.string.finder_url))
        }
    }

    override fun onBackPressed() {
        // Navigates back within the page history while there is any; only an empty history falls
        // through to the normal back behaviour.
        if (finderWebView.canGoBack()) {
            finderWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FinderActivity::class.java))
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_finder)
        setTitle(R.string.tourism_finder)
        setupWebView()
    }
}
