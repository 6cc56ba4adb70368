// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.TokenCredential.
package com.esri.arcgisruntime.security;

import com.esri.arcgisruntime.internal.security.SecurityToken;

public interface TokenCredential {
  SecurityToken getToken();

  void setToken(SecurityToken token);
}
