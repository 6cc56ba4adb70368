/*
 * Maps a service key string to a new NotificacionGps subclass, passing the language given at
 * construction to each. Checks run in a fixed order and the first match wins. Most keys accept a
 * joined form and a slash form, compared ignoring case. Fuel keys are split into a 'cheap' flag
 * and a fuel type, and health keys pass their suffix on. A null or unknown key yields null.
 */
package es.dravafen.lanzadera.entity.gps;

import android.util.Log;

import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsAparcamientos;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresAceite;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresCarton;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresEnvases;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresOrganico;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresPilas;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresResiduos;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresRopa;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsContenedoresVidrio;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsDeportes;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEducacionAdultos;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEducacionBachiller;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEducacionEso;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEducacionEspecial;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEducacionFp;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEducacionInfantil;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEducacionPrimaria;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsEmt;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsFallasUrinarios;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsFallasZonasMovilidad;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsGasolineras95;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsGasolineras98;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsGasolinerasBiodiesel;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsGasolinerasBioetanol;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsGasolinerasGasNatural;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsGasolinerasGasoleo;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsGasolinerasGasoleoPremium;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsMetro;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsSanidadIcv;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsTrafico;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsValenbisiDisponibles;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsValenbisiLibres;
import es.dravafen.lanzadera.entity.gps.tipos.NotificacionGpsWifi;

public class NotificacionGpsFactory  {

    /**
     * Fixed at construction and passed unchanged to every notification this factory creates.
     */
    private final String lang;

    public NotificacionGpsFactory(String lang) {
        this.lang = lang;
    }


    /**
     * Returns a new instance on every call; nothing is cached, so two calls with the same key give
     * distinct objects.
     */
    public NotificacionGps getNotificacionGps(String servicio) {
        if(servicio==null){
            return null;
        }

        // Logs every non-null key, including ones that later match nothing.
        Log.d("DEBUG","SUSCRITO AL SERVICIO "+servicio);

        if (servicio.equalsIgnoreCase("trafico")) {
            return new NotificacionGpsTrafico(lang);
        }
        // Accepts both the joined key and the slash-separated key for the same type; the later
        // paired checks follow the same pattern.
        if (servicio.equalsIgnoreCase("valenbisiLibres") || servicio.equalsIgnoreCase("valenbisi/libres")) {
            return new NotificacionGpsValenbisiLibres(lang);
        }
        if (servicio.equalsIgnoreCase("valenbisiDisponibles") || servicio.equalsIgnoreCase("valenbisi/disponibles")) {
            return new NotificacionGpsValenbisiDisponibles(lang);
        }
        if (servicio.equalsIgnoreCase("aparcamientos")) {
            return new NotificacionGpsAparcamientos(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresResiduos") || servicio.equalsIgnoreCase("contenedores/residuos")) {
            return new NotificacionGpsContenedoresResiduos(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresEnvases") || servicio.equalsIgnoreCase("contenedores/envases")) {
            return new NotificacionGpsContenedoresEnvases(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresCarton") || servicio.equalsIgnoreCase("contenedores/carton")) {
            return new NotificacionGpsContenedoresCarton(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresVidrio") || servicio.equalsIgnoreCase("contenedores/vidrio")) {
            return new NotificacionGpsContenedoresVidrio(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresOrganico") || servicio.equalsIgnoreCase("contenedores/organico")) {
            return new NotificacionGpsContenedoresOrganico(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresAceite") || servicio.equalsIgnoreCase("contenedores/aceite")) {
            return new NotificacionGpsContenedoresAceite(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresPilas") || servicio.equalsIgnoreCase("contenedores/pilas")) {
            return new NotificacionGpsContenedoresPilas(lang);
        }
        if (servicio.equalsIgnoreCase("contenedoresRopa") || servicio.equalsIgnoreCase("contenedores/ropa")) {
            return new NotificacionGpsContenedoresRopa(lang);
        }
        if (servicio.equalsIgnoreCase("wifi")) {
            return new NotificacionGpsWifi(lang);
        }
        if (servicio.equalsIgnoreCase("emt")) {
            return new NotificacionGpsEmt(lang);
        }
        // Unlike the other checks this prefix test is case-sensitive, so only keys starting with
        // lowercase "gasolineras" enter this branch.
        if (servicio.startsWith("gasolineras")) {
            // Normalizes so both spellings parse alike: "gasolineras/baratas/95" becomes
            // "gasolinerasbaratas95" and "gasolineras/gasoleo" becomes "gasolinerasgasoleo". The
            // local servicio stays changed for the checks after this branch.
            servicio = servicio.replaceAll("/","").toLowerCase();
            // True for every fuel key that lacks the "baratas" part; the flag goes to each fuel
            // constructor.
            boolean noBaratas = !servicio.startsWith("gasolinerasBaratas".toLowerCase());
            String tipo;
            if (noBaratas){
                // Strips the prefix to leave the fuel type: "gasolinerasgasoleo" gives "gasoleo",
                // and "gasolinerasbaratas95" gives "95" through the else branch.
                tipo = servicio.substring("gasolineras".length());
            }else{
                tipo = servicio.substring("gasolinerasBaratas".length());
            }
            // The fuel type is already lowercase, so equalsIgnoreCase is what lets mixed-case
            // names such as "gasoleoPremium" and "gasNatural" match.
            if (tipo.equalsIgnoreCase("gasoleo")) {
                return new NotificacionGpsGasolinerasGasoleo(lang,noBaratas);
            }
            if (tipo.equalsIgnoreCase("gasoleoPremium")) {
                return new NotificacionGpsGasolinerasGasoleoPremium(lang,noBaratas);
            }
            if (tipo.equalsIgnoreCase("95")) {
                return new NotificacionGpsGasolineras95(lang,noBaratas);
            }
            if (tipo.equalsIgnoreCase("98")) {
                return new NotificacionGpsGasolineras98(lang,noBaratas);
            }
            if (tipo.equalsIgnoreCase("biodiesel")) {
                return new NotificacionGpsGasolinerasBiodiesel(lang,noBaratas);
            }
            if (tipo.equalsIgnoreCase("bioetanol")) {
                return new NotificacionGpsGasolinerasBioetanol(lang,noBaratas);
            }
            if (tipo.equalsIgnoreCase("gasNatural")) {
                return new NotificacionGpsGasolinerasGasNatural(lang,noBaratas);
            }
        }
        // A fuel key whose type matched nothing falls through to here. None of the later checks
        // match a string starting with "gasolineras", so it ends as null.
        if (servicio.equalsIgnoreCase("metro")) {
            return new NotificacionGpsMetro(lang);
        }
        if (servicio.equalsIgnoreCase("educacionInfantil") || servicio.equalsIgnoreCase("educacion/infantil")) {
            return new NotificacionGpsEducacionInfantil(lang);
        }
        if (servicio.equalsIgnoreCase("educacionPrimaria") || servicio.equalsIgnoreCase("educacion/primaria")) {
            return new NotificacionGpsEducacionPrimaria(lang);
        }
        if (servicio.equalsIgnoreCase("educacionEspecial") || servicio.equalsIgnoreCase("educacion/especial")) {
            return new NotificacionGpsEducacionEspecial(lang);
        }
        if (servicio.equalsIgnoreCase("educacionEso") || servicio.equalsIgnoreCase("educacion/eso")) {
            return new NotificacionGpsEducacionEso(lang);
        }
        if (servicio.equalsIgnoreCase("educacionBachiller") || servicio.equalsIgnoreCase("educacion/bachiller")) {
            return new NotificacionGpsEducacionBachiller(lang);
        }
        if (servicio.equalsIgnoreCase("educacionAdultos") || servicio.equalsIgnoreCase("educacion/adultos")) {
            return new NotificacionGpsEducacionAdultos(lang);
        }
        if (servicio.equalsIgnoreCase("educacionFp") || servicio.equalsIgnoreCase("educacion/fp")) {
            return new NotificacionGpsEducacionFp(lang);
        }
        // Guard for substring(0,8): only keys of eight chars or more reach it, so the exact key
        // "sanidad" with seven chars skips this block.
        if (servicio.length()>7){
            // The slash form is tested first. Otherwise "sanidad/urgencias" would also pass the
            // plain prefix test and hand on "/urgencias" instead of "urgencias".
            if(servicio.substring(0,8).equalsIgnoreCase("sanidad/")){
                return new NotificacionGpsSanidadIcv(lang, servicio.substring(8));
            } else if(servicio.substring(0,7).equalsIgnoreCase("sanidad")){
                return new NotificacionGpsSanidadIcv(lang, servicio.substring(7));
            }
        }
        if (servicio.equalsIgnoreCase("fallasUrinarios") || servicio.equalsIgnoreCase("fallas/urinarios")) {
            return new NotificacionGpsFallasUrinarios(lang);
        }
        if (servicio.equalsIgnoreCase("fallasZonasMovilidad") || servicio.equalsIgnoreCase("fallas/zonasMovilidad")) {
            return new NotificacionGpsFallasZonasMovilidad(lang);
        }
        // Two different keys lead to the same notification type here.
        if (servicio.equalsIgnoreCase("deportes") || servicio.equalsIgnoreCase("infociudadDeportes")) {
            return new NotificacionGpsDeportes(lang);
        }

        // Reached for any key no branch matched, including the rejected fuel keys above.
        return null;
    }
}
