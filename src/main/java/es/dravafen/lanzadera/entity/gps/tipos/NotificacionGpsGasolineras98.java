/*
 * Models the 98-octane fuel notification: it passes the language and the cercanas flag up to the
 * parent, adds "/98" to the parent's path, and gives the 98 subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsGasolineras98 extends
         NotificacionGpsGasolineras {

   /**
    * This constant hides the parent's SERVICIO, so an unqualified SERVICIO in this class means
    * "98".
    */
   public static final String SERVICIO = "98";

   private static final long serialVersionUID = 1L;

   public NotificacionGpsGasolineras98(String lang,
         boolean cercanas) {
      super(lang, cercanas);
   }

   /**
    * For example, cercanas=false gives "gasolinerasBaratas/98".
    */
   @Override
   public String getServicio() {
      return super.getServicio() + "/" + SERVICIO;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.gasolineras_98);
   }
}
