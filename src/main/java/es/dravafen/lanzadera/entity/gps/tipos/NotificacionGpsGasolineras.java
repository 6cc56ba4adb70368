/*
 * Shared base for the fuel-station notifications. The cercanas flag, fixed at construction,
 * chooses between the nearby and cheapest variants for both the service path and the title prefix.
 * Subclasses extend the path with their fuel segment and supply the subtitle.
 */
package es.dravafen.lanzadera.entity.gps.tipos;

import android.content.Context;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.entity.gps.NotificacionGps;

public abstract class NotificacionGpsGasolineras extends NotificacionGps {

   public static final String SERVICIO = "gasolineras";
   public static final String SERVICIO_BARATAS = "gasolinerasBaratas";

   private static final long serialVersionUID = 1L;

   /**
    * When true, this selects the "gasolineras" path and the cerca_gasolineras prefix. When false,
    * it selects "gasolinerasBaratas" and cerca_gasolineras_baratas.
    */
   private final boolean cercanas;
   
   
   public NotificacionGpsGasolineras(String lang, boolean cercanas) {
      super();
      this.lang = lang;
      this.cercanas = cercanas;
   }

   public int getDrawableInt() {
      return R.drawable.ic_gas_marker;
   }

   /**
    * This is the base path that subclasses extend. For example, cercanas=false gives
    * "gasolinerasBaratas", which the 95 subclass turns into "gasolinerasBaratas/95".
    */
   public String getServicio() {
      return cercanas ?  SERVICIO : SERVICIO_BARATAS;
   }

   public abstract String getSubTituloActivity(Context context);

   /**
    * The result is two lines: the chosen prefix, ": ", and the fuel subtitle, then a newline and
    * the gasolineras_atribucion string.
    */
   public String getTituloActivity(Context context) {
      return (cercanas? context.getString(R.string.cerca_gasolineras) : context.getString(R.string.cerca_gasolineras_baratas))
            + ": "
            + getSubTituloActivity(context)
            + "\n"
            + context.getString(R.string.gasolineras_atribucion);
   }
   
   
   public boolean isCercanas() {
      return cercanas;
   }   
}
