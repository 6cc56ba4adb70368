/*
 * Fetches points of interest near a position for one service id and attaches a marker bitmap to
 * each one before returning the list. executeInBackground builds the request from the first
 * RequestValues and runs it synchronously. On success it walks every returned PuntoInteres:
 * getMarkerBitmap picks a bundled drawable for known service ids and types, and the poi's imagen
 * URL is downloaded only when that yields null. A non-successful HTTP response becomes an error
 * result through getError instead of a list.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import es.dravafen.lanzadera.MyApplication
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.cliente.Client
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.entity.PuntoInteres
import es.dravafen.lanzadera.service.NearService
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.utils.Utils
import java.io.IOException
import java.net.URL

class GetNearPoints(
        context: Context,
        responseListener: AsyncTaskResponseListener<List<PuntoInteres>>
) : BaseAsyncTask<GetNearPoints.RequestValues, Void, List<PuntoInteres>, NearService>(context, responseListener) {

    @Throws(IOException::class)
    override fun executeInBackground(service: NearService, vararg args: RequestValues): ResponseValue<List<PuntoInteres>> {
        // Only the first RequestValues is read, so extra arguments are ignored, and an empty
        // vararg makes first() throw NoSuchElementException.
        val requestValues = args.first()
        // Coordinates are sent as integers scaled by one million, y before x. toInt truncates
        // toward zero, so y = 39.5 becomes 39500000 and x = -0.25 becomes -250000.
        val getPois = service.getPois(requestValues.serviceId,
                (requestValues.position.y * 1E6).toInt(),
                (requestValues.position.x * 1E6).toInt(),
                requestValues.lang,
                requestValues.options,
                requestValues.radius)

        val response = getPois.execute()
        if (response.raw().isSuccessful) {
            // A successful response is expected to carry a body, and a null body throws here.
            val pois = response.body()!!
            for (poi in pois) {
                //si es infociudad se toma el bitmap por estática
                var bitmap = getMarkerBitmap(requestValues.serviceId, poi.tipo, poi.getIcon())
                if (bitmap == null) {
                    //se toma por red
                    try {
                        // Both timeouts come from Client.TIMEOUT, so one slow image host cannot
                        // hold the loop forever. A malformed URL or a network failure throws an
                        // IOException subtype that is caught below, and undecodable data makes
                        // decodeStream return null.
                        bitmap = URL(poi.imagen).openConnection().apply { connectTimeout = Client.TIMEOUT; readTimeout = Client.TIMEOUT }
                            .getInputStream().use { BitmapFactory.decodeStream(it) }
                    } catch (exception: IOException) {
                        // A failed download is only logged, and the loop goes on with the
                        // remaining pois while this one keeps a null bitmap.
                        exception.printStackTrace()
                    }
                }
                // The icon is always overwritten, so a poi with neither a drawable nor a
                // downloadable image ends up with a null icon.
                poi.setIcon(bitmap)
            }
            return ResponseValue(pois)
        }else{
            return getError(response.raw())
        }
    }

    /**
     * Obtiene el icono del poi
     *
     * @param serviceId Id del servicio
     * @param tipo Tipo de poi
     * @param defaultIcon Icono por defecto para el poi
     * @return Bitmap del icono
     */
    private fun getMarkerBitmap(serviceId: String, tipo: Int?, defaultIcon: Bitmap?): Bitmap? {
        // Zero means no drawable was chosen; the image > 0 test below treats any positive value as
        // a resource id.
        var image = 0
        var bitmap: Bitmap? = null

        //si el serviceId es nulo o vacio no contiene icono
        if (!TextUtils.isEmpty(serviceId)) {
            // infociudad, transportepub and fallasvalencia choose the drawable by tipo. The other
            // recognised ids use one drawable whatever the tipo is, and an unrecognised id leaves
            // image at 0, so the caller downloads the image instead.
            if (serviceId == "infociudad") {
                if (tipo != null) {
                    // A tipo with no branch here, for example 16, leaves image at 0, so the method
                    // returns null.
                    when (tipo) {
                        11 -> image = R.drawable.oficina_municipal
                        10 -> image = R.drawable.museo
                        7 -> image = R.drawable.centro_educativo
                        6 -> image = R.drawable.instalaciones_deportivas
                        8 -> image = R.drawable.instalaciones_sanitarias
                        13 -> image = R.drawable.alojamiento
                        1 -> image = R.drawable.bibliotecas
                        4 -> image = R.drawable.teatro
                        2 -> image = R.drawable.centro_juvenil
                        3 -> image = R.drawable.centro_social
                        9 -> image = R.drawable.mercados
                        -1 -> image = R.drawable.fuentes
                        12 -> image = R.drawable.policia
                        5 -> image = R.drawable.correos
                        -3 -> image = R.drawable.lavapies
                        -2 -> image = R.drawable.pasarela
                        14 -> image = R.drawable.ventas_emt
                        15 -> image = R.drawable.restaurantes
                    }
                }
            } else if (serviceId == "transportepub") {
                if (tipo != null) {
                    when (tipo) {
                        1 -> image = R.drawable.ic_bus_marker
                        4 -> image = R.drawable.aparcamiento_coche
                        3 -> image = R.drawable.ic_bike_marker
                        2 -> image = R.drawable.ic_metro_marker
                        8 -> image = R.drawable.camara_trafico
                        9 -> image = R.drawable.taxi
                        10 -> image = R.drawable.aparcamiento_moto
                        5 -> image = R.drawable.aparcamiento_bici
                        6 -> image = R.drawable.aparcamiento_movilidad_reducida
                        7 -> image = R.drawable.parking_ora
                        11 -> image = R.drawable.carga_descarga
                    }
                }
            } else if (serviceId == "monumentos") {
                image = R.drawable.turismo
            } else if (serviceId == "serviciossociales") {
                image = R.drawable.servicios_sociales
            } else if (serviceId == "educacion") {
                image = R.drawable.centros_educativos
            } else if (serviceId == "sanidad") {
                image = R.drawable.centros_sanitarios
            } else if (serviceId == "fallasvalencia") {
                if (tipo != null) {
                    // Unlike the other type switches, any unlisted tipo falls back to
                    // ic_fallas_marker, but a null tipo still yields no drawable.
                    when (tipo) {
                        1 -> image = R.drawable.ic_fallas_especial_marker
                        2 -> image = R.drawable.ic_fallas_primera_marker
                        3 -> image = R.drawable.ic_fallas_marker
                        4 -> image = R.drawable.ic_fallas_experimental_marker
                        5 -> image = R.drawable.ic_fallas_especial_azul_marker
                        6 -> image = R.drawable.ic_fallas_primera_azul_marker
                        7 -> image = R.drawable.ic_fallas_azul_marker
                        else -> image = R.drawable.ic_fallas_marker
                    }
                }
            } else if (serviceId == "imagenesSemanaSanta") {
                image = R.drawable.semana_santa_imagenes_mapa
            }
        }
        if (image > 0) {
            try {
                // The drawable is loaded through MyApplication.getInstance() rather than the
                // context given to the constructor.
                bitmap = Utils.bitmapFromResource(MyApplication.getInstance(), image, 1.0)
            } catch (ex: Exception) {
                // defaultIcon is returned only on this failure path. When no drawable was chosen,
                // the result is null even if the poi already had an icon.
                bitmap = defaultIcon
            }

        }
        return bitmap
    }

    /**
     * Supplies the NearService interface class that matches the task's last type argument.
     */
    override fun serviceClass(): Class<NearService> {
        return NearService::class.java
    }

    /**
     * Holds the request parameters; position is scaled to integers inside executeInBackground.
     */
    class RequestValues(var serviceId: String,
                        var lang: String,
                        var options: String,
                        var radius: Int,
                        var position: Point)
}
