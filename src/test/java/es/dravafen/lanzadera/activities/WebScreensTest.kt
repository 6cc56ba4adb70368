/*
 * Checks the app's WebView screens through Robolectric's WebView shadow: what URL or HTML each
 * screen loads and, for two of them, what happens after loading. The padron screen turns a blob
 * download into a javascript: URL. Its "Android" JavaScript interface then writes the returned
 * base64 PDF to filesDir and opens it through the FileProvider. The generic web screen shows the
 * no-internet text when a page finishes while there is no active network. This class uses no
 * server rule.
 */
package es.dravafen.lanzadera.activities

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.util.Base64
import android.webkit.WebView
import android.widget.TextView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.cliente.DownloadPdfJavaScriptInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    @Test
    fun padronLoadsItsPageAndStoresTheCertificateItsScriptHandsBack() {
        val url = "https://sede.city.example/padron?lang=es"
        val activity = Robolectric.buildActivity(PadronWebViewActivity::class.java,
            Intent().putExtra("URL", url).putExtra("title", "Padrón").putExtra("color", R.color.colorPrimary)).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webView))
        assertEquals(url, web.lastLoadedUrl)

        // Robolectric runs no page scripts, so the download listener is called by hand with a blob
        // URL and a PDF mime type, as the page would trigger it.
        web.downloadListener.onDownloadStart("blob:https://sede.city.example/c1", "", "", "application/pdf", 0)
        // The activity answers by loading a javascript: URL that quotes the blob URL in single
        // quotes.
        assertTrue(web.lastLoadedUrl.startsWith("javascript:") && web.lastLoadedUrl.contains("'blob:https://sede.city.example/c1'"))
        // What the script does with the blob's contents.
        val pdf = "%PDF-1.4 padron"
        (web.getJavascriptInterface("Android") as DownloadPdfJavaScriptInterface)
            .getBase64FromBlobData("data:application/pdf;base64," + Base64.encodeToString(pdf.toByteArray(), Base64.NO_WRAP), "certificado.pdf")
        // The interface decodes the base64 part of the data URL and writes it under the given
        // name, so reading the file back gives the original text.
        assertEquals(pdf, File(activity.filesDir, "certificado.pdf").readText())
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The viewer intent carries the FileProvider content URI for the file under the files
        // path, not a file path.
        assertEquals("content://es.dravafen.lanzadera.fileprovider/files/certificado.pdf", open.dataString)
    }

    @Test
    fun aPageThatFinishesOfflineShowsTheNoInternetNotice() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("URL", "https://www.dravafen.es/noticias/1").putExtra("title", "Noticias").putExtra("color", R.color.colorPrimary)).setup().get()
        val web = activity.findViewById<WebView>(R.id.webView)!!
        // The network is removed only after setup, so only the progress callback sees it missing.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Reporting progress 100 through the chrome client makes the screen act as it does for a
        // finished page, and it finds no active network.
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertEquals(activity.getString(R.string.err_no_internet), activity.findViewById<TextView>(R.id.empty_text)!!.text.toString())
    }

    /**
     * With the es qualifier the screen must load the Spanish-language page.
     */
    @Test @Config(qualifiers = "es")
    fun socialNetworksLoadsThePageOfTheLanguage() {
        val activity = Robolectric.buildActivity(SocialNetworksActivity::class.java).setup().get()
        assertEquals("https://www.city-portal.example/cas/redes-app", shadowOf(activity.findViewById<WebView>(R.id.webViewSocialNetworks)).lastLoadedUrl)
        val name = layOut(activity.window.decorView).findViewById<TextView>(R.id.activitySocialNetworksName)!!
        assertTrue(name.onScreen() && name.text.toString() == activity.getString(R.string.redes_sociales))
    }

    @Test
    fun recyclingCoachLoadsTheRecyclingAppAndAsksForTheCamera() {
        val activity = Robolectric.buildActivity(WebViewReciclajeActivity::class.java).setup().get()
        // This screen loads HTML through loadDataWithBaseURL, not a URL, so the test reads the
        // base URL and data of that call.
        val page = shadowOf(activity.findViewById<WebView>(R.id.webViewReciclaje)).lastLoadDataWithBaseURL
        assertEquals("https://recycling.nastaeco.com/", page.baseUrl)
        assertTrue(page.data.contains("<recycling-app client-id="))
        // Exactly one permission, the camera, is requested when the screen starts.
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun visitValenciaLoadsItsPage() {
        val activity = Robolectric.buildActivity(VisitValenciaActivity::class.java).setup().get()
        // The URL comes from the visit_valencia_url string resource, so the test compares it
        // against the same resource.
        assertEquals(activity.getString(R.string.visit_valencia_url), shadowOf(activity.findViewById<WebView>(R.id.visit_valencia__webview)).lastLoadedUrl)
    }
}
