/*
 * Models the sports-facilities GPS notification: the constructor stores the language in the
 * inherited lang field, and the getters return the sports-facility drawable and the path
 * "infociudadDeportes".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsDeportes extends NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsDeportes(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.instalaciones_deportivas;
   }

   public String getServicio() {
      return "infociudadDeportes";
   }
}
