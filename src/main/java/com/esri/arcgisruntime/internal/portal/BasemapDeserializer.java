/*
 * Lets Gson build a Basemap from a JSON element by turning the element back into JSON text and
 * passing it to Basemap.fromJson.
 */
package com.esri.arcgisruntime.internal.portal;

import com.google.gson.JsonParseException;

import com.esri.arcgisruntime.mapping.Basemap;

import java.lang.reflect.Type;

public final class BasemapDeserializer implements com.google.gson.JsonDeserializer {
  @Override
  public Basemap deserialize(com.google.gson.JsonElement jsonElement, Type aType,
      com.google.gson.JsonDeserializationContext deserializationContext) throws JsonParseException {
    return Basemap.fromJson(jsonElement.toString());
  }
}
