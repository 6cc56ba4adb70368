/*
 * Fetches the main-screen carousel items from a REST service and hands them to MainActivity. The
 * request runs on a background IO coroutine, and the result or any error log is posted back to the
 * UI thread through the activity. Network, HTTP and other failures are only logged, so the
 * carousel is left unchanged.
 */
package es.dravafen.lanzadera.utils

import android.app.Activity
import android.content.Context
import android.util.Log

import retrofit2.converter.gson.GsonConverterFactory

import es.dravafen.lanzadera.activities.MainActivity
import es.dravafen.lanzadera.service.MainScreenCarouselService

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.HttpException
import retrofit2.Retrofit

object CarouselUtils {
    @JvmStatic
    fun getMainScreenCarouselItems(context: Context) {
        // The new scope is not tied to any lifecycle, so the request keeps running even if the
        // activity finishes.
        CoroutineScope(Dispatchers.IO).launch {
            // The context must be an Activity, and this cast runs outside the try, so a failure
            // here is not caught by the handlers below.
            val activity = context as Activity

            try {
                val service = retrofit.create(
                    MainScreenCarouselService::class.java
                )
                val dtos = service.getCarouselItems("carrusel")
                activity.runOnUiThread {
                    try {
                        // setupCarousel exists only on MainActivity, so any other activity ends in
                        // a logged error.
                        val mainActivity = context as MainActivity

                        mainActivity.setupCarousel(dtos)
                    } catch (ex: Exception) {
                        Log.e("Carrusel", "Error al actualizar la UI: " + ex.message)
                    }
                }
            } catch (e: IOException) {
                activity.runOnUiThread {
                    Log.e("Carrusel", "Error de red: " + e.message)
                }
            } catch (e: HttpException) {
                activity.runOnUiThread {
                    Log.e("Carrusel", "Error HTTP: " + e.message)
                }
            } catch (e: Exception) {
                // Captura cualquier otra excepción
                activity.runOnUiThread {
                    Log.e("Carrusel", "Error al realizar la llamada a la API: " + e.message)
                }
            }
        }
    }

    /**
     * Each read builds a new Retrofit instance, and Retrofit requires the base URL to end with a
     * slash.
     */
    private val retrofit: Retrofit
        get() {
            val builder = Retrofit.Builder()
            builder.baseUrl("https://maps.example/app/")
            val retrofitFactory = GsonConverterFactory.create()
            builder.addConverterFactory(retrofitFactory)
            val retrofit = builder.build()

            // Logs de depuración
            Log.d(
                "RetrofitCarruselLog",
                "Retrofit construido: " + retrofit
            )

            return retrofit
        }
}
