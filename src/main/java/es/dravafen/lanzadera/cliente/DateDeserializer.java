package es.dravafen.lanzadera.cliente;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Convierte el valor recibido en un Date a partir de sus milisegundos.
 */
public final class DateDeserializer implements JsonDeserializer<Date> {

  @Override
  public final Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    // Runs for every Date value and reads it as milliseconds since the epoch.
    return LanzaderaRestAdapter.toDate(json, typeOfT, context);
  }
}
