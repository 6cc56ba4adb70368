/*
 * Shows the third step of reporting an incident: a summary of the description, phone, mail, image
 * count and up to three image thumbnails, all read from the hosting NotificarIncidenciaActivity,
 * plus a location card. Tapping the card or the no-location text opens MapsSelectLocationActivity
 * with the current description and coordinates. An OK result comes back as a Point, and
 * setLocation stores it on the activity, reverse-geocodes it to an address line and enables the
 * activity's next button. setData runs when the view is created and again each time the fragment
 * is shown, and its casts require the host to be NotificarIncidenciaActivity.
 */
package es.dravafen.lanzadera.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.MapsSelectLocationActivity
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity
import es.dravafen.lanzadera.types.Point
import java.io.IOException
import java.util.Locale

class IncidenciaTercerPasoFragment : Fragment() {

    private var textLocation: TextView? = null
    private var textDescription: TextView? = null
    private var textPhone: TextView? = null
    private var textMail: TextView? = null
    private var textCount: TextView? = null
    /**
     * Layout text of the count view, captured once in initViews; setData replaces "%s" in this
     * copy and not in the view's current text, so repeated calls still find the placeholder.
     */
    private var textCountTemplate: String? = null
    private var textNoLocation: TextView? = null
    private var cardLocation: CardView? = null
    private var layoutLocation: ConstraintLayout? = null

    private lateinit var image1: ImageView
    private lateinit var image2: ImageView
    private lateinit var image3: ImageView

    private val REQUEST_CHANGE_LOCATION = 105
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    companion object {
        fun newInstance():IncidenciaTercerPasoFragment {
            return IncidenciaTercerPasoFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_incidencia_tercer_paso, container, false)

        // The view fields must be looked up before the listeners and setData use them; the
        // launcher is registered here, before the fragment starts, as registerForActivityResult
        // requires.
        initViews(view)

        initListeners()

        initActivityResultLauncher()

        setData()

        return view
    }

    private fun initListeners() {
        cardLocation?.setOnClickListener{selectLocation()}
        textNoLocation?.setOnClickListener{selectLocation()}
    }

    private fun initViews(view: View?) {
        cardLocation = view?.findViewById(R.id.card_location)
        textLocation = view?.findViewById(R.id.text_location)
        textDescription = view?.findViewById(R.id.text_description)
        textPhone = view?.findViewById(R.id.text_phone)
        textMail = view?.findViewById(R.id.text_mail)
        textCount = view?.findViewById(R.id.text_images_count)
        textCountTemplate = textCount?.text?.toString()
        textNoLocation = view?.findViewById(R.id.text_no_location)
        layoutLocation = view?.findViewById(R.id.layout_location)

        // The image views are assigned only when a view was inflated; setData loads thumbnails
        // into them.
        view?.let {
            image1 = it.findViewById(R.id.image_1)
            image2 = it.findViewById(R.id.image_2)
            image3 = it.findViewById(R.id.image_3)
        }
    }

    private fun selectLocation() {
        val intent = Intent(context, MapsSelectLocationActivity::class.java)
        // The description is trimmed and sent as "name" only when it is not blank; the stored
        // Point keeps latitude in y and longitude in x.
        val description = (context as NotificarIncidenciaActivity).description.toString()
        if (description.trim().isNotEmpty()) {
            intent.putExtra("name", description.trim())
        }
        val location = (context as NotificarIncidenciaActivity).location
        if (location != null) {
            intent.putExtra("lat", location.y)
            intent.putExtra("lng", location.x)
        }
        intent.putExtra("activity_title", getString(R.string.ubicacionIncidencia))

        activityLauncher.launch(intent)
    }

    private fun initActivityResultLauncher() {
        activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if(result.resultCode == Activity.RESULT_OK){
                val data = result.data

                if(data != null) {
                    // Each missing extra defaults to -1.0, and the Point is built as (longitude,
                    // latitude) to match the x/y order used in selectLocation.
                    val location = Point(data.getDoubleExtra("lng", -1.0), data.getDoubleExtra("lat", -1.0))
                    setLocation(location)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setData() {
        textDescription?.text = (context as NotificarIncidenciaActivity).description
        textPhone?.text = (context as NotificarIncidenciaActivity).phone
        textMail?.text = (context as NotificarIncidenciaActivity).mail
        // For example, a template "%s images" and an image list of two files give "2 images".
        textCount?.text = textCountTemplate?.replace("%s",
            (context as NotificarIncidenciaActivity).imageList.size.toString())
        (context as NotificarIncidenciaActivity).location?.let { setLocation(it) }

        (context as NotificarIncidenciaActivity).imageList.forEachIndexed { index, file ->
            when (index) {
                // Only indexes 0 to 2 have a slot, so images beyond the third are counted in the
                // text but not shown.
                0 -> Glide.with(this).`as`(Drawable::class.java).load(file).into(image1)
                1 -> Glide.with(this).`as`(Drawable::class.java).load(file).into(image2)
                2 -> Glide.with(this).`as`(Drawable::class.java).load(file).into(image3)
            }
        }
    }

    /**
     * Reloads the summary from the activity each time the fragment becomes visible again, so edits
     * made in earlier steps appear.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden) {
            setData()
        }
    }

    /**
     * Returns null when the location is null, there is no context, or the geocoder throws
     * IOException; otherwise it returns the geocoder's list, holding at most one address.
     */
    private fun getAddressFromLocation(location: Point?): List<Address>? {
        var addressesList: List<Address>? = null

        if(location != null) {

            val latitude: Double = location.y
            val longitude: Double = location.x

            val geocoder: Geocoder? = context?.let { Geocoder(it, Locale.getDefault()) }

            if (geocoder != null) {
                try {
                    addressesList = geocoder.getFromLocation(latitude, longitude, 1)

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

        }

        return addressesList
    }

    /**
     * Joins every line of the first address with ", " and drops the trailing separator, for
     * example lines "Calle Mayor 1" and "Madrid" give "Calle Mayor 1, Madrid". A null or empty
     * list gives the undefined_location string, while an address with no lines gives an empty
     * string.
     */
    private fun getAddressText(addressesList: List<Address>?): String? {

        val address: Address? = addressesList?.firstOrNull()
        val addressStr = address?.let {
            val stringBuffer = StringBuffer()
            val maxAddressLine = address.maxAddressLineIndex
            if (maxAddressLine > -1) {
                for (i in 0..maxAddressLine) {
                    stringBuffer.append(address.getAddressLine(i))
                    stringBuffer.append(", ")
                }

                if (stringBuffer.length > 1) {
                    stringBuffer.delete(stringBuffer.length - 2, stringBuffer.length)
                }
            }
            stringBuffer.toString()
        }
        return addressStr ?: getString(R.string.undefined_location)

    }

    /**
     * Called both by the map result and by setData; it swaps the no-location text for the location
     * layout, saves the point and the resolved address text on the activity, and enables the next
     * button so the flow can continue.
     */
    fun setLocation(location: Point) {
        textNoLocation?.visibility = View.GONE
        layoutLocation?.visibility = View.VISIBLE
        (context as NotificarIncidenciaActivity).location = location

        val addressText = getAddressText(getAddressFromLocation((context as NotificarIncidenciaActivity).location))
        textLocation?.text = addressText

        (context as NotificarIncidenciaActivity).address = addressText
        (activity as NotificarIncidenciaActivity).findViewById<Button>(R.id.button_next).isEnabled = true
    }
}
