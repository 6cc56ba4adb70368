/*
 * Checks that PreviewImageActivity, opened with "external" set, pages through JPEG files written
 * to the app's files directory. NATIVE graphics mode makes Bitmap encode and decode real pixels,
 * so the written files load as a drawable.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.graphics.Bitmap
import com.jsibbold.zoomage.ZoomageView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.types.ImageViewTypePager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewImageActivityTest {

    @Test
    fun showsTheReportsPhotos() {
        val app = RuntimeEnvironment.getApplication()
        // Writes two 40×30 images, photo0.jpg and photo1.jpg, compressed as JPEG at quality 90.
        for (i in 0..1) File(app.filesDir, "photo$i.jpg").outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val intent = Intent(app, PreviewImageActivity::class.java)
            .putExtra("count", 0).putExtra("currentItem", 0).putExtra("external", true)

        val activity = Robolectric.buildActivity(PreviewImageActivity::class.java, intent).setup().get()

        val pager = activity.findViewById<ImageViewTypePager>(R.id.viewPager)!!
        // The pager holds 2 pages even though the count extra is 0, matching the two files written
        // above.
        assertEquals(2, pager.adapter!!.count)
        assertNotNull(pager.findViewById<ZoomageView>(R.id.mBigImage)!!.drawable)
    }
}
