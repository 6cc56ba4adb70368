/*
 * Writes a noisy 1500 by 1500 PNG over 1 MB and checks that ImageUtil.compressImage returns a
 * non-empty file of at most 1,000,000 bytes that still decodes.
 */
package es.dravafen.lanzadera.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Random

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilTest {

    @Test
    fun compressesAPhotoOverOneMegabyte() {
        val context = RuntimeEnvironment.getApplication()
        val random = Random(1)
        val bitmap = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888)
        // Seeded random RGB with opaque alpha barely compresses: 2,250,000 pixels give a PNG far
        // above 1 MB.
        bitmap.setPixels(IntArray(1500 * 1500) { random.nextInt() or (0xFF shl 24) }, 0, 1500, 0, 0, 1500, 1500)
        val photo = File(context.filesDir, "photo0.jpg")
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(photo.length() > 1_000_000)

        val compressed = ImageUtil.compressImage(photo, context)

        assertTrue("${compressed.length()}", compressed.length() in 1..1_000_000)
        assertNotNull(BitmapFactory.decodeFile(compressed.absolutePath))
    }
}
