/*
 * Shows the beaches menu as a grid of tiles and sends each tap either to the beach list screen or
 * to a web page. fillCategories zips two parallel resource arrays into Categorias items, and
 * setUpRecyclerView hands them to a MatrixAdapter whose click callback reaches onItemClick.
 * onItemClick finds the tapped tile by comparing its label with the strings of the same resources,
 * and for most pages it picks between two addresses by the language index from LocaleUtils.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.constant.Language
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Utils

import java.util.ArrayList

class PlayasActivity : BaseActivity() {
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    /**
     * Parallel to categoriasIcon: entry i is the label of tile i, so both arrays must keep the
     * same length and order.
     */
    private val categoriasName = intArrayOf(
            R.string.playas_listado, R.string.playas_accesibilidad, R.string.playas_estado,
            R.string.playas_calidad, R.string.playas_webcam_malvarrosa, R.string.playas_can,
            R.string.playas_mapa)

    private val categoriasIcon = intArrayOf(
            R.drawable.ic_playas, R.drawable.ic_playas_accesibilidad, R.drawable.ic_playas_estado,
            R.drawable.ic_playas_calidad, R.drawable.ic_playas_webcam_malvarrosa,
            R.drawable.ic_playas_can, R.drawable.ic_playas_mapa)

    /**
     * Builds one Categorias per icon index from the index, the icon, the resolved label and a
     * shared color; for example, i = 4 pairs the webcam label with the webcam icon. The loop runs
     * over the icon indices, so a name array shorter than the icon array throws
     * ArrayIndexOutOfBoundsException.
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
        setTitle(R.string.playas)
        // The content view must be set first, because the lazy recycler view and the flipper are
        // found by id in that layout.
        setUpRecyclerView()
    }

    /**
     * Tiles are matched by label text, not by id, so a branch works only while the label built in
     * fillCategories equals getString of the same resource. A label that matches no branch does
     * nothing, and if two labels had the same text only the first branch would run.
     */
    private fun onItemClick(item: Categorias) {
        // LANGUAGE_VA_INDEX opens the Valencian-language pages
        val lang = LocaleUtils.getLangInt(this)
        var url: String
        // The list tile opens an in-app screen instead of a page, so it never uses lang.
        if (item.getCategoriaName().equals(getString(R.string.playas_listado))) {
            startActivity(Intent(this, PlayasListadoActivity::class.java))
        } else if (item.getCategoriaName().equals(getString(R.string.playas_accesibilidad))) {
            url =
                    if (lang == Language.LANGUAGE_VA_INDEX) "https://www.cityhall.example/val/platges/accesibilitat-en-les-platges"
                    else "https://www.cityhall.example/cas/playas/accesibilidad-en-las-playas"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_estado))) {
            url =
                    if (lang == Language.LANGUAGE_VA_INDEX) "https://www.cityhall.example/val/platges/estat-de-la-mar-i-les-platges"
                    else "https://www.cityhall.example/cas/playas/estado-de-la-mar-y-las-playas"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_calidad))) {
            url =
                    if (lang == Language.LANGUAGE_VA_INDEX) "https://www.cityhall.example/val/platges/qualitat-de-l-aigua"
                    else "https://www.cityhall.example/cas/playas/calidad-del-agua"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_webcam_malvarrosa))) {
            // The webcam page has one address for both languages.
            url = "https://www.cityhall.example/-/camara-hotel-las-arenas"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_can))) {
            url =
                    if (lang == Language.LANGUAGE_VA_INDEX) "https://www.cityhall.example/val/platges/-/content/inicio-6?uid=45E9AD86AA0F8702C125858400261A47"
                    else "https://www.cityhall.example/cas/playas/-/content/inicio-6?uid=45E9AD86AA0F8702C125858400261A47"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_seguras))) {
            url = "https://www.cityhall.example/documents/20142/9607940/200821-Cartel-playas-seguras-correccion.pdf"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_normas))) {
            url = "https://www.cityhall.example/documents/20142/478939/Normas+de+Uso.png"
            Utils.openUrl(this, url, item.getCategoriaName())
        } else if (item.getCategoriaName().equals(getString(R.string.playas_mapa))) {
            url = "https://geoportal.cityhall.example/portal/apps/webappviewer/index.html?id=WEBAPP_ID_PLACEHOLDER"
            Utils.openUrl(this, url, item.getCategoriaName())
        }
    }

    private fun setUpRecyclerView() {
        // Shows the child at index 2 of the flipper in activity_matrix before the grid is filled.
        findViewById<ViewFlipper>(R.id.viewFlipper).setDisplayedChild(2)
        val data = fillCategories()
        val adapter = MatrixAdapter(this, data)
        // The position argument is ignored and the item is forced non-null, so a null Categorias
        // from the adapter would throw NullPointerException here.
        adapter.also{it.setOnItemClickListener({ position, categoria -> onItemClick(categoria!!) })}
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(applicationContext,
                R.anim.recycler_view_animation))
        // The layout animation set just above plays when the adapter's first items are laid out in
        // this grid.
        mRecyclerView.setLayoutManager(GridLayoutManager(applicationContext, Utils.calculateNoOfColumns()))
        mRecyclerView.setAdapter(adapter)
    }
}
