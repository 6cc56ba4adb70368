/*
 * Maps a menu code string to the screen it opens and starts that screen on the given context.
 * Callers pass one dotted code, and navigate matches it exactly against string literals. It then
 * builds an explicit Intent for the matching activity, attaches any extras that screen reads, and
 * starts it at once. Most codes under "5." and the code "6.14.3" share one path through
 * naviteNearUserOption, and differ only by title string, numeric type and service string. Nothing
 * is stored between calls, so each call is independent of the ones before it.
 */
package es.dravafen.lanzadera.utils

import android.content.Context
import android.content.Intent
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.activities.AvisosPorZonasActivity
import es.dravafen.lanzadera.activities.CultureActivity
import es.dravafen.lanzadera.activities.DefensoraDiscapacidadActivity
import es.dravafen.lanzadera.activities.IncidenciasActivity
import es.dravafen.lanzadera.activities.InfMunicipalActivity
import es.dravafen.lanzadera.activities.LauncherApps
import es.dravafen.lanzadera.activities.MiPortalActivity
import es.dravafen.lanzadera.activities.MyIncidencesActivity
import es.dravafen.lanzadera.activities.NearTransportActivity
import es.dravafen.lanzadera.activities.NearUserActivity
import es.dravafen.lanzadera.activities.NotificarIncidenciaActivity
import es.dravafen.lanzadera.activities.NotificationsActivity
import es.dravafen.lanzadera.activities.OrganosGobiernoActivity
import es.dravafen.lanzadera.activities.OrganosParticipacionActivity
import es.dravafen.lanzadera.activities.PartiesActivity
import es.dravafen.lanzadera.activities.PlayasActivity
import es.dravafen.lanzadera.activities.PlayasListadoActivity
import es.dravafen.lanzadera.activities.SettingsActivity
import es.dravafen.lanzadera.activities.SocialNetworksActivity
import es.dravafen.lanzadera.activities.TraficoActivity
import es.dravafen.lanzadera.activities.TramitesYGestionesActivity

object CustomNavigationApp {

    /**
     * JvmStatic exposes navigate as a real static method, so Java callers can write
     * CustomNavigationApp.navigate(...) without going through INSTANCE.
     */
    @JvmStatic
    fun navigate(context: Context, code: String) {
        // Matching is by whole-string equality, so "5.1" and "5.10" are distinct keys and the
        // order of the branches has no effect. A code with surrounding spaces or a trailing dot
        // falls through to the else branch, which only prints a message and starts nothing. No
        // FLAG_ACTIVITY_NEW_TASK is added on any path, so the context is expected to be an
        // Activity.
        when(code) {
            "1" -> {
                val intent = Intent(context, SettingsActivity::class.java)
                context.startActivity(intent)
            }

            "2" -> {
                val intent = Intent(context, NotificationsActivity::class.java)
                // The notifications screen gets a relative path under the "URL" key and a boolean
                // under "showConfig"; no other branch sends either key.
                intent.putExtra("URL", "/notificaciones/")
                intent.putExtra("showConfig", true)
                // This passes the colour resource id, not a resolved colour value, so the
                // receiving screen gets an Int to resolve itself; the same holds for every "color"
                // extra in this file.
                intent.putExtra("color", R.color.colorPrimary)
                context.startActivity(intent)
            }

            "3" -> {
                val intent = Intent(context, AvisosPorZonasActivity::class.java)
                context.startActivity(intent)
            }

            "4" -> {
                val intent = Intent(context, MiPortalActivity::class.java)
                context.startActivity(intent)
            }

            "5" -> {
                val intent = Intent(context, NearUserActivity::class.java)
                context.startActivity(intent)
            }

            "6" -> {
                val intent = Intent(context, InfMunicipalActivity::class.java)
                context.startActivity(intent)
            }

            "5.1" -> {
                val intent = Intent(context, TraficoActivity::class.java)
                // Only this branch reads the title through context.resources.getString; the others
                // use context.getString, which returns the same text for the same id.
                intent.putExtra("title", context.resources.getString(R.string.trafico_title))
                intent.putExtra("color", R.color.colorPrimary)
                context.startActivity(intent)
            }

            "5.2" -> {
                val idTipo = 1
                val servicio = "emt"
                // Example: code "5.2" reaches naviteNearUserOption with the bus title, type 1 and
                // service "emt". That call starts NearTransportActivity with those three values
                // plus the primary colour id.
                naviteNearUserOption(context, R.string.bus, idTipo, servicio)
            }

            "5.3" -> {
                val idTipo = 2
                val servicio = "metro"
                naviteNearUserOption(context, R.string.metro, idTipo, servicio)
            }

            "5.4" -> {
                val idTipo = 17
                val servicio = "taxi"
                naviteNearUserOption(context, R.string.taxi, idTipo, servicio)
            }

            "5.5" -> {
                val idTipo = 18
                val servicio = "cargaDescarga"
                naviteNearUserOption(context, R.string.carga_descarga, idTipo, servicio)
            }

            "5.6" -> {
                val idTipo = 19
                val servicio = "movilidadReducida"
                naviteNearUserOption(context, R.string.movilidad_reducida, idTipo, servicio)
            }

            "5.7" -> {
                val idTipo = 3
                val servicio = "valenbisi"
                naviteNearUserOption(context, R.string.valenbisi, idTipo, servicio)
            }

            "5.8" -> {
                val idTipo = 4
                val servicio = "aparcamientos"
                naviteNearUserOption(context, R.string.aparcamientos, idTipo, servicio)
            }

            "5.9" -> {
                val idTipo = 5
                val servicio = "gasolineras"
                naviteNearUserOption(context, R.string.gasolineras, idTipo, servicio)
            }

            "6.1" -> {
                val intent = Intent(context, OrganosGobiernoActivity::class.java)
                context.startActivity(intent)
            }

            "6.2" -> {
                val intent = Intent(context, OrganosParticipacionActivity::class.java)
                context.startActivity(intent)
            }

            "6.7" -> {
                val intent = Intent(context, PlayasActivity::class.java)
                context.startActivity(intent)
            }

            "6.8" -> {
                val intent = Intent(context, PartiesActivity::class.java)
                context.startActivity(intent)
            }

            "8.1" -> {
                val intent = Intent(context, NotificarIncidenciaActivity::class.java)
                context.startActivity(intent)
            }

            "8.2" -> {
                val intent = Intent(context, MyIncidencesActivity::class.java)
                context.startActivity(intent)
            }

            "5.10" -> {
                // From here on, the service strings carry a trailing slash, and "5.11" also has an
                // extra path segment. Each one is passed on verbatim as the "servicio" extra.
                val idTipo = 22
                val servicio = "cargadoresElectricos/"
                naviteNearUserOption(context, R.string.cerca_mi_cargadores_electicos, idTipo, servicio)
            }

            "5.11" -> {
                val idTipo = 6
                val servicio = "sanidad/1/"
                naviteNearUserOption(context, R.string.centros_sanitarios, idTipo, servicio)
            }

            "5.12" -> {
                val idTipo = 7
                val servicio = "contenedores/"
                naviteNearUserOption(context, R.string.contenedores, idTipo, servicio)
            }

            "5.13" -> {
                val idTipo = 8
                val servicio = "educacion/"
                naviteNearUserOption(context, R.string.centros_educativos, idTipo, servicio)
            }

            "5.14" -> {
                val idTipo = 9
                val servicio = "wifi/"
                naviteNearUserOption(context, R.string.wifi, idTipo, servicio)
            }

            "5.15" -> {
                val idTipo = 12
                val servicio = "fuentes/"
                naviteNearUserOption(context, R.string.fuentes, idTipo, servicio)
            }

            "5.16" -> {
                val idTipo = 13
                val servicio = "infociudadDeportes/"
                naviteNearUserOption(context, R.string.deportes, idTipo, servicio)
            }

            "5.17" -> {
                val idTipo = 14
                val servicio = "infociudadBibliotecas/"
                naviteNearUserOption(context, R.string.culture, idTipo, servicio)
            }

            "5.18" -> {
                val idTipo = 21
                val servicio = "aparcamientosBici/"
                naviteNearUserOption(context, R.string.carriles_bici, idTipo, servicio)
            }

            "5.19" -> {
                val idTipo = 15
                val servicio = "ecoparques/"
                naviteNearUserOption(context, R.string.ecoparques, idTipo, servicio)
            }

            "5.20" -> {
                val idTipo = 16
                val servicio = "interesTuristico/"
                naviteNearUserOption(context, R.string.interes_turistico, idTipo, servicio)
            }

            "5.21" -> {
                val idTipo = 24
                val servicio = "wcpublicos/"
                naviteNearUserOption(context, R.string.wc_publicos, idTipo, servicio)
            }

            "5.22" -> {
                val idTipo = 23
                val servicio = "juegosInfantiles/"
                naviteNearUserOption(context, R.string.parques_infantiles, idTipo, servicio)
            }

            "5.23" -> {
                val idTipo = 26
                val servicio = "jardinPerros/"
                naviteNearUserOption(context, R.string.socializacion_canina, idTipo, servicio)
            }

            "5.24" -> {
                val idTipo = 25
                val servicio = "callesCortadas/"
                naviteNearUserOption(context, R.string.calles_cortadas, idTipo, servicio)
            }

            "6.13" -> {
                val intent = Intent(context, CultureActivity::class.java)
                context.startActivity(intent)
            }

            "6.14" -> {
                val intent = Intent(context, DefensoraDiscapacidadActivity::class.java)
                context.startActivity(intent)
            }

            "6.14.2"-> {
                // This launch sends no "type" or "servicio" extras. Instead it names the service
                // under a separate "serviceId" key, so NearTransportActivity is reached here with
                // a different set of keys than naviteNearUserOption sends.
                val intent = Intent(context, NearTransportActivity::class.java)
                intent.putExtra("title", context.getString(R.string.defensora_opcion_servicios_sociales))
                intent.putExtra("color", R.color.colorPrimary)
                intent.putExtra("serviceId", "serviciossociales")
                context.startActivity(intent)
            }

            "6.14.3" -> {
                // Type 19 is the same value that "5.6" sends, but the title and service string
                // differ, so the two codes open the same screen with different extras.
                val idTipo = 19
                val servicio = "defensora"
                naviteNearUserOption(context, R.string.defensora_opcion_movilidad_reducida, idTipo, servicio)
            }

            "6.7.1" -> {
                val intent = Intent(context, PlayasListadoActivity::class.java)
                context.startActivity(intent)
            }

            "15" -> {
                val intent = Intent(context, LauncherApps::class.java)
                context.startActivity(intent)
            }

            "13" -> {
                val intent = Intent(context, SocialNetworksActivity::class.java)
                context.startActivity(intent)
            }

            "10" -> {
                val intent = Intent(context, TramitesYGestionesActivity::class.java)
                context.startActivity(intent)
            }

            "8" -> {
                val intent = Intent(context, IncidenciasActivity::class.java)
                context.startActivity(intent)
            }

            else -> {
                // El valor no coincide con ninguno de los casos esperados
                println("Valor desconocido")
            }
        }
    }

    /**
     * Shared launcher for the codes that open NearTransportActivity with a type and a service. It
     * resolves titleRes to text at once, so the screen receives a ready string rather than an id.
     * titleRes must be a valid string resource, or getString throws Resources.NotFoundException
     * before anything starts.
     */
    private fun naviteNearUserOption(context: Context, titleRes: Int, idType: Int, servicio: String) {
        val intent = Intent(context, NearTransportActivity::class.java)
        intent.putExtra("title", context.getString(titleRes))
        // idType is stored as an Int extra, so the reader has to fetch it with getIntExtra; a
        // mismatched getter returns its default instead of the value.
        intent.putExtra("type", idType)
        intent.putExtra("color", R.color.colorPrimary)
        intent.putExtra("servicio", servicio)
        context.startActivity(intent)
    }
}
