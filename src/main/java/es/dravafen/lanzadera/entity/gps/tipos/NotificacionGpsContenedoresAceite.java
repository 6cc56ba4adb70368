/*
 * Models the oil-container GPS notification, which stores the language code in the inherited lang
 * field. Unlike the other container types, which share ic_reciclar_marker, it returns the
 * ic_recycle drawable.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsContenedoresAceite extends
         NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsContenedoresAceite(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_recycle;
   }

   public String getServicio() {
      return "contenedores/aceite";
   }
}
