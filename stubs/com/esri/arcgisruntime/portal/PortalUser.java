// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.portal.PortalUser,
// only the enums the internal portal adapters read.
package com.esri.arcgisruntime.portal;

public class PortalUser {
  public enum Access {
    PRIVATE("private"), ORGANIZATION("org"), PUBLIC("public"), UNKNOWN("unknown");
    private final String mValue;
    Access(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  public enum Role {
    ADMIN("org_admin"), PUBLISHER("org_publisher"), USER("org_user"), UNKNOWN("unknown");
    private final String mValue;
    Role(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }
}
