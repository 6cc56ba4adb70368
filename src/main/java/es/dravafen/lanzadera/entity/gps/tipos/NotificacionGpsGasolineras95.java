/*
 * Models the 95-octane fuel notification: it passes the language and the cercanas flag up to the
 * parent, adds "/95" to the parent's path, and gives the 95 subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsGasolineras95 extends
         NotificacionGpsGasolineras {

   /**
    * This constant hides the parent's SERVICIO, so an unqualified SERVICIO in this class means
    * "95".
    */
   public static final String SERVICIO = "95";

   private static final long serialVersionUID = 1L;

   public NotificacionGpsGasolineras95(String lang,
         boolean cercanas) {
      super(lang, cercanas);
   }

   /**
    * For example, cercanas=true gives "gasolineras/95".
    */
   @Override
   public String getServicio() {
      return super.getServicio() + "/" + SERVICIO;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.gasolineras_95);
   }
}
