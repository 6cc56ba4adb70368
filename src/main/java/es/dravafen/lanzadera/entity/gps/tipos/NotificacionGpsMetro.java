/*
 * Models the metro GPS notification: the constructor stores the language in the inherited lang
 * field, and the getters return the metro marker and the path "metro".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsMetro extends NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsMetro(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_metro_marker;
   }

   public String getServicio() {
      return "metro";
   }
}
