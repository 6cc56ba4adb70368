/*
 * Loads the incidences for this device through a blocking IncidencesService call, taking the
 * device id from Preferences, so the task needs no request parameters.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.service.IncidencesService
import es.dravafen.lanzadera.types.IncidenciaResponse
import es.dravafen.lanzadera.utils.Preferences

class GetIncidences(val context: Context, responseListener: AsyncTaskResponseListener<List<IncidenciaResponse>>) : BaseAsyncTask<Void, Void, List<IncidenciaResponse>, IncidencesService>(context, responseListener) {

    override fun serviceClass(): Class<IncidencesService> {
        return IncidencesService::class.java
    }

    override fun executeInBackground(service: IncidencesService, vararg params: Void):
            ResponseValue<List<IncidenciaResponse>> {


        val response = service.getIncidences(Preferences.getIdDispositivo(context)).execute()

        // A successful response with a null body is passed on as ResponseValue(null); any other
        // status goes to getError.
        return if (response.raw().isSuccessful)
            ResponseValue(response.body())
        else getError(response.raw())
    }
}
