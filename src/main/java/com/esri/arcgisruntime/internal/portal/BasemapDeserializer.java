package com.esri.arcgisruntime.internal.portal;

import androidx.fragment.app.w_2;

import com.esri.arcgisruntime.mapping.Basemap;

import java.lang.reflect.Type;

public final class BasemapDeserializer implements a4.q_2 {
  @Override
  public Basemap deserialize(a4.r_2 jsonElement, Type aType,
      a4.p_2 deserializationContext) throws w_2 {
    // The whole element, re-serialized as text, is parsed by Basemap.fromJson.
    return Basemap.fromJson(jsonElement.toString());
  }
}
