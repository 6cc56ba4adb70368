/*
 * Callback for a click on a channel, passing its selected flag.
 */
package es.dravafen.lanzadera.contract

import es.dravafen.lanzadera.types.bo.ChannelBO

interface SubscribeInterestListener {
    fun onClick(channel: ChannelBO, selected: Boolean)
}
