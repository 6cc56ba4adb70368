/*
 * Models the adult-education notification: it stores the language in the inherited lang field,
 * passes its own subtitle into the parent's title, and has the path "educacion/adultos".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsEducacionAdultos extends
         NotificacionGpsEducacion {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsEducacionAdultos(String lang) {
      super();
      this.lang = lang;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.educacion_adultos);
   }

   public String getServicio() {
      return "educacion/adultos";
   }
}
