/*
 * Mutable data holder for one notification; title, message, url and image each come as a base
 * field plus Va and En variants.
 */
package es.dravafen.lanzadera.types.bo

import java.util.Date

/**
 * Only id is required; every other field defaults to null, and isSent defaults to false.
 */
data class NotificationBO(
    var id: Long,
    var title: String? = null ,
    var titleVa: String? = null,
    var titleEn: String? = null,
    var message: String? = null,
    var messageVa: String? = null,
    var messageEn: String? = null,
    var date: Date? = null,
    var channelId: Long? = null,
    var startDate : Long? = null,
    var endDate: Long? = null,
    var poiId: Long? = null,
    var isSent: Boolean = false,
    var url : String? = null,
    var urlVa : String? = null,
    var urlEn : String? = null,
    var image : String? = null,
    var imageVa : String? = null,
    var imageEn : String? = null
)
