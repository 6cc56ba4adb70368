// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.portal.PortalGroup,
// only what the internal portal adapters call (and getters to read the result).
package com.esri.arcgisruntime.portal;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Keeps a group's fields, which populateProperties sets together in one call and six getters read
 * back; unlike the SDK's PortalGroup, most fields here, such as the id, owner and description,
 * have no getter and cannot be read.
 */
public class PortalGroup {
  public enum Access {
    PRIVATE("private"), ORGANIZATION("org"), PUBLIC("public"), UNKNOWN("unknown");
    private final String mValue;
    Access(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  public enum SortField {
    TITLE("title"), OWNER("owner"), AVERAGE_RATING("avgRating"), NUMBER_OF_VIEWS("numViews"), CREATED("created"),
    MODIFIED("modified"), UNKNOWN("unknown");
    private final String mValue;
    SortField(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  public enum SortOrder { @SerializedName("asc") ASCENDING, @SerializedName("desc") DESCENDING }

  private String mId;
  private String mTitle;
  private String mOwner;
  private String mDescription;
  private String mPhone;
  private String mSnippet;
  private String mThumbnail;
  private SortField mSortField;
  private SortOrder mSortOrder;
  private List<String> mTags;
  private long mCreated;
  private long mModified;
  private Access mAccess;
  private boolean mIsInvitationOnly;
  private boolean mIsViewOnly;
  private transient Map<String, Object> mSupportedProperties;
  private transient Map<String, Object> mUnsupportedProperties;

  public void populateProperties(String id, String title, String owner, String description, String phone, String snippet,
      String thumbnail, SortField sortField, SortOrder sortOrder, List<String> tags, long created, long modified,
      Access access, boolean isInvitationOnly, boolean isViewOnly, Map<String, Object> supportedProperties,
      Map<String, Object> unsupportedProperties) {
    mId = id; mTitle = title; mOwner = owner; mDescription = description; mPhone = phone; mSnippet = snippet;
    mThumbnail = thumbnail; mSortField = sortField; mSortOrder = sortOrder; mTags = tags; mCreated = created;
    mModified = modified; mAccess = access; mIsInvitationOnly = isInvitationOnly; mIsViewOnly = isViewOnly;
    mSupportedProperties = supportedProperties; mUnsupportedProperties = unsupportedProperties;
  }

  public String getTitle() { return mTitle; }
  public Access getAccess() { return mAccess; }
  public SortField getSortField() { return mSortField; }
  public List<String> getTags() { return mTags; }
  public Map<String, Object> getUnsupportedProperties() { return mUnsupportedProperties; }
  public Map<String, Object> getSupportedProperties() { return mSupportedProperties; }
}
