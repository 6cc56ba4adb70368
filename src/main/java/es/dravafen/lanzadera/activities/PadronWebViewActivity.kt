/*
 * Adds download handling to the web view. Blob URLs are passed with the name certificado.pdf to a
 * JavaScript bridge registered as "Android", and the script it returns is loaded into the page.
 * Any other URL opens externally.
 */
package es.dravafen.lanzadera.activities

import android.webkit.DownloadListener
import es.dravafen.lanzadera.cliente.DownloadPdfJavaScriptInterface
import es.dravafen.lanzadera.utils.Utils

class PadronWebViewActivity : WebViewActivity() {
    override fun setWebViewProperties() {
        super.setWebViewProperties()
        val dpjsi = DownloadPdfJavaScriptInterface(this)
        webView.setDownloadListener(DownloadListener { url: String, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long ->
            if (url.startsWith("blob:")) {
                webView.loadUrl(dpjsi.getBase64StringFromBlobUrl(url, "certificado.pdf"))
            } else {
                Utils.openUrlExternal(this, url)
            }
        })
        webView.addJavascriptInterface(dpjsi, "Android")
    }
}
