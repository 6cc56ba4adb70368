/*
 * Lists the city's beaches as a grid of tiles and opens a fixed web page for the tapped one.
 * fillCategories pairs each name with the icon at the same index to make Categorias items, and
 * setUpRecyclerView feeds them to a MatrixAdapter whose click callback passes the item to
 * onItemClick. Unlike the beaches menu, no page here depends on the app language.
 */
package es.dravafen.lanzadera.activities

import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.utils.Utils

import java.util.ArrayList

class PlayasListadoActivity : BaseActivity() {
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView)}

    /**
     * Nine labels, one per tile; the grid shows them in this order.
     */
    private val categoriasName = intArrayOf(
            R.string.playas_malvarrosa, R.string.playas_cabanyal, R.string.playas_pinedo,
            R.string.playas_arbre_gos, R.string.playas_saler, R.string.playas_garrofera,
            R.string.playas_devesa, R.string.playas_perellonet, R.string.playas_rafalell)

    /**
     * Every tile uses the same drawable, but the array still needs one entry per name because
     * fillCategories loops over these indices.
     */
    private val categoriasIcon = intArrayOf(
            R.drawable.ic_playas, R.drawable.ic_playas, R.drawable.ic_playas,
            R.drawable.ic_playas, R.drawable.ic_playas, R.drawable.ic_playas,
            R.drawable.ic_playas, R.drawable.ic_playas, R.drawable.ic_playas)

    /**
     * For index i it builds Categorias(i, icon, label, colorPrimary); for example, i = 2 gives the
     * third label with the shared icon. Labels are resolved here, once, and later clicks compare
     * against these strings.
     */
    private fun fillCategories(): ArrayList<Categorias> {
        val list = ArrayList<Categorias>()
        for (i in categoriasIcon.indices) {
            list.add(Categorias(i, categoriasIcon[i], applicationContext.getString(categoriasName[i]),
                    R.color.colorPrimary))
        }
        return list
    }

    open override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matrix)
        setTitle(R.string.playas_listado)
        setUpRecyclerView()
    }

    /**
     * Checks the tile label against getString of each name resource in turn and opens the matching
     * page, titled with that label. A label that matches none does nothing.
     */
    private fun onItemClick(item: Categorias) {
        var url: String
        if (item.getCategoriaName().equals(getString(R.string.playas_malvarrosa))) {
            url = "https://www.cityhall.example/-/infociudad-playa-la-malva-rosa"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_cabanyal))) {
            url = "https://www.cityhall.example/-/infociudad-playa-del-cabanyal"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_pinedo))) {
            url = "https://www.cityhall.example/-/infociudad-playa-de-pinedo-pueblo"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_arbre_gos))) {
            url = "https://www.cityhall.example/-/infociudad-playa-de-l-arbre-del-gos-parque-litoral-pinedo-saler-"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_saler))) {
            url = "https://www.cityhall.example/-/infociudad-playa-el-saler"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_garrofera))) {
            url = "https://www.cityhall.example/-/infociudad-playa-de-la-garrofera"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_devesa))) {
            url = "https://www.cityhall.example/-/infociudad-playa-de-la-devesa"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_perellonet))) {
            url = "https://www.cityhall.example/-/infociudad-playa-el-perellonet-recati"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_rafalell))) {
            url = "https://www.cityhall.example/-/infociudad-playa-rafalell-y-vistavella-"
            Utils.openUrl(this, url, item.getCategoriaName())
        }
    }

    private fun setUpRecyclerView() {
        // Shows child index 2 of the flipper in activity_matrix before the grid is set up.
        findViewById<ViewFlipper>(R.id.viewFlipper).setDisplayedChild(2)
        val data = fillCategories()
        val adapter = MatrixAdapter(this, data)
        // The position is unused and the item is forced non-null, so a null Categorias from the
        // adapter throws NullPointerException.
        adapter.also{it.setOnItemClickListener({ position, categoria -> onItemClick(categoria!!) })}
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(applicationContext,
                R.anim.recycler_view_animation))
        // Uses the same column-count helper as the beaches menu, so both grids have the same
        // number of columns.
        mRecyclerView.setLayoutManager(GridLayoutManager(applicationContext, Utils.calculateNoOfColumns()))
        mRecyclerView.setAdapter(adapter)
    }
}
