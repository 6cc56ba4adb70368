/*
 * Runs a wizard for reporting an incidence in five steps: category, subcategory, description and
 * contact data, images, and location/address. Each step is a fragment that NavigationHelper swaps
 * in. currentFragment is the state that picks the step, and updateUI maps it to a step number, a
 * toolbar title and button visibility. Navigation either calls the matching set*StepUI method
 * first or sets currentFragment and then calls updateUI. The Next button runs onClickNext, which
 * checks the public input fields for the current step, may offer to store contact data, and on the
 * last step posts the incidence on a worker thread. Gallery and camera images come back through
 * result launchers registered in onCreate, are compressed when over 1 MB and are passed to the
 * image-step fragment.
 */
package es.dravafen.lanzadera.activities

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.common.toLanzaderaPoint
import es.dravafen.lanzadera.data.DataLayer
import es.dravafen.lanzadera.fragments.IncidenceCategoryFragment
import es.dravafen.lanzadera.fragments.IncidenceSubcategoryFragment
import es.dravafen.lanzadera.fragments.IncidenciaPrimerPasoFragment
import es.dravafen.lanzadera.fragments.IncidenciaSegundoPasoFragment
import es.dravafen.lanzadera.fragments.IncidenciaTercerPasoFragment
import es.dravafen.lanzadera.types.IncidenceCategory
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.utils.CameraUtils
import es.dravafen.lanzadera.utils.ImageUtil
import es.dravafen.lanzadera.utils.LocationUtil
import es.dravafen.lanzadera.utils.NavigationHelper
import es.dravafen.lanzadera.utils.Preferences

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

class NotificarIncidenciaActivity : AppCompatActivity() {
    /**
     * Stays null until goToIncidencesCategoryStep runs. While it is null, updateUI matches no
     * branch and changes nothing.
     */
    private var currentFragment: Fragment? = null
    /**
     * Only the set*StepUI methods write this: 1 for category, 2 for subcategory, 3 for
     * description/contact, 4 for images and 5 for location. In this class it is used only to build
     * titles.
     */
    var step = 0
    /**
     * These are public mutable fields that this class only reads. onClickNext checks description,
     * phone, mail and address. doSendIncidence passes them, with location and category, to
     * DataLayer.postIncidencia.
     */
    var address: String? = null
    var description: String? = null
    var phone: String? = null
    var mail: String? = null
    var location: Point? = null
    var category: String? = null
    var categoryName: String? = null
    var isSubcategory = false
    /**
     * Read once from the "fuente" intent extra, defaulting to false, and passed unchanged to
     * postIncidencia.
     */
    var fuente = false

    /**
     * Set to true only through setSendingUI(true), and set back to false by onSendSuccess,
     * onSendError or the missing-address path. While it is true, back presses are ignored and
     * onNextButtonClick skips updateUI.
     */
    private var sending = false
    /**
     * 1048576 is 1024 × 1024 bytes. The checks use a strict greater-than, so a file of exactly
     * 1,048,576 bytes is kept uncompressed.
     */
    private val MAX_IMAGE_SIZE: Long = 1048576 // 1MB
    private val navHelper = NavigationHelper()

    /**
     * Sent as the attachments in postIncidencia. Its files are deleted from disk only after a
     * successful send.
     */
    var imageList = ArrayList<File>()
    val incidenceCategories: MutableList<IncidenceCategory> = ArrayList()
    /**
     * One instance of each step fragment is created with the activity and reused on every visit.
     * The string tags passed to showFragment tell them apart.
     */
    private val incidenceCategory = IncidenceCategoryFragment.newInstance()
    private val incidenceSubcategory = IncidenceSubcategoryFragment.newInstance()
    private val incidenceFirst = IncidenciaPrimerPasoFragment.newInstance()
    private val incidenceSecond = IncidenciaSegundoPasoFragment.newInstance()
    private val incidenceThird = IncidenciaTercerPasoFragment.newInstance()

    /**
     * Creates image files, holds cameraPath for the last camera capture, and opens the gallery or
     * camera through the launchers given to it in initActivityResultLauncher.
     */
    var cameraUtils = CameraUtils()

    /**
     * Assigned only in initActivityResultLauncher. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activityLauncherGallery: ActivityResultLauncher<Intent>
    private lateinit var activityLauncherCamera: ActivityResultLauncher<Intent>

    lateinit var sharedPref : SharedPreferences
    /**
     * A single editor is created in onCreate and reused. Each onSaveDataConfirmed writes through
     * it and commits.
     */
    lateinit var editSharedPref: SharedPreferences.Editor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notificar_incidencia)

        // The saved phone and email live under "phone" and "email".
        sharedPref = getSharedPreferences("personals", Context.MODE_PRIVATE)
        editSharedPref = sharedPref.edit()

        fuente = intent.getBooleanExtra("fuente", false)

        configToolbar()

        // At this point currentFragment is still null, so this call has no effect. The category
        // step UI is set by goToIncidencesCategoryStep on the next line.
        updateUI()

        goToIncidencesCategoryStep()

        initListeners()

        // registerForActivityResult must be called before the activity reaches STARTED. Doing it
        // in onCreate meets that rule.
        initActivityResultLauncher()
    }

    private fun configToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    /**
     * Copies a content Uri from the gallery into a new file made by cameraUtils, 1 KB at a time.
     * The copy, or a compressed version if it is over MAX_IMAGE_SIZE, goes to the image-step
     * fragment.
     */
    private fun copyExternalFileToInternal(uri: Uri) {
        val newFile = cameraUtils.createImageFile(this)
        val inputStream: InputStream?
        val out: OutputStream = FileOutputStream(newFile)
        val buf = ByteArray(1024)
        var len: Int
        inputStream = contentResolver.openInputStream(uri)
        // If the resolver returns no stream, nothing is copied. The empty file has length 0, so it
        // falls below the limit and is still added.
        if (inputStream != null) {
            // read returns -1 at end of stream, so the "> 0" test ends the loop and len is never
            // passed to write as a negative count.
            while (inputStream.read(buf).also { len = it } > 0) {
                out.write(buf, 0, len)
            }
            inputStream.close()
        }
        out.close()

        // For example, a 3 MB picture goes through ImageUtil.compressImage and its result is
        // added, while an 800 KB picture is added as copied.
        if (newFile.length() > MAX_IMAGE_SIZE) {
            val compressed = ImageUtil.compressImage(newFile, this)
            incidenceSecond.addImageToList(compressed)
        } else {
            incidenceSecond.addImageToList(newFile)
        }
    }

    private fun onGalleryResult(result: ActivityResult) {
        // A cancelled pick, or a result without a Uri, adds nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let {
                copyExternalFileToInternal(it)
            }
        }
    }

    /**
     * Reached through runOnUiThread from the worker thread. It re-enables the controls so Next can
     * be pressed again, and imageList is left as it was.
     */
    private fun onSendError() {
        setSendingUI(false)
        val snackbar = Snackbar.make(findViewById(android.R.id.content), resources.getString(R.string.error), Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    /**
     * Unlike the first-step and category methods, this does not refresh the UI itself, so each
     * caller follows it with updateUI.
     */
    private fun goToIncidencesSecondStep() {
        navHelper.showFragment(this, incidenceSecond, currentFragment, "F_SECOND")
        currentFragment = incidenceSecond
    }

    private fun goToIncidencesThirdStep() {
        navHelper.showFragment(this, incidenceThird, currentFragment, "F_THIRD")
        currentFragment = incidenceThird
    }

    /**
     * Reads the file at cameraUtils.cameraPath only when the camera returned RESULT_OK. A
     * cancelled capture adds nothing.
     */
    private fun onCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val externalFile = File(cameraUtils.cameraPath)
            if (externalFile.length() > MAX_IMAGE_SIZE) {
                val compressed = ImageUtil.compressImage(externalFile, this)
                incidenceSecond.addImageToList(compressed)
            } else {
                // This branch passes the path String, while the compressed branch passes the File
                // that compressImage returns.
                incidenceSecond.addImageToList(cameraUtils.cameraPath)
            }
        }
    }

    private fun initActivityResultLauncher() {
        val galleryListener = ActivityResultCallback<ActivityResult> { onGalleryResult(it) }
        // Both launchers use the generic StartActivityForResult contract. The callback chosen
        // tells a gallery result apart from a camera result.
        activityLauncherGallery = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), galleryListener)
        val cameraListener = ActivityResultCallback<ActivityResult> { onCameraResult(it) }
        activityLauncherCamera = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), cameraListener)

        cameraUtils.setActivityLaunchers(activityLauncherGallery, activityLauncherCamera)
    }

    private fun initListeners() {
        val nextListener = View.OnClickListener { onNextButtonClick(it) }
        findViewById<Button>(R.id.button_next).setOnClickListener(nextListener)
        val backListener = View.OnClickListener { onBackButtonClick(it) }
        findViewById<Button>(R.id.button_back).setOnClickListener(backListener)
    }

    private fun onNextButtonClick(view: View) {
        onClickNext()
        // On the last step, onClickNext calls setSendingUI(true). Calling updateUI then would run
        // setThirdStepUi, which would re-enable Next and restore its label, undoing the sending
        // state.
        if (!sending) updateUI()
    }

    private fun onBackButtonClick(view: View) {
        onClickBack()
    }

    /**
     * Runs on the worker thread started by sendIncidence, so postIncidencia may block. A result of
     * -1 is treated as success and any other value as failure. UI work is posted back with
     * runOnUiThread.
     */
    private fun doSendIncidence() {
        val result : Int = DataLayer.postIncidencia(this.applicationContext, fuente, imageList, description, phone, mail, address, location, category, Preferences.getIdDispositivo(this.applicationContext))
        if (result == -1) {
            runOnUiThread { onSendSuccess() }
            // Deletion runs on the worker thread after onSendSuccess has been posted. On failure
            // the files stay, so a later send can reuse the same list.
            deleteSendImages()
        } else {
            runOnUiThread { onSendError() }
        }
    }

    /**
     * Files that no longer exist are skipped, and the result of delete is not checked.
     */
    private fun deleteSendImages() {
        for (file in imageList) {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun onSendSuccess() {
        setSendingUI(false)
        Toast.makeText(this, resources.getString(R.string.incidencias_sucessful), Toast.LENGTH_LONG).show()
        // finish closes the wizard without the back confirmation dialog.
        finish()
    }

    /**
     * The category and subcategory steps hide Back, Next and the step text. Leaving them takes a
     * call to the public goToIncidencesSubcategoryStep or goToIncidencesFirstStep.
     */
    private fun setCategoryStepUI() {
        findViewById<Button>(R.id.button_back).visibility = View.GONE
        findViewById<Button>(R.id.button_next).visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_button_next).visibility = View.GONE
        findViewById<TextView>(R.id.text_steps).visibility = View.GONE

        step = 1
        findViewById<Toolbar>(R.id.toolbar).title = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
    }

    /**
     * The Back button is hidden on every step. Going back goes through the toolbar's up arrow
     * (onSupportNavigateUp) or the system back confirmation.
     */
    private fun setFirstStepUI() {
        findViewById<Button>(R.id.button_back).visibility = View.GONE
        findViewById<Button>(R.id.button_next).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame_button_next).visibility = View.VISIBLE

        step = 3
        findViewById<Toolbar>(R.id.toolbar).title = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
        findViewById<TextView>(R.id.text_steps).text = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
        findViewById<Button>(R.id.button_next).text = getString(R.string.create_incidence_continue)
        findViewById<Button>(R.id.button_next).isEnabled = true
    }

    private fun setSecondStepUi() {
        findViewById<Button>(R.id.button_back).visibility = View.GONE
        findViewById<Button>(R.id.button_next).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame_button_next).visibility = View.VISIBLE

        step = 4
        findViewById<Toolbar>(R.id.toolbar).title = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
        findViewById<TextView>(R.id.text_steps).text = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
        findViewById<Button>(R.id.button_next).text = getString(R.string.create_incidence_continue)
        findViewById<Button>(R.id.button_next).isEnabled = true
    }

    /**
     * Also keeps the sending field, which onBackPressed and onNextButtonClick read. Both branches
     * set the four controls to the opposite of sending.
     */
    private fun setSendingUI(sending: Boolean) {
        this.sending = sending
        if (this.sending) {
            findViewById<Button>(R.id.button_next).isEnabled = !this.sending
            findViewById<Button>(R.id.button_back).isEnabled = !this.sending
            findViewById<CardView>(R.id.card_location).isClickable = !this.sending
            findViewById<TextView>(R.id.text_no_location).isClickable = !this.sending
            findViewById<Button>(R.id.button_next).text = ""
            findViewById<ProgressBar>(R.id.progress_finish).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.button_next).isEnabled = !this.sending
            findViewById<Button>(R.id.button_back).isEnabled = !this.sending
            findViewById<CardView>(R.id.card_location).isClickable = !this.sending
            findViewById<TextView>(R.id.text_no_location).isClickable = !this.sending
            // The label is reset to create_incidence_add, the same label setThirdStepUi uses,
            // because sending only starts from the last step.
            findViewById<Button>(R.id.button_next).text = getString(R.string.create_incidence_add)
            findViewById<ProgressBar>(R.id.progress_finish).visibility = View.GONE
        }
    }

    private fun setSubcategoryStepUI() {
        findViewById<Button>(R.id.button_back).visibility = View.GONE
        findViewById<Button>(R.id.button_next).visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_button_next).visibility = View.GONE
        findViewById<TextView>(R.id.text_steps).visibility = View.GONE

        step = 2
        findViewById<Toolbar>(R.id.toolbar).title = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
    }

    private fun setThirdStepUi() {
        findViewById<Button>(R.id.button_back).visibility = View.GONE
        findViewById<Button>(R.id.button_next).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.frame_button_next).visibility = View.VISIBLE

        step = 5
        findViewById<Toolbar>(R.id.toolbar).title = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
        findViewById<TextView>(R.id.text_steps).text = "${getString(R.string.incidencias_title)} - ${getString(R.string.create_incidence_step)} $step"
        findViewById<Button>(R.id.button_next).text = getString(R.string.create_incidence_add)
        findViewById<Button>(R.id.button_next).isEnabled = true
    }

    /**
     * An empty result array counts as denied. Any single PERMISSION_DENIED makes the whole
     * request fail.
     */
    private fun checkPermissionsGranted(grantResults: IntArray): Boolean {
        var granted = grantResults.isNotEmpty()
        if (grantResults.isNotEmpty()) {
            for (i in grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    granted = false
                    break
                }
            }
        }
        return granted
    }

    /**
     * The request code decides whether the gallery or the camera opens, and only when
     * checkPermissionsGranted accepts every result. A denial or an unknown code does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (checkPermissionsGranted(grantResults)) {
            when (requestCode) {
                REQUEST_GALLERY_PERMISSION -> cameraUtils.openGallery()
                REQUEST_CAMERA_PERMISSION -> cameraUtils.openCamera(this)
            }
        }
    }

    private fun onAddressDialogDismiss(dialog: DialogInterface, which: Int) {
        // Nothing to do here
    }

    /**
     * Shown when Next is pressed on the last step with address still null. OK only closes the
     * dialog, and the user stays on that step.
     */
    private fun showDialogAddressRequired() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.title_info_send))
        dialog.setMessage(getString(R.string.message_address_required))
        dialog.setPositiveButton(android.R.string.ok) { di, which -> onAddressDialogDismiss(di, which) }
        dialog.show()
    }

    /**
     * System back never steps between fragments. It asks whether to abandon the report, and it is
     * ignored entirely while a send is running.
     */
    override fun onBackPressed() {
        if (!sending) {
            showDialogConfirmBack()
        }
    }

    private fun onConfirmBackExit(dialog: DialogInterface, which: Int) {
        // Calling super here runs AppCompatActivity's own back handling instead of the override
        // above, so the confirmation dialog does not open again.
        super.onBackPressed()
    }

    private fun showDialogConfirmBack() {
        val dialog = AlertDialog.Builder(this@NotificarIncidenciaActivity)
        dialog.setTitle(getString(R.string.title_confirm_back_incidencias))
        dialog.setMessage(getString(R.string.message_confirm_back_incidencias))
        dialog.setPositiveButton(android.R.string.ok) { di, which -> onConfirmBackExit(di, which) }
        // With a null listener, the negative button only closes the dialog. Since the dialog is
        // not cancelable, the user must pick one of the two buttons.
        dialog.setNegativeButton(getString(R.string.cancelar_confirm_back_incidencias), null)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * On the category step, the up arrow works like system back and shows the exit confirmation.
     * On any other step it goes back one fragment through onClickBack.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (currentFragment is IncidenceCategoryFragment) {
            onBackPressed()
        } else {
            onClickBack()
        }
        return super.onSupportNavigateUp()
    }

    private fun onDescriptionDialogDismiss(dialog: DialogInterface, which: Int) {
        // Nothing to do here
    }

    private fun showDialogDescriptionRequired() {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.title_info_send))
        dialog.setMessage(getString(R.string.message_description_required))
        dialog.setPositiveButton(android.R.string.ok) { di, which -> onDescriptionDialogDismiss(di, which) }
        dialog.show()
    }

    private fun onErrorFormatDismiss(dialog: DialogInterface, which: Int) {
        // Nothing to do here
    }

    private fun showDialogErrorFormatContact(message: String) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.title_info_send))
        dialog.setMessage(message)
        dialog.setPositiveButton(android.R.string.ok) { di, which -> onErrorFormatDismiss(di, which) }
        dialog.show()
    }

    /**
     * Non-cancelable choice shown when neither phone nor mail is given. With showSecondFragment
     * true, continuing moves to the image step. With false, continuing sends the incidence.
     */
    private fun showDialogInfoContact(showSecondFragment: Boolean) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(getString(R.string.title_info_send))
        dialog.setMessage(getString(R.string.message_info_send))
        dialog.setPositiveButton(getString(R.string.continuar_info_send)) { di, which -> onContactInfoContinue(showSecondFragment, di, which) }
        dialog.setNegativeButton(getString(R.string.introducir_info_send)) { di, which -> onContactInfoIntroduce(showSecondFragment, di, which) }
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun onContactInfoContinue(showSecondFragment: Boolean, dialog: DialogInterface, which: Int) {
        if (showSecondFragment) {
            goToIncidencesSecondStep()
            updateUI()
        } else {
            // This path calls sendIncidence directly, without first calling setSendingUI(true).
            sendIncidence()
        }
    }

    private fun onContactInfoIntroduce(showSecondFragment: Boolean, dialog: DialogInterface, which: Int) {
        // When showSecondFragment is set, the dialog is dismissed and we stay in first incidence fragment
        if (!showSecondFragment) {
            // NavigationHelper gets incidenceSecond as the fragment to leave, and currentFragment
            // is then pointed at incidenceFirst so updateUI shows step 3.
            navHelper.goToFirstFragment(this, currentFragment, incidenceSecond)
            currentFragment = incidenceFirst
            updateUI()
        }
    }

    /**
     * Shown when the entered phone or mail differs from the stored values and both passed
     * validation. Either button then moves on to the image step.
     */
    private fun showDialogSaveDataWarning() {
        val builder = AlertDialog.Builder(this@NotificarIncidenciaActivity)
        builder.setTitle(getString(R.string.save_data_title_info))
        builder.setMessage(getString(R.string.save_data_message))
        builder.setPositiveButton(getString(R.string.save_data_confirm_button)) { di, which -> onSaveDataConfirmed(di, which) }
        builder.setNegativeButton(getString(R.string.save_data_cancel_button)) { di, which -> proceedWithoutSaving(di, which) }
        builder.setCancelable(false)
        builder.show()
    }

    private fun onSaveDataConfirmed(dialog: DialogInterface, which: Int) {
        // Only non-null values are written, so a null field leaves its earlier stored value in
        // place. commit writes synchronously on the UI thread.
        if(phone != null) editSharedPref.putString("phone", phone)
        if(mail != null) editSharedPref.putString("email", mail)
        editSharedPref.commit()

        goToIncidencesSecondStep()
        updateUI()
    }

    private fun proceedWithoutSaving(dialog: DialogInterface, which: Int) {
        goToIncidencesSecondStep()
        updateUI()
    }

    /**
     * The single place that maps the current fragment to its step UI. A currentFragment of any
     * other type, or null, leaves the views unchanged.
     */
    private fun updateUI() {
        when {
            currentFragment is IncidenceCategoryFragment -> setCategoryStepUI()
            currentFragment is IncidenceSubcategoryFragment -> setSubcategoryStepUI()
            currentFragment is IncidenciaPrimerPasoFragment -> setFirstStepUI()
            currentFragment is IncidenciaSegundoPasoFragment -> setSecondStepUi()
            currentFragment is IncidenciaTercerPasoFragment -> setThirdStepUi()
        }
    }

    private fun validateMail(email: String): Boolean {
        val patron = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$")
        val mather: Matcher = patron.matcher(email)
        return mather.find()
    }

    private fun validatePhone(phone: String): Boolean {
        // Accepts an optional +34, 0034 or 34 prefix, then a digit from 6 to 9 and exactly eight
        // more digits. "+34612345678" and "912345678" pass, while "512345678" and "61234567" fail.
        val patron = Pattern.compile("^(\\+34|0034|34)?[6789][0-9]{8}\$")
        val mather: Matcher = patron.matcher(phone)
        return mather.find()
    }

    /**
     * If location is unset, the user's current location is converted with toLanzaderaPoint and
     * given to the location-step fragment before posting.
     */
    private fun sendIncidence() {
        if (this.location == null) {
            // The !! throws a NullPointerException on the UI thread if LocationUtil returns no
            // location.
            this.incidenceThird.setLocation(LocationUtil.getUserLocation(this)!!.toLanzaderaPoint())
        }
        // The network call is kept off the UI thread. Results come back through runOnUiThread in
        // doSendIncidence.
        val thread = Thread { doSendIncidence() }
        thread.start()
    }

    /**
     * Runs the forward action for the current step. The category and subcategory steps have no
     * case here, the image step moves on without checks, and the last step needs an address before
     * sending.
     */
    private fun onClickNext() {
        when {
            currentFragment is IncidenciaPrimerPasoFragment -> {
                // A null or empty description blocks the step. The dialog explains why, and the
                // description field is marked with an error.
                if (description == null || description!!.isEmpty()){
                    showDialogDescriptionRequired()
                    (currentFragment as IncidenciaPrimerPasoFragment).editDescription?.setError("Required")
                }else{
                    val phone = phone
                    val mail = mail
                    // Phone and mail are validated only when present. If both are null, the user
                    // is asked whether to continue without contact data.
                    if (phone == null && mail == null) {
                        showDialogInfoContact(true)
                    } else {
                        // Validamos el telefono
                        var error = false

                        // The phone and mail checks run one after the other. If both are invalid,
                        // two dialogs are shown and both fields are marked.
                        if (phone != null) {
                            if (validatePhone(phone) == false) {
                                val errorFormatPhone: String =
                                    getString(R.string.error_validacion_phone_incidencia)
                                showDialogErrorFormatContact(errorFormatPhone)
                                (currentFragment as IncidenciaPrimerPasoFragment).editPhone?.setError(
                                    "invalido"
                                )
                                error = true
                            }
                        }

                        if (mail != null) {
                            if (validateMail(mail) == false) {
                                val errorFormatMail: String =
                                    getString(R.string.error_validacion_email_incidencia)
                                showDialogErrorFormatContact(errorFormatMail)
                                error = true
                                (currentFragment as IncidenciaPrimerPasoFragment).editMail?.setError(
                                    "invalido"
                                )
                            }
                        }


                        // Values that were never stored read as "". Because the comparison is with
                        // nullable fields, a null phone against a stored "" counts as different.
                        // For example, a stored "" and "", with phone "612345678" and mail null,
                        // shows the save dialog.
                        val savedPhone = sharedPref.getString("phone", "")
                        val savedMail = sharedPref.getString("email", "")
                        // Only when both values equal the stored ones and there is no error does
                        // the step advance without asking. Any validation error keeps the user on
                        // this step.
                        if (savedPhone != this.phone || savedMail != this.mail) {
                            if (!error) showDialogSaveDataWarning()
                        } else if (!error) {
                            goToIncidencesSecondStep()
                            updateUI()
                        }
                    }
                }

            }
            currentFragment is IncidenciaSegundoPasoFragment -> goToIncidencesThirdStep()
            currentFragment is IncidenciaTercerPasoFragment -> {
                when {
                    address == null -> {
                        setSendingUI(false)
                        showDialogAddressRequired()
                    }
                    // No se debe comprobar descripción, ni telefono o mail, ya lo comprobamos antes
                    else -> {
                        // The sending UI is turned on before the worker thread starts, so Next and
                        // Back are disabled while the request is in flight.
                        setSendingUI(true)
                        sendIncidence()
                    }
                }
            }
        }
    }

    /**
     * NavigationHelper pops to the previous fragment and returns it. updateUI then gives that
     * fragment its step UI.
     */
    private fun onClickBack() {
        currentFragment = navHelper.backStackFragment(this, currentFragment)
        updateUI()
    }

    /**
     * The UI is set before the fragment is shown, because updateUI cannot be used while
     * currentFragment still points at the earlier fragment or is null.
     */
    fun goToIncidencesCategoryStep() {
        setCategoryStepUI()
        navHelper.showFragment(this, incidenceCategory, currentFragment, "F_CATEGORY")
        currentFragment = incidenceCategory
    }

    fun goToIncidencesSubcategoryStep() {
        setSubcategoryStepUI()
        navHelper.showFragment(this, incidenceSubcategory, currentFragment, "F_SUBCATEGORY")
        currentFragment = incidenceSubcategory
    }

    fun goToIncidencesFirstStep() {
        setFirstStepUI()
        navHelper.showFragment(this, incidenceFirst, currentFragment, "F_FIRST")
        currentFragment = incidenceFirst
    }

    /**
     * item.imagen is decoded from Base64 into bytes and then into a bitmap, and the icon is tinted
     * with colorPrimary. Base64.decode throws IllegalArgumentException on malformed input, and
     * bytes that BitmapFactory cannot decode give a null bitmap, which leaves the view empty.
     */
    fun setIconIncidenceCategory(appIcon : AppCompatImageView, item: IncidenceCategory) {
        val decodedString = Base64.decode(item.imagen, Base64.DEFAULT)
        appIcon.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size))
        ViewCompat.setBackgroundTintList(appIcon, ColorStateList.valueOf(resources.getColor(R.color.colorPrimary, theme)))
    }

    companion object {
        /**
         * These request codes let onRequestPermissionsResult tell a gallery permission request
         * from a camera permission request.
         */
        const val REQUEST_GALLERY_PERMISSION = 2000
        const val REQUEST_CAMERA_PERMISSION = 2001
    }
}
