/*
 * Models the FP education notification: it stores the language in lang, supplies its subtitle for
 * the parent's title, and has the path "educacion/fp".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsEducacionFp extends NotificacionGpsEducacion {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsEducacionFp(String lang) {
      super();
      this.lang = lang;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.educacion_fp);
   }

   public String getServicio() {
      return "educacion/fp";
   }
}
