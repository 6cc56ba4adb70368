package es.dravafen.lanzadera.cliente;

import a4.p_2;
import a4.q_2;
import a4.r_2;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Convierte el valor recibido en un Date a partir de sus milisegundos.
 */
public final class DateDeserializer implements q_2 {

  @Override
  public final Date deserialize(r_2 json, Type typeOfT, p_2 context) {
    // Runs for every Date value and reads it as milliseconds since the epoch.
    return LanzaderaRestAdapter.toDate(json, typeOfT, context);
  }
}
