/*
 * Models the infant-education notification: it stores the language in the inherited lang field,
 * supplies its subtitle for the parent's title, and has the path "educacion/infantil".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsEducacionInfantil extends
         NotificacionGpsEducacion {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsEducacionInfantil(String lang) {
      super();
      this.lang = lang;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.educacion_infantil);
   }

   public String getServicio() {
      return "educacion/infantil";
   }
}
