/*
 * Shows the legal warning page in a WebView whose address comes from a string resource. A progress
 * overlay stays visible until a page finishes loading, and it reappears whenever the WebView
 * intercepts a link. When loading reaches full progress, the WebView is revealed if a network is
 * available; otherwise showError displays a no-internet message.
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

class LegalWarningActivity : BaseActivity() {

  /**
   * Lazy, so findViewById runs on first use, which happens after setContentView in onCreate. `!!`
   * throws if the layout lacks the id.
   */
  private val legalWarningWebView: WebView by lazy { findViewById<WebView>(R.id.legal_warning__webview)!! }
  private val containerProgressBar: FrameLayout by lazy { findViewById<FrameLayout>(R.id.legal_warning__container__progress)!! }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_legal_warning)
    setTitle(R.string.legal_warning)

    setupWebView()
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun setupWebView() {
    legalWarningWebView.settings.javaScriptEnabled = true
    legalWarningWebView.webChromeClient = object : WebChromeClient() {
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        // WebChromeClient reports progress from 0 to 100, so this check runs once loading
        // completes.
        if (newProgress == PROGRESS_COMPLETED) {
          if (Utils.isNetworkAvailable(applicationContext)) {
            legalWarningWebView.visibility = View.VISIBLE
          } else {
            showError(R.drawable.ic_no_internet, R.string.err_no_internet, R.color.gray)
          }
        }
      }
    }

    legalWarningWebView.webViewClient = object : WebViewClient() {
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

    legalWarningWebView.loadUrl(getString(R.string.legal_warning_url))
  }

  companion object {
    const val PROGRESS_COMPLETED = 100

    @JvmStatic
    fun startActivity(context: Context) {
      val intent = Intent(context, LegalWarningActivity::class.java)
      context.startActivity(intent)
    }
  }
}
