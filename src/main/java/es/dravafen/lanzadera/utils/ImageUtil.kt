/*
 * Helpers for image files and bitmaps: compressing a photo file, drawing a drawable resource into
 * a bitmap, wrapping a bitmap as a drawable, and writing a bitmap into the shared Pictures
 * collection. The methods are independent and hold no state. compressImage and saveImage both do
 * their work synchronously on the calling thread.
 */
package es.dravafen.lanzadera.utils

import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import es.dravafen.lanzadera.R
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.SizeConstraint
import id.zelory.compressor.constraint.DefaultConstraint
import id.zelory.compressor.constraint.format
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.runBlocking

object ImageUtil {

    @JvmStatic
    fun compressImage(image: File, context: Context): File {
        // runBlocking makes the suspend compress call synchronous, so the caller is blocked until
        // compression ends; this should not be called on the main thread.
        return runBlocking {
            try {
                val compressedImageFile = Compressor.compress(context, image) {
                    constraint(DefaultConstraint())
                    format(Bitmap.CompressFormat.JPEG)
                    // Compressor's SizeConstraint takes a maximum size in bytes, a quality step
                    // and a maximum iteration count. Here quality drops by 10 up to 10 times while
                    // the output is still over 1,000,000 bytes.
                    constraint(SizeConstraint(1_000_000, 10, 10))
                }
                Log.d("Imagen", "Imagen comprimida: " + compressedImageFile.length())
                compressedImageFile
            } catch (e: Exception) {
                // Any failure, such as a missing or unreadable file, returns the original file
                // uncompressed, so callers cannot tell whether compression happened.
                image
            }
        }
    }

    @JvmStatic
    fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        // The !! throws if the id resolves to no drawable, and createBitmap throws if the
        // intrinsic width or height is not positive.
        val drawable: Drawable = ContextCompat.getDrawable(context, drawableId)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    @JvmStatic

    fun getDrawableFromBitmap(res: Resources, bitmap: Bitmap): BitmapDrawable {
        return BitmapDrawable(res, bitmap)
    }

    @JvmStatic
    fun saveImage(bitmap: Bitmap, context: Context) {
        val filename = "${System.currentTimeMillis()}.jpg"
        var fos: OutputStream? = null
        context.contentResolver?.also { resolver ->
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // fos stays null when the resolver or the insert returns null; in that case nothing is
            // written and no toast appears.
            fos = imageUri?.let { resolver.openOutputStream(it) }
        }
        // use closes the stream even if compress throws, and the toast only shows after a stream
        // was actually opened.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            Toast.makeText(context, context.getString(R.string.save_image_alert), Toast.LENGTH_SHORT).show()
        }
    }
}
