/*
 * Shared base for the education notifications: it fixes the school marker icon and assembles the
 * title. Each subclass only needs to provide its service path and the subtitle text.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public abstract class NotificacionGpsEducacion extends NotificacionGps {

   private static final long serialVersionUID = 1L;

   public abstract String getSubTituloActivity(Context context);

   /**
    * The title has two lines. For example, with subtitle S it reads "<cerca_educacion>: S"
    * followed by a newline and then the attribution string.
    */
   public String getTituloActivity(Context context) {
      return context.getString(R.string.cerca_educacion) + ": "
            + getSubTituloActivity(context) + "\n"
            + context.getString(R.string.educacion_atribucion);
   }

   public int getDrawableInt() {
      return R.drawable.ic_school_marker;
   }
}
