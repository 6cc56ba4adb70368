/*
 * Lets an activity get a picture from either the camera or the gallery. The activity first hands
 * over its two result launchers through setActivityLaunchers, then calls showPictureSourceDialog.
 * That dialog asks for the camera permission and then offers three buttons: camera, gallery or
 * cancel. The camera path first creates a private temp file, records its path in cameraPath and
 * passes its content URI to the capture app. The gallery path launches only when the storage
 * permission for the running API level is already granted.
 */
package es.dravafen.lanzadera.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.view.Window
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class CameraUtils {
    private lateinit var activityLauncherGallery: ActivityResultLauncher<Intent>
    private lateinit var activityLauncherCamera: ActivityResultLauncher<Intent>
    /**
     * Holds the absolute path of the last file made by createImageFile, and each call overwrites
     * it; it stays empty until the first call.
     */
    var cameraPath = ""

    /**
     * True only if already granted. When denied, it fires the request (REQUEST_CAMERA_PERMISSION) and returns false;
     * the answer comes back later through the activity.
     */
    private fun requestCameraPermissionsIfNeed(activity: Activity): Boolean {
        val isPermission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        )
        if (isPermission == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                NotificarIncidenciaActivity.REQUEST_CAMERA_PERMISSION
            )
        }
        return isPermission != PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns true only when the image-read permission is already held; otherwise it fires the
     * request and returns false at once.
     */
    private fun requestStoragePermissionsIfNeed(activity: Activity): Boolean {
        val isPermission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_MEDIA_IMAGES
        )
        // READ_MEDIA_IMAGES is checked on every version but only acts from API 33. Older versions
        // check READ_EXTERNAL_STORAGE and request read and write together, both under REQUEST_GALLERY_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isPermission == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                    NotificarIncidenciaActivity.REQUEST_GALLERY_PERMISSION
                )
                return false
            }
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_DENIED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    NotificarIncidenciaActivity.REQUEST_GALLERY_PERMISSION
                )
                return false
            }
        }
        return true
    }

    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // The pattern gives a 15-character stamp, so two photos in the same second share a prefix,
        // and createTempFile adds a random part between prefix and ".jpg" to keep names distinct.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val path = context.filesDir
        val image = File.createTempFile(imageFileName, /* prefix */".jpg",  /* suffix */path /* directory */
        )
        cameraPath = image.absolutePath
        return image
    }

    fun openCamera(context: Context) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // When no app handles image capture, the method does nothing at all.
        if (intent.resolveActivity(context.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile(context)
            } catch (ex: IOException) {
                // Error ocurred while creating the File
            }
            // If creating the file threw an IOException, photoFile is still null and the camera is
            // not launched.
            if (photoFile != null) {
                // getUriForFile throws IllegalArgumentException unless this authority and the
                // files directory are set up for a FileProvider.
                val photoURI = FileProvider.getUriForFile(
                    context,
                    "es.dravafen.lanzadera.fileprovider",
                    photoFile
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The lateinit launchers must have been set through setActivityLaunchers first, or
                // this throws UninitializedPropertyAccessException.
                activityLauncherCamera.launch(intent)
            }
        }
    }

    fun openGallery() {
        val cameraIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.INTERNAL_CONTENT_URI
        )
        cameraIntent.type = "image/*"
        // EXTRA_LOCAL_ONLY asks the picking app to offer only data already on the device.
        cameraIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        activityLauncherGallery.launch(cameraIntent)
    }

    /**
     * Call this before either open method, since both use these launchers with no fallback.
     */
    fun setActivityLaunchers(
        activityLauncherGallery: ActivityResultLauncher<Intent>,
        activityLauncherCamera: ActivityResultLauncher<Intent>
    ) {
        this.activityLauncherGallery = activityLauncherGallery
        this.activityLauncherCamera = activityLauncherCamera
    }

    fun showPictureSourceDialog(
        context: Activity
    ) {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Since the dialog can't be cancelled, only the three buttons close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_picture_source)
        val cameraButton = dialog.findViewById<TextView>(R.id.camera_button)!!
        val galleryButton = dialog.findViewById<TextView>(R.id.gallery_button)!!
        val cancelButton = dialog.findViewById<TextView>(R.id.dialog_button_cancel)!!
        // The return value is not used here, and the camera button later opens the camera without
        // checking the permission again.
        requestCameraPermissionsIfNeed(context) // Solicitar permisos de cámara una vez
        cameraButton.setOnClickListener {
            openCamera(context)
            dialog.dismiss()
        }
        galleryButton.setOnClickListener {
            // When the permission is missing, the request is fired and the gallery stays closed;
            // the dialog is dismissed in both cases.
            if (requestStoragePermissionsIfNeed(context)) {
                openGallery()
            }
            dialog.dismiss()
        }
        cancelButton.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
