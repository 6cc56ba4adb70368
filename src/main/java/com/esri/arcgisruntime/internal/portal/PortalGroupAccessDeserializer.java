package com.esri.arcgisruntime.internal.portal;

import androidx.fragment.app.w_2;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.lang.reflect.Type;

/**
 * Deserializer for the {@link PortalGroup.Access} enum used by {@link PortalGroup}. This is a special case
 * where an enum needs to check the length of the Json string.
 */
public final class PortalGroupAccessDeserializer implements a4.q_2 {

  @Override
  public PortalGroup.Access deserialize(a4.r_2 jsonElement, Type aType, a4.p_2 ctx) throws w_2 {
    String jsonString = jsonElement.toString();
    // Strips the surrounding quotes, e.g. "\"abc\"" (length 5) gives abc. Input of two characters
    // or fewer, or a name matching no constant's toString, yields UNKNOWN.
    if (jsonString.length() > 2) {
      //take the string out of quotations
      String substring = jsonString.substring(1, jsonString.length() - 1);
      for (PortalGroup.Access type : PortalGroup.Access.values()) {
        if (type.toString().equals(substring)) {
          return type;
        }
      }
    }
    return PortalGroup.Access.UNKNOWN;
  }
}
