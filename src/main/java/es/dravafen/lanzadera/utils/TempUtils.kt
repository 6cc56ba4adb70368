/*
 * Fetches the temperature for the main screen in the user's language and hands it to MainActivity.
 * getMainScreenTemp picks the query string and builds a client with getRetrofit. It then calls
 * MainScreenTempService on an IO coroutine and posts the result to the UI thread when the context
 * is an Activity. Failures are only logged.
 */
package es.dravafen.lanzadera.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import retrofit2.converter.gson.GsonConverterFactory
import es.dravafen.lanzadera.activities.MainActivity
import es.dravafen.lanzadera.constant.Language
import es.dravafen.lanzadera.service.MainScreenTempService
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import kotlin.jvm.JvmStatic

object TempUtils {
    @JvmStatic
    fun getMainScreenTemp(context: Context) {
        // URL para obtener la temperatura dependiendo del idioma
        var requestString = ""
        // LANGUAGE_VA_INDEX maps to "va", LANGUAGE_ES_INDEX to "es", LANGUAGE_EN_INDEX to "en"; any
        // other value falls back to "es".
        if (LocaleUtils.getLangInt(context) == Language.LANGUAGE_VA_INDEX)
            requestString = "meteo?idioma=va"
        else if (LocaleUtils.getLangInt(context) == Language.LANGUAGE_ES_INDEX)
            requestString = "meteo?idioma=es"
        else if (LocaleUtils.getLangInt(context) == Language.LANGUAGE_EN_INDEX)
            requestString = "meteo?idioma=en"
        else
            requestString = "meteo?idioma=es"

        // Runs the request on the IO dispatcher in a new scope created per call; nothing here
        // cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Configura Retrofit
                val retrofit = getRetrofit()

                // Crea el servicio API
                val service = retrofit.create(MainScreenTempService::class.java)

                // Realiza la llamada a la API
                val tempResponse = service.getTemp(requestString)

                // Obtén la actividad
                val activity = context as? Activity

                // Ejecuta en el hilo principal
                activity?.runOnUiThread {
                    // Actualiza la UI
                    try {
                        (context as MainActivity).setupTemp(tempResponse)
                    } catch (e: Exception) {
                        // An Activity context that is not a MainActivity makes the cast throw, and
                        // that failure is caught and logged here.
                        Log.e("meteo", "Error al actualizar la UI: ${e.message}")
                    }
                }
            } catch (e: IOException) {
                // Network failures arrive as IOException. With a non-Activity context nothing is
                // logged, because the log call is only posted through runOnUiThread.
                val activity = context as? Activity
                activity?.runOnUiThread {
                    Log.e("meteo", "Error de red: ${e.message}")
                }
            } catch (e: Exception) {
                val activity = context as? Activity
                activity?.runOnUiThread {
                    Log.e("meteo", "Error al realizar la llamada a la API: ${e.message}")
                }
            }
        }
    }

    fun getRetrofit(): Retrofit {
        // Builds a new Retrofit instance on every call. Relative paths such as meteo?idioma=es
        // resolve against the base URL, and JSON responses are parsed by Gson.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://maps.example/app/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        Log.d("RetrofitTempLog", retrofit.toString())

        return retrofit
    }
}
