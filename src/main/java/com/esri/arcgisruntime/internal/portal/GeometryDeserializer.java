package com.esri.arcgisruntime.internal.portal;

import androidx.fragment.app.w_2;

import com.esri.arcgisruntime.geometry.Geometry;

import java.lang.reflect.Type;

/**
 * Custom deserializer for {@link Geometry}s to convert a JSON element to it's respective geometry object.
 */
public final class GeometryDeserializer implements a4.q_2 {

  @Override
  public Geometry deserialize(a4.r_2 jsonElement, Type type,
      a4.p_2 deserializationContext) throws w_2 {
    // Re-serializes the element to text, so Geometry.fromJson determines the resulting geometry
    // type.
    return Geometry.fromJson(jsonElement.toString());
  }
}
