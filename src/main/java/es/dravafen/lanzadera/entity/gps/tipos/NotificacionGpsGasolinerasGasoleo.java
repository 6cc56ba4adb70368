/*
 * Models the diesel fuel notification: it passes the language and the cercanas flag up to the
 * parent, adds "/gasoleo" to the parent's path, and gives the diesel subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsGasolinerasGasoleo extends
         NotificacionGpsGasolineras {

   /**
    * This constant hides the parent's SERVICIO, so an unqualified SERVICIO in this class means
    * "gasoleo".
    */
   public static final String SERVICIO = "gasoleo";

   private static final long serialVersionUID = 1L;

   public NotificacionGpsGasolinerasGasoleo(
         String lang, boolean cercanas) {
      super(lang, cercanas);
   }

   /**
    * For example, cercanas=false gives "gasolinerasBaratas/gasoleo".
    */
   @Override
   public String getServicio() {
      return super.getServicio() + "/" + SERVICIO;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.gasolineras_gasoleo);
   }
}
