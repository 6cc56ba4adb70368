/*
 * Builds a five-tile culture menu and opens a web page or a nearby-places screen for the tile that
 * is tapped. onCreate calls getChannels, which turns the two parallel resource arrays into
 * Categorias entries in categoryList, then hands off to setRecycler. setRecycler gives that list
 * to a MatrixAdapter and lays the tiles out in a grid. Taps are matched by comparing the tile's
 * display name with freshly resolved strings, so the names must stay distinct from each other.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.constant.Language
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.utils.Utils

class CultureActivity : BaseActivity() {
    /**
     * Filled only by getChannels, which appends to it; a second call would add five more tiles
     * after the first five.
     */
    private val categoryList: ArrayList<Categorias> = ArrayList()

    /**
     * Parallel to categoriasIcon: index i of each describes the same tile. The loop runs over the
     * icon indices, so this array needs at least as many entries.
     */
    private val categoriasName = intArrayOf(
        R.string.monumentos,
        R.string.memoria,
        R.string.publicaciones,
        R.string.culture_near_me,
        R.string.bibliotecas
    )
    private val categoriasIcon = intArrayOf(
        R.drawable.monumentos,
        R.drawable.memoria,
        R.drawable.publicaciones,
        R.drawable.ic_nearuser,
        R.drawable.ic_bibliotecas
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_culture)
        setTitle(R.string.culture)

        getChannels()

    }

    /**
     * Each tile gets its array index as id, the resolved name, and the same pair of colour
     * resources. setRecycler runs only after the list is complete, because the adapter is built
     * from it.
     */
    private fun getChannels() {
        for (i in categoriasIcon.indices) {
            categoryList.add(
                Categorias(
                    i,
                    categoriasIcon[i],
                    applicationContext.getString(categoriasName[i]),
                    R.color.colorPrimary,
                    R.color.colorSecondary
                )
            )
        }
        setRecycler()
    }

    private fun setRecycler() {
        val adapter = MatrixAdapter(this, categoryList)
        adapter.setOnItemClickListener { _, item: Categorias ->
            var url: String? = null

            // The culture_near_me tile matches no branch here, so url stays null and that tile is
            // handled by the check further down.
            when (item.categoriaName) {
                getString(R.string.monumentos) -> {
                    // LANGUAGE_VA_INDEX picks the Valencian page. Any other value falls back to the
                    // Spanish one.
                    url =
                        if (LocaleUtils.getLangInt(this) == Language.LANGUAGE_VA_INDEX) "https://www.dravafen.es/ayuntamiento/infociudad_accesible.nsf/vListadoCategoriasWeb/75C6241FA0676679C125826E003BEAFB?OpenDocument&bdOrigen=ayuntamiento/cultura.nsf&nivel=4&lang=2" else "https://www.dravafen.es/ayuntamiento/infociudad_accesible.nsf/vListadoCategoriasWeb/75C6241FA0676679C125826E003BEAFB?OpenDocument&bdOrigen=ayuntamiento/cultura.nsf&nivel=4&lang=1"
                }

                getString(R.string.memoria) -> {
                    url =
                        if (LocaleUtils.getLangInt(this) == Language.LANGUAGE_VA_INDEX) "https://www.dravafen.es/val/cultura/valencia-en-la-memoria" else "https://www.dravafen.es/cas/cultura/valencia-en-la-memoria"
                }
                getString(R.string.publicaciones) -> {
                    url =
                        if (LocaleUtils.getLangInt(this) == Language.LANGUAGE_VA_INDEX) "https://www.dravafen.es/val/recursos-culturals/inici" else "https://www.dravafen.es/cas/recursos-culturales/inicio"
                }
                // This tile opens the same page whatever the app language is.
                getString(R.string.bibliotecas) -> {
                    url = "https://www.dravafen.es/es/-/sm-bibliotecas"
                }
            }

            // A page opens only when a branch above set url. The tile name is passed along as the
            // title.
            url?.let {
                Utils.openUrl(this, it, item.categoriaName)
            }

            // Starts NearTransportActivity with the tile name, the tile colour, the fixed type
            // code 14 and the service key "cultura".
            if (item.categoriaName == getString(R.string.culture_near_me)) {
                val intent = Intent(this, NearTransportActivity::class.java)
                intent.putExtra("title", item.categoriaName)
                intent.putExtra("type", 14)
                intent.putExtra("color", item.categoriaColor)
                intent.putExtra("servicio", "cultura")
                startActivity(intent)
            }

        }
        // The column count comes from Utils.calculateNoOfColumns rather than a fixed number.
        findViewById<RecyclerView>(R.id.recycler_culture).layoutManager =
            GridLayoutManager(this, Utils.calculateNoOfColumns())
        findViewById<RecyclerView>(R.id.recycler_culture).adapter = adapter
    }


}
