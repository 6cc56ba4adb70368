/*
 * Callback receiving a result of type R or a nullable error message.
 */
package es.dravafen.lanzadera.contract

interface AsyncTaskResponseListener<R> {
    fun onSuccess(res: R)
    fun onError(errorMessage: String?)
}
