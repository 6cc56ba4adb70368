/*
 * Shows a web page, whose address comes from a string resource, inside a WebView with a progress
 * overlay and back navigation through the page history. onCreate sets the layout before calling
 * setupWebView, because the lazy views look themselves up on first use. The Chrome client shows
 * the WebView once loading reaches 100 percent, or an error if there is no network. The WebView
 * client hides the overlay when a page finishes and shows it again when a link is followed.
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

class VisitValenciaActivity : BaseActivity() {

    /**
     * Resolved on first access, so it must not be touched before setContentView in onCreate; lazy
     * keeps whatever that first lookup returned.
     */
    private val visitWebView by lazy {
        findViewById<WebView>(R.id.visit_valencia__webview)
    }

    private val containerProgressBar by lazy {
        findViewById<FrameLayout>(R.id.visit_valencia__container__progress)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        visitWebView.settings.javaScriptEnabled = true

        visitWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // onProgressChanged fires many times during a load; only the final call at 100
                // checks the network, so an offline load ends on the error screen instead of a
                // blank WebView.
                if (newProgress == PROGRESS_COMPLETED) {
                    if (Utils.isNetworkAvailable(applicationContext)) {
                        visitWebView.visibility = View.VISIBLE

                    } else {
                        showError(R.drawable.ic_no_internet, R.string.err_no_internet, R.color.gray)
                    }


                }
            }
        }

        visitWebView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                containerProgressBar.visibility = View.GONE
            }

            @Deprecated("")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                containerProgressBar.visibility = View.VISIBLE
                view?.loadUrl(url!!)
                return false
            }
        }

        visitWebView.loadUrl(getString(R.string.visit_valencia_url))

    }

    override fun onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (visitWebView.canGoBack()) {
            visitWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val PROGRESS_COMPLETED = 100

        /**
         * JvmStatic lets Java callers write VisitValenciaActivity.startActivity(context) without
         * going through Companion.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, VisitValenciaActivity::class.java)
            context.startActivity(intent)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visit_valencia)
        setTitle(R.string.tourism_visit_valencia)

        setupWebView()

    }


}
