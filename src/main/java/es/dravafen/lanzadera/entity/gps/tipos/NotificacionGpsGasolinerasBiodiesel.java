/*
 * Models the biodiesel fuel notification: it passes the language and the cercanas flag up to the
 * parent, adds "/biodiesel" to the parent's path, and gives the biodiesel subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsGasolinerasBiodiesel extends
         NotificacionGpsGasolineras {

   /**
    * This constant hides the parent's SERVICIO, so an unqualified SERVICIO in this class means
    * "biodiesel".
    */
   public static final String SERVICIO = "biodiesel";

   private static final long serialVersionUID = 1L;

   public NotificacionGpsGasolinerasBiodiesel(
         String lang, boolean cercanas) {
      super(lang, cercanas);
   }

   /**
    * For example, cercanas=true gives "gasolineras/biodiesel".
    */
   @Override
   public String getServicio() {
      return super.getServicio() + "/" + SERVICIO;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.gasolineras_biodiesel);
   }
}
