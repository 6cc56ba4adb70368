/*
 * Runs one backend call as an AsyncTask. executeSynchronously builds the Retrofit service named by
 * serviceClass, passes it to the subclass's executeInBackground, and turns any exception into an
 * error value. On the main thread, onPostExecute sends the result to onSuccess, or the error's
 * message to onError.
 */
package es.dravafen.lanzadera.task

import android.content.Context
import android.os.AsyncTask
import es.dravafen.lanzadera.cliente.LanzaderaRestAdapter
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.types.dto.ErrorDTO

/**
 * A call to the backend: the service S comes from LanzaderaRestAdapter, the work runs in the
 * background and the listener hears onSuccess or onError on the main thread.
 */
@Suppress("DEPRECATION")
abstract class BaseAsyncTask<P, Progress, R, S>(
    private val context: Context,
    private val listener: AsyncTaskResponseListener<R>?
) : AsyncTask<P, Progress, ResponseValue<R>>() {

    abstract fun serviceClass(): Class<S>

    abstract fun executeInBackground(service: S, vararg params: P): ResponseValue<R>

    fun executeSynchronously(vararg params: P): ResponseValue<R> = try {
        executeInBackground(LanzaderaRestAdapter.build(context).create(serviceClass()), *params)
    } catch (e: Exception) {
        // A thrown exception, such as a network failure, becomes an error with code -1. Its
        // message falls back to toString when the exception has none.
        ResponseValue(null, ErrorDTO(-1, e.message ?: e.toString()))
    }

    /**
     * Turns an unsuccessful HTTP response into an error carrying its status code and message.
     */
    fun getError(raw: okhttp3.Response): ResponseValue<R> = ResponseValue(null, ErrorDTO(raw.code, raw.message))

    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: P): ResponseValue<R> = executeSynchronously(*params)

    @Deprecated("Deprecated in Java")
    @Suppress("UNCHECKED_CAST")
    override fun onPostExecute(value: ResponseValue<R>) {
        // When there is no error, the result is cast and passed on even if it is null.
        if (value.error == null) listener?.onSuccess(value.result as R) else listener?.onError(value.error.message)
    }
}
