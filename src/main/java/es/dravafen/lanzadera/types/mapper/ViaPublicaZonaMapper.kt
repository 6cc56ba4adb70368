/*
 * Turns a stored zone into its business object by copying id, x, y, radio and nombre in
 * constructor order, and returns null when the input is null.
 */
package es.dravafen.lanzadera.types.mapper

import es.dravafen.lanzadera.types.bo.ViaPublicaZonaBO
import es.dravafen.lanzadera.types.db.ViaPublicaZonaDB

class ViaPublicaZonaMapper {

    companion object {
        @JvmStatic
        fun dbToBo(db: ViaPublicaZonaDB?): ViaPublicaZonaBO? {
            val bo: ViaPublicaZonaBO?
            if (db != null) {
                bo = ViaPublicaZonaBO(
                    db.id,
                    db.x,
                    db.y,
                    db.radio,
                    db.nombre
                )
            } else {
                bo = null
            }
            return bo
        }
    }
}
