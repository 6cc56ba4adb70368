/*
 * Fetches one PuntoInteresConfig by service id through a blocking NearService call and returns
 * either the body or what getError builds from the raw response.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.entity.PuntoInteresConfig
import es.dravafen.lanzadera.service.NearService

class GetNearConfig(context: Context, responseListener: AsyncTaskResponseListener<PuntoInteresConfig>) : BaseAsyncTask<GetNearConfig.RequestValues, Void, PuntoInteresConfig, NearService>(context, responseListener) {

    class RequestValues(var serviceId: String)

    override fun serviceClass(): Class<NearService> {
        return NearService::class.java
    }

    override fun executeInBackground(service: NearService, vararg params: RequestValues): ResponseValue<PuntoInteresConfig> {
        // Needs at least one RequestValues: params.first() throws on an empty array, and only the
        // first is read.
        val response = service.getConfig(params.first().serviceId).execute()

        return if (response.raw().isSuccessful)
            ResponseValue(response.body())
        else getError(response.raw())
    }
}
