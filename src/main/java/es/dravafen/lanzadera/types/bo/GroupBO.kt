package es.dravafen.lanzadera.types.bo

/**
 * Representa un grupo de canales de notificación.
 */
data class GroupBO (
    val channels: List<ChannelBO>? = null
)
