package com.esri.arcgisruntime.internal.portal;

import com.google.gson.JsonParseException;

import com.esri.arcgisruntime.geometry.Geometry;

import java.lang.reflect.Type;

/**
 * Custom deserializer for {@link Geometry}s to convert a JSON element to it's respective geometry object.
 */
public final class GeometryDeserializer implements com.google.gson.JsonDeserializer {

  @Override
  public Geometry deserialize(com.google.gson.JsonElement jsonElement, Type type,
      com.google.gson.JsonDeserializationContext deserializationContext) throws JsonParseException {
    // Re-serializes the element to text, so Geometry.fromJson determines the resulting geometry
    // type.
    return Geometry.fromJson(jsonElement.toString());
  }
}
