/*
 * Maps a JSON string value to the PortalInfo.Access constant whose toString equals its unquoted
 * text, falling back to UNKNOWN.
 */
package com.esri.arcgisruntime.internal.portal;

import com.google.gson.JsonParseException;

import com.esri.arcgisruntime.portal.PortalInfo;

import java.lang.reflect.Type;

public final class PortalInfoAccessDeserializer implements com.google.gson.JsonDeserializer {

  @Override
  public PortalInfo.Access deserialize(com.google.gson.JsonElement jsonElement, Type aType,
      com.google.gson.JsonDeserializationContext deserializationContext) throws JsonParseException {
    String jsonString = jsonElement.toString();
    // A length of two or less covers an empty JSON string (just two quote characters) or a
    // one-character non-string; both give UNKNOWN.
    if (jsonString.length() > 2) {
      //take the string out of quotations
      String substring = jsonString.substring(1, jsonString.length() - 1);
      for (PortalInfo.Access type : PortalInfo.Access.values()) {
        if (type.toString().equals(substring)) {
          return type;
        }
      }
    }
    return PortalInfo.Access.UNKNOWN;
  }
}
