/*
 * Shows the subcategories of the category selected in the hosting NotificarIncidenciaActivity as a
 * grid of tappable cards. onCreateView inflates the layout, and initViews switches off
 * pull-to-refresh. setUpRecyclerView then builds the items from the activity's state, picks the
 * flipper page and wires the adapter. A tap writes the chosen subcategory back into the activity
 * and moves it to the first step. All shared state lives on the activity, so every cast of context
 * assumes that host.
 */
package es.dravafen.lanzadera.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity
import es.dravafen.lanzadera.adapter.MatrixCategoriesAdapter
import es.dravafen.lanzadera.types.IncidenceCategory
import es.dravafen.lanzadera.utils.Utils

class IncidenceSubcategoryFragment : Fragment() {

    companion object {
        fun newInstance() = IncidenceSubcategoryFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_incidence_category, container, false)
        initViews(rootView)
        return rootView
    }

    // Subcategories of the selected category, shown as categories
    private fun fillCategories(): ArrayList<IncidenceCategory> {
        // Matches categories by name against the activity's categoryName. If none match, the
        // result is empty; if several share the name, their subcategories are appended in order.
        // Each subcategory becomes a category with an empty child list.
        val cats =  arrayListOf<IncidenceCategory>()
        for(category in (context as NotificarIncidenciaActivity).incidenceCategories){
            if(category.nombre == (context as NotificarIncidenciaActivity).categoryName) {
                for (subcategory in category.subcategorias) {
                    val cat = IncidenceCategory(subcategory.nombre,subcategory.codigo, subcategory.imagen, arrayListOf())
                    cats.add(cat)
                }
            }
        }
        val allCategories = arrayListOf<IncidenceCategory>()
        allCategories.addAll(cats)
        return allCategories
    }


    private fun initViews(rootView: View?) {
        // The items come only from the activity's categories, so pull-to-refresh is turned off.
        val refresh:SwipeRefreshLayout? = rootView?.findViewById(R.id.swipeRefresh) as SwipeRefreshLayout?
        refresh?.isEnabled = false
        setUpRecyclerView(rootView)
    }

    /**
     * Stores the subcategory's code and name in the activity's category fields, which replaces the
     * parent's name. Rebuilding this list afterwards would therefore match on the subcategory
     * name. Control then passes to the activity.
     */
    private fun onItemClick(category: IncidenceCategory){
        (context as NotificarIncidenciaActivity).category = category.codigo
        (context as NotificarIncidenciaActivity).categoryName = category.nombre
        (context as NotificarIncidenciaActivity).goToIncidencesFirstStep()
    }

    private fun setUpRecyclerView(rootView:View?) {
        // Selects the flipper child at index 2, the third page of the layout.
        val viewFlipper:ViewFlipper? = rootView?.findViewById(R.id.viewFlipper) as ViewFlipper?
        viewFlipper?.displayedChild = 2
        val recycler_view = rootView?.findViewById(R.id.rvCategories) as RecyclerView?

        val items = fillCategories()
        val adapter = MatrixCategoriesAdapter(activity, items)
        // The listener force-unwraps the category, so a null from the adapter throws.
        adapter.setOnItemClickListener { _, category -> onItemClick(category!!) }

        recycler_view?.adapter = adapter
        val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.recycler_view_animation)
        recycler_view?.layoutAnimation = controller

        // The column count comes from Utils.calculateNoOfColumns, which gets no input from this
        // fragment.
        recycler_view?.layoutManager = GridLayoutManager(activity, Utils.calculateNoOfColumns())
    }
}
