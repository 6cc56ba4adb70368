/*
 * Sends a subscription or its cancellation to the service and reports the server's error text. A
 * non-null subscription in the first RequestValues calls suscribir, and a null one calls anular.
 * The outcome is wrapped in ResultadoDatos. It holds the error text when the body has one, and
 * null otherwise.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.entity.EmivasaSuscripcion
import es.dravafen.lanzadera.entity.Resultado
import es.dravafen.lanzadera.entity.ResultadoDatos
import es.dravafen.lanzadera.service.EmivasaService
import retrofit2.Response

class SubscribeEmivasa(context: Context, responseListener: AsyncTaskResponseListener<ResultadoDatos<String>?>) : BaseAsyncTask<SubscribeEmivasa.RequestValues, Void, ResultadoDatos<String>?, EmivasaService>(context, responseListener) {
    class RequestValues(var deviceId: String, var subscription: EmivasaSuscripcion?)

    override fun serviceClass(): Class<EmivasaService> {
        return EmivasaService::class.java
    }

    override fun executeInBackground(service: EmivasaService, vararg params: RequestValues): ResponseValue<ResultadoDatos<String>?> {
        val resultado: Response<Resultado>
        // Only the first params entry is read; any further entries are ignored.
        if (params.first().subscription != null) {

            resultado = service.suscribir(params.first().deviceId, params.first().subscription).execute()
        } else {
            resultado = service.anular(params.first().deviceId).execute()
        }

        val body = resultado.body()
        if (body != null) {
            // A blank error string counts as no error, so the listener gets ResultadoDatos(null)
            // as the success value.
            return if (body.error != null && !body.error.isNullOrBlank()) {
                ResponseValue(ResultadoDatos(body.error))
            } else {
                ResponseValue(ResultadoDatos(null))
            }
        } else {
            // Pintar el error correspondiente
            // Without a body, the error is built from the raw HTTP response.
            return getError(resultado.raw())
        }
    }
}
