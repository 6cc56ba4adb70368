/*
 * Shared base for the health notifications: it fixes the hospital marker icon and assembles the
 * title. Each subclass only needs to provide its service path and subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public abstract class NotificacionGpsSanidad extends NotificacionGps {

   private static final long serialVersionUID = 1L;

   public abstract String getSubTituloActivity(Context context);

   /**
    * The title has two lines. For example, with subtitle S it reads "<cerca_sanidad>: S" followed
    * by a newline and then the sanidad_atribucion string.
    */
   public String getTituloActivity(Context context) {
      return context.getString(R.string.cerca_sanidad) + ": "
            + getSubTituloActivity(context) + "\n"
            + context.getString(R.string.sanidad_atribucion);
   }

   public int getDrawableInt() {
      return R.drawable.ic_hospital_marker;
   }
}
