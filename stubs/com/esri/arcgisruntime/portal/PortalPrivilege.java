// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.portal.PortalPrivilege,
// a "realm:role:type[:subtype]" privilege, with only what the internal portal adapters call.
package com.esri.arcgisruntime.portal;

/**
 * Holds one privilege as its realm, role, type and subtype, with the raw type and subtype names
 * kept beside their enums, all set once by the constructor and read through getters.
 */
public class PortalPrivilege {
  public enum Realm {
    PORTAL("portal"), FEATURES("features"), PREMIUM("premium"), OPENDATA("opendata"), UNKNOWN("unknown");
    private final String mValue;
    Realm(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  public enum Role {
    ADMIN("admin"), PUBLISHER("publisher"), USER("user"), UNKNOWN("unknown");
    private final String mValue;
    Role(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  public enum Type {
    CREATE_ITEM("createItem"), JOIN_GROUP("joinGroup"), SHARE_TO_GROUP("shareToGroup"), VIEW_ORG_USERS("viewOrgUsers"),
    PUBLISH_FEATURES("publishFeatures"), EDIT("edit"), UNKNOWN("unknown");
    private final String mValue;
    Type(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  public enum Subtype {
    GEOCODE("geocode"), ROUTING("routing"), NONE("none"), UNKNOWN("unknown");
    private final String mValue;
    Subtype(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  private final Realm mRealm;
  private final Role mRole;
  private final Type mType;
  private final String mTypeName;
  private final Subtype mSubtype;
  private final String mSubtypeName;

  public PortalPrivilege(Realm realm, Role role, Type type, String typeName, Subtype subtype, String subtypeName) {
    mRealm = realm; mRole = role; mType = type; mTypeName = typeName; mSubtype = subtype; mSubtypeName = subtypeName;
  }

  public Realm getRealm() { return mRealm; }
  public Role getRole() { return mRole; }
  public Type getType() { return mType; }
  public String getTypeName() { return mTypeName; }
  public Subtype getSubtype() { return mSubtype; }
  public String getSubtypeName() { return mSubtypeName; }
}
