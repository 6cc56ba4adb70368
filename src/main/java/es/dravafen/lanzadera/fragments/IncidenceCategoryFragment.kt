/*
 * Shows incidence categories in a grid and hands the chosen one to the hosting
 * NotificarIncidenciaActivity. When the view is created, the grid is built from the current list,
 * and then the categories are fetched with Retrofit on an IO coroutine. A successful response
 * replaces both this fragment's list and the activity's list on the UI thread, and then the grid
 * is rebuilt. A tap on a category without subcategories stores its code and name in the activity
 * and opens the first step, while any other category opens the subcategory step. The host must be
 * a NotificarIncidenciaActivity, because the context is cast to it.
 */
package es.dravafen.lanzadera.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity
import es.dravafen.lanzadera.adapter.MatrixCategoriesAdapter
import es.dravafen.lanzadera.service.IncidenceCategoryService
import es.dravafen.lanzadera.types.IncidenceCategory
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class IncidenceCategoryFragment : Fragment() {
    companion object {
        fun newInstance() = IncidenceCategoryFragment()
    }

    private var category: String? = null
    /**
     * Backing list for the grid, which fillCategories copies each time an adapter is built.
     */
    private val incidenceCategories: MutableList<IncidenceCategory> = mutableListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_incidence_category, container, false)
        initViews(root)

        return root
    }

    fun getCategory(): String? {
        return category
    }

    fun setCategory(category: String?) {
        this.category = category
    }

    private fun getCategories(root: View?) {
        // The request runs on Dispatchers.IO, and the UI work is posted back through runOnUiThread
        // below.
        CoroutineScope(Dispatchers.IO).launch {
            val apiService = getRetrofit().create(IncidenceCategoryService::class.java)
            // Example: if getLang gives es, the relative path is viaPublica/categorias?lang=es,
            // which is resolved against the base URL.
            val url = "viaPublica/categorias?lang=${LocaleUtils.getLang(context)}"
            val response = try {
                apiService.getIncedenceCategories(url)
            } catch (e: Exception) {
                // Without a response the grid stays as it was.
                return@launch
            }
            // Retrofit's body() is null for unsuccessful responses, hence the safe call on the
            // loop below.
            val category = response.body()

            // If the fragment has no activity by now, the results are dropped.
            activity?.runOnUiThread {
                if (response.isSuccessful) {
                    // Items replace the previous contents of both lists, so a second fetch
                    // does not duplicate them.
                    incidenceCategories.clear()
                    (context as NotificarIncidenciaActivity).incidenceCategories.clear()
                    category?.forEach {
                        incidenceCategories.add(it)
                        (context as NotificarIncidenciaActivity).incidenceCategories.add(it)
                    }
                    // A new adapter is built from a fresh copy instead of notifying the old one.
                    setUpRecyclerView(root)
                }
            }
        }
    }

    /**
     * The new ArrayList is a snapshot, so the adapter does not see later changes to
     * incidenceCategories.
     */
    private fun fillCategories(): ArrayList<IncidenceCategory> {
        return incidenceCategories.toCollection(ArrayList())
    }

    /**
     * A new Retrofit instance is built for each fetch, and Retrofit requires the trailing slash on
     * the base URL so that relative paths append to it.
     */
    private fun getRetrofit(): Retrofit = Retrofit.Builder()
        .baseUrl("https://maps.example/api/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private fun initViews(root: View?) {
        // Pull-to-refresh is disabled, so categories load only when the view is created.
        root?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isEnabled = false

        // The grid is set up first with whatever the list holds, and then the async fetch refills
        // it.
        setUpRecyclerView(root)
        getCategories(root)
    }

    private fun onItemClick(item: IncidenceCategory) {
        // Whether subcategorias is empty decides whether the tap ends at a leaf or opens
        // subcategories.
        val children = item.subcategorias

        // Only leaf categories assign the category code, so for a parent category the activity
        // keeps whatever code it held before.
        if (children.isEmpty()) {
            (context as NotificarIncidenciaActivity).category = item.codigo
            (context as NotificarIncidenciaActivity).categoryName = item.nombre
            (context as NotificarIncidenciaActivity).goToIncidencesFirstStep()
        } else {
            (context as NotificarIncidenciaActivity).categoryName = item.nombre
            (context as NotificarIncidenciaActivity).goToIncidencesSubcategoryStep()
        }
    }

    private fun setUpRecyclerView(root: View?) {
        root?.findViewById<ViewFlipper>(R.id.viewFlipper)?.displayedChild = 2
        val rvCategories = root?.findViewById<RecyclerView>(R.id.rvCategories)
        val matrixAdapter = MatrixCategoriesAdapter(activity, fillCategories())
        // onItemClick needs a non-null item, so the nullable argument from the adapter is asserted
        // with !!.
        matrixAdapter.setOnItemClickListener { _, it ->
            onItemClick(it!!)
        }
        rvCategories?.setAdapter(matrixAdapter)

        val controller: LayoutAnimationController =
            AnimationUtils.loadLayoutAnimation(activity, R.anim.recycler_view_animation)
        rvCategories?.layoutAnimation = controller

        // The column count comes from Utils.calculateNoOfColumns and is computed again on each
        // rebuild.
        rvCategories?.layoutManager = GridLayoutManager(
            activity,
            Utils.calculateNoOfColumns()
        )
    }
}
