/*
 * Models the festival-urinals GPS notification: it stores the language in lang, returns the urinal
 * marker and the path "fallas/urinarios", and supplies its own title.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsFallasUrinarios extends
         NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsFallasUrinarios(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_urinario_marker;
   }

   public String getServicio() {
      return "fallas/urinarios";
   }

   /**
    * The title is two lines: the fallas_urinarios string, then a newline, then the
    * fallas_urinarios_fecha string. It has no subtitle or attribution part.
    */
   @Override
   public String getTituloActivity(Context context) {
      return context.getString(R.string.fallas_urinarios) + "\n"
            + context.getString(R.string.fallas_urinarios_fecha);
   }
}
