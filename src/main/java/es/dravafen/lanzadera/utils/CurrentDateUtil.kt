/*
 * Resolves the current date for MiPortalActivity through a fallback chain and writes the result to
 * the activity's currentDate on the main thread. getCurrentDate starts the primary path. That path
 * probes the world-time endpoint, then fetches a JSON response through Retrofit. A failed probe,
 * an exception, an unsuccessful response or an empty body hands off to getCurrentDateSecondOption.
 * The secondary path reads a plain-text seconds count and, if that also fails, uses the device
 * clock. Each path runs in a new CoroutineScope on Dispatchers.IO, and the hard casts expect the
 * Context to be a MiPortalActivity.
 */
package es.dravafen.lanzadera.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import es.dravafen.lanzadera.activities.MiPortalActivity
import es.dravafen.lanzadera.service.CurrentDateService
import es.dravafen.lanzadera.types.WorldTimeApiResponse
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds no state, so each call builds its own connections, Retrofit instance and coroutine scope.
 */
object CurrentDateUtil {
    /**
     * Obtiene la hora desde una API y la asigna a la actividad mediante setCurrentDate.
     */

    @JvmStatic
    fun getCurrentDate(context: Context) {
        // The same string serves as both the Retrofit base URL and the request URL, and Retrofit
        // requires a base URL to end with a slash.
        val firstEndpoint = "http://worldtimeapi.org/api/timezone/Europe/Madrid/"
        getCurrentDateFirstOption(firstEndpoint,context)
    }

    /**
     * Builds a fresh Retrofit instance on every call, with Gson converting response JSON into the
     * service's return types.
     */
    private fun getRetrofit(baseUrl: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create()) // Converts to gson
            .build()
    }

    /**
     * Blocking probe run before the Retrofit request, with 2000 ms connect and read timeouts.
     * Statuses 200 through 399 count as reachable, so a 301 redirect passes. Any exception,
     * including a timeout, is logged and yields false.
     */
    private fun isEndpointReachable(url: String): Boolean {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 2000
                connection.readTimeout = 2000
                connection.requestMethod = "GET"
                connection.connect()
                connection.responseCode in 200..399
            } finally {
                // Disconnects whether reading the status succeeds or throws.
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("CurrentDateUtil", "Endpoint not reachable: $url", e)
            false
        }
    }

    /**
     * Primero comprobamos si la url es accesible; si no lo es, o si la API falla,
     * se usa la opción secundaria.
     */
    fun getCurrentDateFirstOption(endpoint: String,context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            val activity = context as Activity // Obtain Activity context

            // Compruebe si url es la válida si no la hya paso a siguiente opción
            val rpta = isEndpointReachable(endpoint)
            // On false, the secondary source is tried and this coroutine ends without calling
            // Retrofit.
            if(!rpta){
                Log.e("CurrentDateUtil","API primaria caída, usando secundaria")
                getCurrentDateSecondOption("https://currentmillis.com/time/seconds-since-unix-epoch.php",context)
                return@launch
            }

            val call: Response<WorldTimeApiResponse>
            try {
                // Failures while building Retrofit or performing the request land in the catch
                // below and go to the secondary source.
                val retrofit = this@CurrentDateUtil.getRetrofit(endpoint)
                val service = retrofit.create(CurrentDateService::class.java)
                call = service.getWorldTime(endpoint)
            }catch (e: Exception) {
                getCurrentDateSecondOption("https://currentmillis.com/time/seconds-since-unix-epoch.php",context)
                return@launch
            }
            // Run on UI thread
            try {
                // The response is handled on the main thread because currentDate is set there. A
                // secondary call made from this block starts its own IO coroutine, so its network
                // work stays off the UI thread.
                activity.runOnUiThread {
                    // Procesa la respuesta de la API primaria de worldtimeapi.org
                    if (call.isSuccessful) {  // Si la respuesta es buena...
                        val worldTimeResponse = call.body()
                        if (worldTimeResponse != null) {
                            val seconds = worldTimeResponse.unixtime
                            val fecha = timestampToDate(seconds)
                            (context as MiPortalActivity).currentDate = fecha

                        } else {
                            Log.e("CurrentDateUtil","Respuesta no válida. Usando API secundaria")
                            getCurrentDateSecondOption("https://currentmillis.com/time/seconds-since-unix-epoch.php",context)
                        }
                    } else {
                        Log.e("CurrentDateUtil","Respuesta no válida. Usando API secundaria")
                        getCurrentDateSecondOption("https://currentmillis.com/time/seconds-since-unix-epoch.php",context)
                    }
                }
            } catch (e: Exception) {
                getCurrentDateSecondOption("https://currentmillis.com/time/seconds-since-unix-epoch.php",context)
                return@launch
            }
        }
    }

    fun getCurrentDateSecondOption(endpoint: String,context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            var conn: HttpURLConnection? = null
            try {
                conn = (URL(endpoint).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 3000
                    readTimeout = 3000
                    requestMethod = "GET"
                }
                // Only 2xx statuses are read here, so a 3xx response that passed the primary probe
                // counts as an error on this path.
                when (conn.responseCode) {
                    in 200..299 -> {
                        val text = conn.inputStream.bufferedReader().use { it.readText() }.trim()
                        // After trimming, the body must be a bare integer; text such as 12.5 makes
                        // toLongOrNull return null.
                        val result = text.toLongOrNull()
                        if (result != null) {
                            // Seconds are scaled to milliseconds, so 1700000000 becomes
                            // 1700000000000.
                            val fecha = timestampToDate(result)
                            // Obtener la actividad desde el Context y actualizar la UI en el hilo principal
                            (context as? Activity)?.runOnUiThread {
                                (context as? MiPortalActivity)?.currentDate = fecha
                            }
                            // Returning here skips the device-clock fallback below. Every other
                            // outcome reaches that fallback after the connection is disconnected.
                            return@launch
                        } else {
                            Log.e("CurrentDateUtil","Respuesta inválida: $text")
                        }
                    }
                    else -> {
                        Log.e("CurrentDateUtil","Error HTTP: ${conn.responseCode}")
                    }
                }
            } catch (e: Exception) {
                Log.e("CurrentDateUtil","Excepción en API secundaria", e)
            } finally {
                conn?.disconnect()
            }
            // Fallback en caso de error: usa la hora local del dispositivo como último recurso
            val fechaError = Date(System.currentTimeMillis())
            (context as Activity).runOnUiThread {
                (context as MiPortalActivity).currentDate = fechaError
                Log.w("CurrentDateUtil", "Usando hora local del sistema como último recurso")
            }
        }
    }

    /**
     * Convierte un timestamp Unix (en segundos) a un objeto java.util.Date.
     */
    fun timestampToDate(timestamp: Long): Date {
        // Multiplicamos por 1000 para convertir segundos a milisegundos
        return Date(timestamp * 1000)
    }
}
