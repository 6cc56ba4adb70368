/*
 * Models the special-education notification: it stores the language in the inherited lang field,
 * supplies its subtitle for the parent's title, and has the path "educacion/especial".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsEducacionEspecial extends
         NotificacionGpsEducacion {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsEducacionEspecial(String lang) {
      super();
      this.lang = lang;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.educacion_especial);
   }

   public String getServicio() {
      return "educacion/especial";
   }
}
