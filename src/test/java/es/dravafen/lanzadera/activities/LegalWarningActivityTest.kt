/*
 * Checks that the legal notice screen loads the legal_warning_url page into its WebView.
 */
package es.dravafen.lanzadera.activities

import android.webkit.WebView
import es.dravafen.lanzadera.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LegalWarningActivityTest {

    @Test
    fun opensTheLegalNoticePage() {
        val activity = Robolectric.buildActivity(LegalWarningActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.legal_warning__webview)
        // The page is read from the shadow WebView's last loaded address, so it is compared with
        // the resource string rather than a fixed value.
        assertEquals(activity.getString(R.string.legal_warning_url), shadowOf(webView).lastLoadedUrl)
    }
}
