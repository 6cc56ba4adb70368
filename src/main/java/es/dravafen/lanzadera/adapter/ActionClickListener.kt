/*
 * Routes a click to one of several adapters' static handlers, choosing the handler by an integer
 * selector and casting three untyped arguments to the types that handler expects. The order of the
 * arguments differs per selector, so each caller must build its listener with the arrangement that
 * matches its selector.
 */
package es.dravafen.lanzadera.adapter

import android.view.View
import es.dravafen.lanzadera.entity.PuntoInteres
import es.dravafen.lanzadera.types.CarouselItem
import es.dravafen.lanzadera.types.Categorias
import es.dravafen.lanzadera.types.Notificacion
import es.dravafen.lanzadera.types.Point
import es.dravafen.lanzadera.types.Transporte
import kotlin.jvm.internal.t_2

/**
 * Holds three untyped arguments plus a selector. What each argument means depends on the selector,
 * and a mismatch only fails with a ClassCastException at click time, not when the listener is
 * built.
 */
class ActionClickListener(
    @JvmField val firstArg: Any,
    @JvmField val secondArg: Any,
    @JvmField val thirdArg: Any,
    @JvmField val selector: Int
) : View.OnClickListener {

    /**
     * This click-listener can be used for multiple adapters in order to create the [View.OnClickListener]s on-the-fly
     *
     * @see [NearTransportAdapter]
     * @see [MainActivityAdapter]
     * @see [FilterActivityAdapter]
     * @see [CarouselAdapter]
     * @see [NotificacionesAdapter]
     */
    override fun onClick(v: View?) {
        // Selectors 0 and 1 both serve the notifications adapter, with the adapter first and the
        // holder second. Selector 2 puts the item first, and selectors 3 and 4 put the adapter
        // first and the item second.
        when (selector) {
            0 -> {
                val url = thirdArg as String
                val h = secondArg as NotificacionesAdapter.ViewHolder
                val adapter = firstArg as NotificacionesAdapter
                NotificacionesAdapter.onUrlClick(adapter, h, url, v)
            }
            1 -> { // pois
                val item = thirdArg as Notificacion
                val h = secondArg as NotificacionesAdapter.ViewHolder
                val adapter = firstArg as NotificacionesAdapter
                NotificacionesAdapter.onPoisClick(adapter, h, item, v)
            }
            2 -> {
                val item = firstArg as CarouselItem
                val h = secondArg as CarouselAdapter
                val position = thirdArg as t_2
                CarouselAdapter.onItemClick(item, h, position, v)
            }
            3 -> {
                val adapter = firstArg as FilterActivityAdapter
                val item = secondArg as PuntoInteres
                val data = thirdArg as Point?
                FilterActivityAdapter.onItemClick(adapter, item, data, v)
            }
            4 -> {
                val adapter = firstArg as MainActivityAdapter
                val item = secondArg as Categorias
                val h = thirdArg as MainViewHolder
                MainActivityAdapter.dispatchItemClick(adapter, item, h, v)
            }
            else -> {
                val adapter = firstArg as NearTransportAdapter
                val item = secondArg as Transporte
                val point = thirdArg as Point
                NearTransportAdapter.dispatchItemClick(adapter, item, point, v)
            }
        }
    }
}
