/*
 * Models the parking-service GPS notification: the constructor stores the language code in the
 * inherited lang field, and the getters return a fixed marker icon and the service path
 * "aparcamientos".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsAparcamientos extends NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsAparcamientos(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_parking_marker;
   }

   public String getServicio() {
      return "aparcamientos";
   }
}
