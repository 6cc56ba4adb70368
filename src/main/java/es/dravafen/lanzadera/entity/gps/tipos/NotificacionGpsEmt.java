/*
 * Models the EMT bus GPS notification: the constructor stores the language in the inherited lang
 * field, and the getters return the bus marker and the path "emt".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsEmt extends NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsEmt(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_bus_marker;
   }

   public String getServicio() {
      return "emt";
   }
}
