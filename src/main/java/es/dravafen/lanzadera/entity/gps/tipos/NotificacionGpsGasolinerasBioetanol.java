/*
 * Models the bioethanol fuel notification: it passes the language and the cercanas flag up to the
 * parent, adds "/bioetanol" to the parent's path, and gives the bioethanol subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsGasolinerasBioetanol extends
         NotificacionGpsGasolineras {

   /**
    * This constant hides the parent's SERVICIO, so an unqualified SERVICIO in this class means
    * "bioetanol".
    */
   public static final String SERVICIO = "bioetanol";

   private static final long serialVersionUID = 1L;

   public NotificacionGpsGasolinerasBioetanol(
         String lang, boolean cercanas) {
      super(lang, cercanas);
   }

   /**
    * For example, cercanas=false gives "gasolinerasBaratas/bioetanol".
    */
   @Override
   public String getServicio() {
      return super.getServicio() + "/" + SERVICIO;
   }

   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.gasolineras_bioetanol);
   }
}
