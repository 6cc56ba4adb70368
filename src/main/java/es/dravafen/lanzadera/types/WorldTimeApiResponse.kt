/*
 * Wraps one unixtime value as a Long, so Unix timestamps fit without 32-bit overflow.
 */
package es.dravafen.lanzadera.types

data class WorldTimeApiResponse(
    val unixtime: Long
)
