/*
 * Callback telling whether a channel subscription succeeded or failed.
 */
package es.dravafen.lanzadera.contract

interface OnChannelSubscribedListener {
    fun onSuccess()
    fun onError()
}
