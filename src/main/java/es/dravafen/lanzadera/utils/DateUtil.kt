/*
 * Turns notification timestamps of the form day/month/year hour:minute:second into epoch
 * milliseconds, and passes null through unchanged.
 */
package es.dravafen.lanzadera.utils

import java.text.SimpleDateFormat

class DateUtil {

    companion object {

        private const val PATTERN = "dd/MM/yyyy HH:mm:ss"

        @JvmStatic
        fun dateNotificationToMillis(date: String?): Long? {
            return date?.let { SimpleDateFormat(PATTERN).parse(it)?.time }
        }
    }
}
