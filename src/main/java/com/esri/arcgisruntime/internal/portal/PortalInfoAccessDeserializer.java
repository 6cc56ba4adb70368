package com.esri.arcgisruntime.internal.portal;

import androidx.fragment.app.w_2;

import com.esri.arcgisruntime.portal.PortalInfo;

import java.lang.reflect.Type;

public final class PortalInfoAccessDeserializer implements a4.q_2 {

  @Override
  public PortalInfo.Access deserialize(a4.r_2 jsonElement, Type aType,
      a4.p_2 deserializationContext) throws w_2 {
    String jsonString = jsonElement.toString();
    // Strips the surrounding quotes, e.g. "\"abc\"" gives abc. Short input or an unmatched name
    // yields UNKNOWN instead of throwing.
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
