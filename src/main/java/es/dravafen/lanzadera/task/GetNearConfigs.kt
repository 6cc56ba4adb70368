/*
 * Downloads all point-of-interest configurations through NearService, drops some categories by
 * name and gives the rest a drawable and colour for display. Names are matched by substring on
 * lowercased, trimmed text, so variants sharing a stem get the same icon. Kept items go into a new
 * list in server order, while icon and color are set on the response objects themselves.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.entity.PuntoInteresConfig
import es.dravafen.lanzadera.service.NearService

class GetNearConfigs(context: Context, responseListener: AsyncTaskResponseListener<List<PuntoInteresConfig>>) : BaseAsyncTask<Void, Void, List<PuntoInteresConfig>, NearService>(context, responseListener) {

    override fun serviceClass(): Class<NearService> {
        return NearService::class.java
    }

    override fun executeInBackground(service: NearService, vararg params: Void): ResponseValue<List<PuntoInteresConfig>> {
        val response = service.getConfigs().execute()
        return if (response.raw().isSuccessful){
            val result = ArrayList<PuntoInteresConfig>()
            // A successful call is expected to carry a body; trim removes leading and trailing
            // spaces and control characters, that is anything at or below ' '.
            response.body()!!.forEach { item ->
                val trimNombre = item.nombre.lowercase().trim { it <= ' ' }
                // "cerca de", health and education categories are left out
                if (!trimNombre.contains("cerca de") && !trimNombre.contains("sanitar") && !trimNombre.contains("educati")) {
                    // Branches are tried top to bottom and the first match wins, so "Equipamientos
                    // sociales" gets ic_city because "equipam" is checked before "social".
                    when {
                        trimNombre.contains("equipam") -> {
                            item.icon = R.drawable.ic_city
                            item.color = R.color.colorPrimary
                        }
                        trimNombre.contains("transport") -> {
                            item.icon = R.drawable.ic_bus
                            item.color = R.color.colorPrimary
                        }
                        trimNombre.contains("fall") -> {
                            item.icon = R.drawable.ic_fallas
                            item.color = R.color.colorPrimary
                        }
                        trimNombre.contains("turism") -> {
                            item.icon = R.drawable.ic_turismo
                            item.color = R.color.colorPrimary
                        }
                        trimNombre.contains("social") -> {
                            item.icon = R.drawable.ic_person
                            item.color = R.color.colorPrimary
                        }
                        trimNombre.contains("educati") -> {
                            item.icon = R.drawable.ic_school
                            item.color = R.color.colorPrimary
                        }
                        trimNombre.contains("sanitar") -> {
                            item.icon = R.drawable.ic_hospital
                            item.color = R.color.colorPrimary
                        }
                        trimNombre.contains("santa") -> {
                            item.icon = R.drawable.semana_santa_ubicacion_imagenes
                            item.color = R.color.colorPrimary
                        }
                        else -> {
                            // Unmatched names get -1 as icon and keep whatever color they already
                            // had.
                            item.icon = -1
                        }
                    }
                    // For example, " Transporte Público " becomes "transporte público", matches
                    // "transport" and is added with ic_bus.
                    result.add(item)
                }
            }
            ResponseValue(result)
        }else
            getError(response.raw())
    }
}
