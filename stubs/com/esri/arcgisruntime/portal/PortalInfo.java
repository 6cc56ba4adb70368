// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central):
// com.esri.arcgisruntime.portal.PortalInfo, built by the internal PortalInfoTypeAdapter (its
// constructor, the Access enum, and getters to read the result).
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.mapping.Basemap;

import java.util.List;
import java.util.Map;

/**
 * Keeps every portal setting passed to its one constructor, which the internal type adapter fills
 * in a single call, and reads back only five of them plus toJson, which returns the constructor's
 * json string as given; the SDK's PortalInfo also has getters for settings such as the culture,
 * description and default basemap, which are stored here but cannot be read back.
 */
public class PortalInfo {
  public enum Access {
    PRIVATE("private"), PUBLIC("public"), UNKNOWN("unknown");
    private final String mValue;
    Access(String value) { mValue = value; }
    @Override public String toString() { return mValue; }
  }

  private Access mAccess;
  private boolean mAllSSL;
  private String mBasemapGalleryGroupQuery;
  private String mBingKey;
  private boolean mCanSearchPublic;
  private boolean mCanShareBingPublic;
  private boolean mCanSharePublic;
  private boolean mCommentsEnabled;
  private long mCreated;
  private String mCulture;
  private String mCustomBaseUrl;
  private Basemap mDefaultBasemap;
  private Geometry mDefaultExtent;
  private String mDescription;
  private String mDevBasemapGalleryGroupQuery;
  private List<PortalGroup> mFeaturedGroups;
  private String mFeaturedItemsGroupQuery;
  private HelperServices mHelperServices;
  private String mHomePageFeaturedContent;
  private int mHomePageFeaturedContentCount;
  private String mId;
  private String mIpCntryCode;
  private boolean mIsPortal;
  private boolean mIsReadOnly;
  private String mLivingAtlasGroupQuery;
  private long mModified;
  private String mName;
  private Portal.Mode mPortalMode;
  private String mPortalName;
  private String mPortalThumbnail;
  private String mReadOnlyMessage;
  private boolean mShowHomePageDescription;
  private String mStylesGroupQuery;
  private SubscriptionInfo mSubscriptionInfo;
  private boolean mSupportsOAuth;
  private String mSymbolSetsGroupQuery;
  private String mThumbnail;
  private String mUrlKey;
  private Basemap mDefaultVectorBasemap;
  private boolean mUseVectorBasemaps;
  private String mVectorBasemapGalleryGroupQuery;
  private transient Map<String, Object> mAdditionalProperties;
  private transient Map<String, Object> mUnavailableProperties;
  private transient String mJson;

  public PortalInfo(Access access, boolean allSSL, String basemapGalleryGroupQuery, String bingKey, boolean canSearchPublic, boolean canShareBingPublic, boolean canSharePublic, boolean commentsEnabled, long created, String culture, String customBaseUrl, Basemap defaultBasemap, Geometry defaultExtent, String description, String devBasemapGalleryGroupQuery, List<PortalGroup> featuredGroups, String featuredItemsGroupQuery, HelperServices helperServices, String homePageFeaturedContent, int homePageFeaturedContentCount, String id, String ipCntryCode, boolean isPortal, boolean isReadOnly, String livingAtlasGroupQuery, long modified, String name, Portal.Mode portalMode, String portalName, String portalThumbnail, String readOnlyMessage, boolean showHomePageDescription, String stylesGroupQuery, SubscriptionInfo subscriptionInfo, boolean supportsOAuth, String symbolSetsGroupQuery, String thumbnail, String urlKey, Basemap defaultVectorBasemap, boolean useVectorBasemaps, String vectorBasemapGalleryGroupQuery, Map<String, Object> additionalProperties, Map<String, Object> unavailableProperties, String json) {
    mAccess = access;
    mAllSSL = allSSL;
    mBasemapGalleryGroupQuery = basemapGalleryGroupQuery;
    mBingKey = bingKey;
    mCanSearchPublic = canSearchPublic;
    mCanShareBingPublic = canShareBingPublic;
    mCanSharePublic = canSharePublic;
    mCommentsEnabled = commentsEnabled;
    mCreated = created;
    mCulture = culture;
    mCustomBaseUrl = customBaseUrl;
    mDefaultBasemap = defaultBasemap;
    mDefaultExtent = defaultExtent;
    mDescription = description;
    mDevBasemapGalleryGroupQuery = devBasemapGalleryGroupQuery;
    mFeaturedGroups = featuredGroups;
    mFeaturedItemsGroupQuery = featuredItemsGroupQuery;
    mHelperServices = helperServices;
    mHomePageFeaturedContent = homePageFeaturedContent;
    mHomePageFeaturedContentCount = homePageFeaturedContentCount;
    mId = id;
    mIpCntryCode = ipCntryCode;
    mIsPortal = isPortal;
    mIsReadOnly = isReadOnly;
    mLivingAtlasGroupQuery = livingAtlasGroupQuery;
    mModified = modified;
    mName = name;
    mPortalMode = portalMode;
    mPortalName = portalName;
    mPortalThumbnail = portalThumbnail;
    mReadOnlyMessage = readOnlyMessage;
    mShowHomePageDescription = showHomePageDescription;
    mStylesGroupQuery = stylesGroupQuery;
    mSubscriptionInfo = subscriptionInfo;
    mSupportsOAuth = supportsOAuth;
    mSymbolSetsGroupQuery = symbolSetsGroupQuery;
    mThumbnail = thumbnail;
    mUrlKey = urlKey;
    mDefaultVectorBasemap = defaultVectorBasemap;
    mUseVectorBasemaps = useVectorBasemaps;
    mVectorBasemapGalleryGroupQuery = vectorBasemapGalleryGroupQuery;
    mAdditionalProperties = additionalProperties;
    mUnavailableProperties = unavailableProperties;
    mJson = json;
  }

  public Access getAccess() { return mAccess; }
  public String getPortalName() { return mPortalName; }
  public List<PortalGroup> getFeaturedGroups() { return mFeaturedGroups; }
  public Map<String, Object> getAdditionalProperties() { return mAdditionalProperties; }
  public Map<String, Object> getUnavailableProperties() { return mUnavailableProperties; }
  public String toJson() { return mJson; }
}
