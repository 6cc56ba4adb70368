/*
 * Shows a three-tile menu of disability-related services and sends each tap to a different
 * destination. The first tile opens a fixed web page. The second opens NearUserDistanceActivity
 * with a service id. The third opens NearTransportActivity with a type code and service key.
 * onCreate calls getChannels, which fills categoryList from the parallel name and icon arrays and
 * then calls setRecycler to attach a MatrixAdapter in a grid.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.adapter.MatrixAdapter
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.utils.Utils

class DefensoraDiscapacidadActivity : BaseActivity() {
    private val categoryList: ArrayList<Categorias> = ArrayList()

    /**
     * Index-aligned with categoriasIcon; the builder loop iterates over the icon indices, so both
     * arrays must keep the same order and length.
     */
    private val categoriasName = intArrayOf(
        R.string.defensora_discapacidad,
        R.string.defensora_opcion_servicios_sociales,
        R.string.defensora_opcion_movilidad_reducida
    )

    private val categoriasIcon = intArrayOf(
        R.drawable.ic_defensor_personas_discapacidad,
        R.drawable.ic_servicios_sociales,
        R.drawable.ic_aparcamiento_movilidad_reducida
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_defensora_discapacidad)
        setTitle(R.string.info_municipal_servicios_sociales)

        getChannels()
    }

    /**
     * Appends one Categorias per icon, using the index as id and shared colour resources. It calls
     * setRecycler last, so the adapter receives the complete list.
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
            when (item.categoriaName) {
                getString(R.string.defensora_discapacidad) -> {
                    Utils.openUrl(
                        this,
                        "https://www.dravafen.es/-/infociudad-defensora-de-las-personas-con-discapacidad",
                        item.categoriaName
                    )
                }
                getString(R.string.defensora_opcion_servicios_sociales) -> {
                    // Unlike the other screens, this target is keyed by the string
                    // "serviciossociales" under the extra "serviceId" and gets no type code.
                    val intent = Intent(this, NearUserDistanceActivity::class.java)
                    intent.putExtra("title", item.categoriaName)
                    intent.putExtra("serviceId", "serviciossociales")
                    intent.putExtra("color", item.categoriaColor)
                    startActivity(intent)
                }
                getString(R.string.defensora_opcion_movilidad_reducida) -> {
                    // Same extras layout the culture screen uses for NearTransportActivity, here
                    // with type code 19 and service key "defensora".
                    val intent = Intent(this, NearTransportActivity::class.java)
                    intent.putExtra("title", item.categoriaName)
                    intent.putExtra("type", 19)
                    intent.putExtra("color", item.categoriaColor)
                    intent.putExtra("servicio", "defensora")
                    startActivity(intent)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_defensora).layoutManager =
            GridLayoutManager(this, Utils.calculateNoOfColumns())
        findViewById<RecyclerView>(R.id.recycler_defensora).adapter = adapter
    }
}
