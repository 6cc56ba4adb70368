/*
 * Shows three fixed appointment-booking tiles in a grid and opens a booking page in the app's
 * language when one is tapped. onCreate inflates the layout before setUpRecyclerView, which builds
 * the tiles with fillCategories and routes taps to onItemClick.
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
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Utils
import java.util.Locale

class CitaPreviaActivity : BaseActivity() {

    /**
     * Looked up once on first access, which setUpRecyclerView makes after setContentView.
     */
    private val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    /**
     * Parallel to categoriasIcon: the name at index i labels the tile built from icon i, so both
     * arrays must keep the same length.
     */
    private val categoriasName = intArrayOf(R.string.cita_previa_tabacalera,
            R.string.cita_previa_juntas,
            R.string.cita_previa_ayuntamiento)

    private val categoriasIcon = intArrayOf(
                R.drawable.ic_cita_previa,
                R.drawable.ic_cita_previa,
                R.drawable.ic_cita_previa
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matrix)
        setTitle(R.string.cita_previa)

        setUpRecyclerView()
    }

    private fun fillCategories(): ArrayList<Categorias> {
        val list = ArrayList<Categorias>()
        // Tile ids are the array indices 0 to 2, and onItemClick matches on those same values, so
        // reordering the arrays changes which branch a tile takes.
        for (i in categoriasIcon.indices) {
            val row = Categorias(
                i,
                categoriasIcon[i],
                this@CitaPreviaActivity.applicationContext.getString(categoriasName[i]),
                R.color.colorPrimary
            )
            list.add(row)
        }
        return list
    }


    private fun onItemClick(categoria: Categorias) {
        // Locale.ROOT keeps the upper-casing of the language code independent of the device
        // locale.
        val lang = LocaleUtils.getLang(this).toUpperCase(Locale.ROOT)
        // Each of the three ids opens the same page, with the language as the idioma parameter and
        // the tile name as title; any other id does nothing.
        when (categoria.categoriaID) {
            0 -> {
                Utils.openUrl(
                    this,
                    "http://www.city.example/QSIGE/apps/citaprevia/index.html?idioma=$lang#!/newAppointment/",
                    categoria.categoriaName
                )
            }
            1 -> {
                Utils.openUrl(
                    this,
                    "http://www.city.example/QSIGE/apps/citaprevia/index.html?idioma=$lang#!/newAppointment/",
                    categoria.categoriaName
                )
            }
            2 -> {
                Utils.openUrl(
                    this,
                    "http://www.city.example/QSIGE/apps/citaprevia/index.html?idioma=$lang#!/newAppointment/",
                    categoria.categoriaName
                )
            }
        }
    }

    private fun setUpRecyclerView() {
        // Switches the flipper to child index 2 before the adapter is attached.
        findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild = 2
        val categorias = fillCategories()
        val matrixAdapter = MatrixAdapter(this, categorias)
        matrixAdapter.setOnItemClickListener { _, categoria -> onItemClick(categoria!!) }

        mRecyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(applicationContext, R.anim.recycler_view_animation)
        mRecyclerView.layoutManager = GridLayoutManager(applicationContext, Utils.calculateNoOfColumns())
        mRecyclerView.adapter = matrixAdapter
    }
}
