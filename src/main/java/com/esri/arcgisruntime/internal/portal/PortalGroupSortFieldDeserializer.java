package com.esri.arcgisruntime.internal.portal;

import com.google.gson.JsonParseException;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.lang.reflect.Type;

/**
 * Deserializer for the {@link PortalGroup.SortField} enum used by {@link PortalGroup}. This is a
 * special case where an enum needs to check the length of the Json string.
 */
public final class PortalGroupSortFieldDeserializer implements com.google.gson.JsonDeserializer {

  @Override
  public PortalGroup.SortField deserialize(com.google.gson.JsonElement jsonElement, Type aType, com.google.gson.JsonDeserializationContext ctx)
      throws JsonParseException {
    String jsonString = jsonElement.toString();
    // Strips the surrounding quotes, e.g. "\"abc\"" (length 5) gives abc. Input of two characters
    // or fewer, or text matching no constant's toString, yields UNKNOWN.
    if (jsonString.length() > 2) {
      //take the string out of quotations
      String substring = jsonString.substring(1, jsonString.length() - 1);
      for (PortalGroup.SortField type : PortalGroup.SortField.values()) {
        if (type.toString().equals(substring)) {
          return type;
        }
      }
    }
    return PortalGroup.SortField.UNKNOWN;
  }
}
