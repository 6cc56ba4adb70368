/*
 * Models the defibrillator notification: it stores the language in the inherited lang field,
 * supplies its subtitle for the parent's title, and has the path "sanidad/desfibriladores".
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;

public class NotificacionGpsSanidadDesfibriladores extends
         NotificacionGpsSanidad {

   private static final long serialVersionUID = 1L;

   public NotificacionGpsSanidadDesfibriladores(
         String lang) {
      super();
      this.lang = lang;
   }

   public int getDrawableInt() {
      return R.drawable.ic_hospital_marker;
   }

   /**
    * This subtitle fills the middle of the parent's title, between the cerca_sanidad prefix and
    * the attribution line.
    */
   @Override
   public String getSubTituloActivity(Context context) {
      return context.getString(R.string.sanidad_desfibriladores);
   }

   public String getServicio() {
      return "sanidad/desfibriladores";
   }
}
