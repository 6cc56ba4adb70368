/*
 * Shows a two-tile menu for incidents in the shared matrix layout. One tile starts
 * NotificarIncidenciaActivity and the other starts MyIncidencesActivity. onCreate turns off
 * pull-to-refresh and then calls setUpRecyclerView. That method switches the ViewFlipper to the
 * child at index 2 and builds the tiles with fillCategories. It then attaches a MatrixAdapter with
 * a layout animation and a grid layout manager.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.utils.Utils

class IncidenciasActivity: BaseActivity() {

    private val URL_INCIDENCIAS_CAS = "https://www.dravafen.es/cas/atencion-ciudadana/consultar-una-incidencia"
    private val URL_INCIDENCIAS_VAL = "https://www.dravafen.es/val/atencio-ciutadana/consultar-una-incidencia"


    /**
     * Index-aligned with categoriasIcon; fillCategories walks the icon indices, so both arrays
     * need matching order and length.
     */
    private val categoriasName = intArrayOf(
            R.string.notificar_incidencia,
            R.string.consultar
    )

    private val categoriasIcon = intArrayOf(
            R.drawable.ic_comment,
            R.drawable.ic_list
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matrix)
        setTitle(R.string.incidencias_title)

        // The menu is static, so the layout's swipe-to-refresh gesture is disabled.
        findViewById<SwipeRefreshLayout>(R.id.nestedLayout).isEnabled = false

        setUpRecyclerView()
    }

    private fun setUpRecyclerView() {
        // Selects the third child (index 2) of the shared layout's flipper before the list is
        // attached.
        with(findViewById<ViewFlipper>(R.id.viewFlipper)) { displayedChild = 2 }
        val categories = fillCategories()
        val adapter = MatrixAdapter(this, categories)
        // The listener's item is asserted non-null and passed to onItemClick.
        adapter.setOnItemClickListener { _, item -> onItemClick(item!!) }
        with(findViewById<RecyclerView>(R.id.recyclerView)) {
            setAdapter(adapter)
            layoutAnimation = AnimationUtils.loadLayoutAnimation(applicationContext,
                    R.anim.recycler_view_animation)
            layoutManager = GridLayoutManager(this@IncidenciasActivity, Utils.calculateNoOfColumns())
        }
    }

    /**
     * Returns a new list on each call, with the array index as id and the same colour pair for
     * every tile.
     */
    private fun fillCategories(): ArrayList<Categorias> {
        val temp = ArrayList<Categorias>()
        for (i in categoriasIcon.indices) {
            temp.add(Categorias(i, categoriasIcon[i], getString(categoriasName[i]),
                    R.color.colorPrimary, R.color.colorSecondary))
        }
        return temp
    }

    /**
     * Matches by localized display name; a tile whose name equals neither string is ignored.
     */
    private fun onItemClick(item: Categorias) {
        if (item.categoriaName == getString(R.string.notificar_incidencia)) {
            startActivity(Intent(this, NotificarIncidenciaActivity::class.java))
        } else if (item.categoriaName == getString(R.string.consultar)) {
            startActivity(Intent(this, MyIncidencesActivity::class.java))
        }
    }

}
