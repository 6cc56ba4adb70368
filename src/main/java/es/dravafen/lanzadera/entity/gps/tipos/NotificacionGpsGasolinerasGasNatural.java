/*
 * Models the natural-gas fuel notification: it passes the language and the cercanas flag up to the
 * parent, adds "/gasNatural" to the parent's path, and gives the natural-gas subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsGasolinerasGasNatural extends
         NotificacionGpsGasolineras {

   /**
    * This constant hides the parent's SERVICIO, so an unqualified SERVICIO in this class means
    * "gasNatural".
    */
   public static final String SERVICIO = "gasNatural";

   private static final long serialVersionUID = 1L;

   public NotificacionGpsGasolinerasGasNatural(
         String lang, boolean cercanas) {
      super(lang, cercanas);
   }

   /**
    * For example, cercanas=true gives "gasolineras/gasNatural".
    */
   @Override
   public String getServicio() {
      return super.getServicio() + "/" + SERVICIO;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.gasolineras_gas_natural);
   }
}
