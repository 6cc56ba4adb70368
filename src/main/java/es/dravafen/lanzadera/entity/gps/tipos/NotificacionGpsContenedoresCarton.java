/*
 * Models the cardboard-container GPS notification: the constructor stores the language in the
 * inherited lang field, and the getters return the shared recycling marker and the path
 * "contenedores/carton".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsContenedoresCarton extends
         NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsContenedoresCarton(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_reciclar_marker;
   }

   public String getServicio() {
      return "contenedores/carton";
   }
}
