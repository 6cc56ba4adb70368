// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.portal.SubscriptionInfo, read by Gson from "subscriptionInfo".
package com.esri.arcgisruntime.portal;

public class SubscriptionInfo {
  private String type;
  private String state;

  public String getType() { return type; }
}
