package es.dravafen.lanzadera.fragments

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.kingfisher.easyviewindicator.RecyclerViewIndicator
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity
import es.dravafen.lanzadera.adapter.IncidencesImageAdapter
import java.io.File

class IncidenciaSegundoPasoFragment : Fragment() {

    lateinit var textImageCount: TextView
    lateinit var textAddImageHeader: TextView
    lateinit var linearAddImage: LinearLayout
    lateinit var recyclerView: RecyclerView
    lateinit var recyclerViewIndicator: RecyclerViewIndicator
    lateinit var adapter: IncidencesImageAdapter

    companion object {
        fun newInstance(): IncidenciaSegundoPasoFragment {
            return IncidenciaSegundoPasoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_incidencia_segundo_paso, container, false)

        // initViews must run first, because initAdapter and the listeners use these lateinit views
        // and reading one before it is assigned throws UninitializedPropertyAccessException.
        initViews(view)
        initListeners()
        initAdapter()
        // Called directly so the activity's next button is enabled as soon as this step's view is
        // created.
        onHiddenChanged(false)

        return view

    }

    /**
     * Add image.
     *
     * @param imageFile the image file
     */
    fun addImageToList(imageFile: String) {
        addImageToList(File(imageFile))
    }

    /**
     * Add image.
     *
     * @param imageFile the image file
     */
    fun addImageToList(imageFile: File) {
        (context as NotificarIncidenciaActivity).imageList.add(imageFile)
        // Read after the add, so the new image is the last index. With two images already in the
        // list, the size becomes 3 and the insert is reported at position 2.
        val newItemPosition: Int = (context as NotificarIncidenciaActivity).imageList.size - 1
        adapter.notifyItemInserted(newItemPosition)
        recyclerView.smoothScrollToPosition(newItemPosition)
        updateUI()
    }

    /**
     * Init adapter.
     */
    private fun initAdapter() {

        // The list belongs to the hosting activity and is the same object this fragment later adds
        // to and removes from. The fragment must be hosted by NotificarIncidenciaActivity, or this
        // cast throws ClassCastException.
        val imageList: ArrayList<File> = (context as NotificarIncidenciaActivity).imageList

        /* clicking an item removes its image from the list */
        val listener = object : IncidencesImageAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // Remove image from the list
                (context as NotificarIncidenciaActivity).imageList.removeAt(position)
                // The list is changed before the adapter is notified, so the adapter sees the new
                // size when it rebinds.
                adapter.notifyItemRemoved(position)
                updateUI()
            }
        }
        adapter = IncidencesImageAdapter(imageList, listener)
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerViewIndicator.setRecyclerView(recyclerView)

    }

    /**
     * Init listeners.
     *
     */
    private fun initListeners() {

        // Opens the dialog to choose the picture source
        linearAddImage.setOnClickListener {
            // Choosing the picture source is left to the activity's cameraUtils. The chosen file
            // is expected to come back through addImageToList.
            val cameraUtils = (requireActivity() as NotificarIncidenciaActivity).cameraUtils
            cameraUtils.showPictureSourceDialog(requireActivity())
        }

    }

    /**
     * Init views.
     *
     */
    private fun initViews(view: View) {

        textImageCount = view.findViewById(R.id.text_images_count)
        textAddImageHeader = view.findViewById(R.id.text_add_photo_header)
        linearAddImage = view.findViewById(R.id.lineaAddImage)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerViewIndicator = view.findViewById(R.id.indicator_images)

    }

    /**
     * Update ui.
     *
     * Updates the image count, shows the add-image header when no images
     * are added and only lets more images be added while there are fewer
     * than three.
     */
    private fun updateUI() {

        recyclerViewIndicator.forceUpdateItemCount()

        // This way we access the button in the activity that we pass, in this case the button is initialized in the activity but
        // we can manage it from the fragment (if that is a requirement)
        val button_enabled = activity?.findViewById<Button>(R.id.button_next)
        button_enabled?.isEnabled = true

        val resources: Resources = requireContext().resources
        val stringQuantity: String = resources.getQuantityString(
            R.plurals.list_image_count,
            (context as NotificarIncidenciaActivity).imageList.size,
            (context as NotificarIncidenciaActivity).imageList.size
        )
        textImageCount.text = stringQuantity

        // If no images are added, we show the add-image header
        if ((context as NotificarIncidenciaActivity).imageList.isEmpty()) {
            textAddImageHeader.visibility = View.VISIBLE
        } else {

            textAddImageHeader.visibility = View.GONE

            // With 1 or 2 images more can still be added
            if ((context as NotificarIncidenciaActivity).imageList.size in 1..2) {
                linearAddImage.isClickable = true
                linearAddImage.alpha = 1f
            } else {
                // adding images is disabled.
                linearAddImage.isClickable = false
                linearAddImage.alpha = 0.5f
            }

        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            val button_enabled = activity?.findViewById<Button>(R.id.button_next)
            button_enabled?.isEnabled = true
        }

    }

}
