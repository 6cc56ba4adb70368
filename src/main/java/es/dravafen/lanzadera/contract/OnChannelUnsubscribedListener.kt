/*
 * Callback telling whether a channel unsubscription succeeded or failed.
 */
package es.dravafen.lanzadera.contract

interface OnChannelUnsubscribedListener {
    fun onSuccess()
    fun onError()
}
