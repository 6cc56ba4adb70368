/*
 * Models the festival mobility-zones GPS notification: it stores the language in lang and returns
 * the accessibility marker and the path "fallas/zonasMovilidad".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public class NotificacionGpsFallasZonasMovilidad extends NotificacionGps {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsFallasZonasMovilidad(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_accesibilidad_marker;
   }

   public String getServicio() {
      return "fallas/zonasMovilidad";
   }

   /**
    * The title is only the fallas_zonas_movilidad string, on one line, with no subtitle and no
    * newline.
    */
   public String getTituloActivity(Context context) {
      return context.getString(R.string.fallas_zonas_movilidad);
   }
}
