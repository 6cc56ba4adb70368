/*
 * Models the premium-diesel fuel notification: it passes the language and the cercanas flag up to
 * the parent, adds "/gasoleoPremium" to the parent's path, and gives the premium-diesel subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsGasolinerasGasoleoPremium extends
         NotificacionGpsGasolineras {

   /**
    * This constant hides the parent's SERVICIO, so an unqualified SERVICIO in this class means
    * "gasoleoPremium".
    */
   public static final String SERVICIO = "gasoleoPremium";

   private static final long serialVersionUID = 1L;

   public NotificacionGpsGasolinerasGasoleoPremium(
         String lang, boolean cercanas) {
      super(lang, cercanas);
   }

   /**
    * For example, cercanas=true gives "gasolineras/gasoleoPremium".
    */
   @Override
   public String getServicio() {
      return super.getServicio() + "/" + SERVICIO;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.gasolineras_gasoleo_premium);
   }
}
