/*
 * Models the pharmacy notification: it stores the language in the inherited lang field, supplies
 * its subtitle for the parent's title, and has the path "sanidad/farmacias".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsSanidadFarmacias extends NotificacionGpsSanidad {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsSanidadFarmacias(String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_hospital_marker;
   }

   /**
    * This subtitle is inserted after "<cerca_sanidad>: " on the first line of the parent's title.
    */
   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.sanidad_farmacias);
   }

   public String getServicio() {
      return "sanidad/farmacias";
   }
}
