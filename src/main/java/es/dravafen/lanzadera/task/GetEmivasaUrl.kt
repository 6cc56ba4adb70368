/*
 * Fetches a URL for a device id through a blocking EmivasaService call in executeInBackground, and
 * keeps the returned data only when it starts with "http", which also covers "https".
 */
package es.dravafen.lanzadera.task

import android.content.Context
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.entity.ResultadoDatos
import es.dravafen.lanzadera.service.EmivasaService

class GetEmivasaUrl(context: Context, responseListener: AsyncTaskResponseListener<ResultadoDatos<String>>) : BaseAsyncTask<GetEmivasaUrl.RequestValues, Void, ResultadoDatos<String>, EmivasaService>(context, responseListener) {

    class RequestValues(
            var deviceId: String
    )

    override fun serviceClass(): Class<EmivasaService> {
        return EmivasaService::class.java
    }

    override fun executeInBackground(service: EmivasaService, vararg params: RequestValues): ResponseValue<ResultadoDatos<String>> {
        val response = service.getUrl(params.first().deviceId).execute()
        // The return inside apply leaves executeInBackground; a null body, as Retrofit gives for
        // an unsuccessful call, falls through to getError.
        response.body()?.apply {
            return if(this.datos?.startsWith("http") == true){
                ResponseValue(this)
            }else{
                ResponseValue(ResultadoDatos(""))
            }
        }
        return getError(response.raw())
    }


}
