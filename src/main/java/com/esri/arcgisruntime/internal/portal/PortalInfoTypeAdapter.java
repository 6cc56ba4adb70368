/*
 * Converts portal information JSON into a PortalInfo and back, for use by Gson. deserialize walks
 * each member of the incoming object once. Known keys go into local variables: plain values are
 * read directly, and nested values such as basemaps, extent, groups, helper services and
 * subscription go through the caller's context. Every other key is kept in a table. Those
 * leftovers are split into two maps against UNSUPPORTED_PROPERTY_NAMES, and everything, including
 * the raw JSON text, is passed to one PortalInfo constructor. serialize builds a tree with a
 * private Gson made in the constructor, then passes it to PortalInfoHelper.addPortalInfoFields.
 */
package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.util.GsonUtils;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.portal.HelperServices;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalInfo;
import com.esri.arcgisruntime.portal.SubscriptionInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Registered with Gson as both serializer and deserializer; its only instance state is the Gson
 * built at construction, so calls share nothing else.
 */
public final class PortalInfoTypeAdapter implements JsonSerializer<PortalInfo>, JsonDeserializer<PortalInfo> {


	// portal info properties to hide
	private static final String[] UNSUPPORTED_PROPERTY_NAMES = { "analysisLayersGroupQuery",
            "appInfo",
			"authorizedCrossOriginDomains",
			"availableCredits",
			"backgroundImage",
			"canListApps",
			"canListData",
			"canListPreProvisionedItems",
			"canProvisionDirectPurchase",
			"canSignInArcGIS",
			"canSignInIDP",
	"colorSetsGroupQuery",
            "creditAssignments",
			"defaultUserCreditAssignment",
			"galleryTemplatesGroupQuery",
			"helpBase",
            "httpPort",
            "httpsPort",
            "layerTemplatesGroupQuery",
            "livingAtlasGroupQuery",
            "maxTokenExpirationMinutes",
            "metadataEditable",
			"metadataFormats",
			"orgEmail",
			"orgPhone",
			"orgUrl",
            "portalHostname",
            "portalProperties",
            "region",
            "rotatorPanels",
            "supportsHostedServices",
            "templatesGroupQuery",
            "units",
            "updateUserProfileDisabled",
			"useStandardizedQuery",
			"mfaAdmins",
			"contacts",
			"mfaEnabled",
			"user"
	};

	/**
	 * Used only by serialize; deserialize reads nested values through the context it is given, so
	 * the adapters registered on this instance play no part in parsing.
	 */
	private final Gson mGson;

	public PortalInfoTypeAdapter()
	{
		final GsonBuilder gsonBuilder = new GsonBuilder();
		// Field names that serialize writes pass through GsonUtils.NameStrategy, so JSON keys may
		// differ from the Java field names.
		gsonBuilder.setFieldNamingStrategy( new GsonUtils.NameStrategy() );
		// These registrations apply only to conversions done through mGson.
		gsonBuilder.registerTypeAdapter( Basemap.class, new BasemapDeserializer() );
		gsonBuilder.registerTypeAdapter( Geometry.class, new GeometryDeserializer() );
		gsonBuilder.registerTypeAdapter( PortalGroup.class, new PortalGroupTypeAdapter( null ) );
		// A Gson instance is immutable and reusable, so it is built once per adapter rather than
		// on every serialize call.
		mGson = gsonBuilder.create();
	}

	/**
	 * Precondition: json must be a JSON object, because getAsJsonObject throws
	 * IllegalStateException otherwise. A member whose value can't be read as the expected type,
	 * such as a JSON null for allSSL, makes the getAs call throw, and the whole parse stops rather
	 * than keeping the default.
	 */
	@Override
	public PortalInfo deserialize( final JsonElement json, final Type type, final JsonDeserializationContext context ) throws JsonParseException
	{
		// members without a dedicated field are collected here
		final Hashtable<String, JsonElement> members = new Hashtable<>(json.getAsJsonObject().entrySet().size());
		Basemap defaultBasemap = null;
		Basemap defaultVectorBasemap = null;

		// Keys missing from the JSON leave these locals at the defaults given here, and those
		// defaults go straight into the constructor.
		PortalInfo.Access access = null;
		boolean allSSL = false;
		// canSearchPublic, canSharePublic and commentsEnabled default to true when absent, while
		// every other flag here defaults to false.
		boolean canSearchPublic = true;
        boolean canShareBingPublic = false;
		boolean canSharePublic = true;
		boolean commentsEnabled = true;
		// created and modified stay at Long.MIN_VALUE when absent, so a missing timestamp is
		// distinguishable from a real value of 0.
		long created = Long.MIN_VALUE;
		String culture = null;
		long modified = Long.MIN_VALUE;
		boolean isPortal = false;
		boolean isReadOnly = false;
		String customBaseUrl = null;
		Geometry defaultExtent = null;
		String description = null;
		String featuredItemsGroupQuery = null;
		// Starts as an empty list rather than null, so the constructor receives a list even when
		// featuredGroups is missing.
		ArrayList<PortalGroup> featuredGroups = new ArrayList<>();
		HelperServices helpers = null;
		String homePageFeaturedContent = null;
		// Stays 0 when the key is absent.
		int homePageFeaturedContentCount = 0;
		String id = null;
		String ipCntryCode = null;
		String livingAtlasGroupQuery = null;
		String name = null;
		String portalName = null;
		Portal.Mode mode = null;
		String portalThumbnail = null;
		String readOnlyMessage = null;
		boolean showHomePageDescription = false;
		String stylesGroupQuery = null;
		String basemapGalleryGroupQuery = null;
		String bingKey = null;
		String devBasemapGalleryGroupQuery = null;
		String symbolSetsGroupQuery = null;
		boolean supportsOAuth = false;
		SubscriptionInfo subscriptionInfo = null;
		String thumbnail = null;
		String urlKey = null;
		boolean useVectorBasemaps = false;
		String vectorBasemapGalleryGroupQuery = null;

		// Each key is compared exactly and case-sensitively, so "AllSSL" falls through to members.
		// Key order in the JSON does not matter because each branch writes only its own variable.
		for( final Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet() )
		{

            // access and portalMode are resolved by whatever adapters the caller's Gson has
            // registered for those types, so their mapping is decided outside this class.
            if( entry.getKey().equals( "access" ) )
                access = context.deserialize( entry.getValue(), PortalInfo.Access.class);
            else if( entry.getKey().equals( "allSSL" ) )
                allSSL = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "basemapGalleryGroupQuery" ) )
                basemapGalleryGroupQuery = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "bingKey" ) )
                bingKey = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "canSearchPublic" ) )
                canSearchPublic = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "canShareBingPublic" ) )
                canShareBingPublic = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "canSharePublic" ) )
                canSharePublic = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "commentsEnabled" ) )
                commentsEnabled = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "created" ) )
                created = entry.getValue().getAsLong();
            else if( entry.getKey().equals( "culture" ) )
                culture = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "customBaseUrl" ) )
                customBaseUrl = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "defaultBasemap" ) )
                defaultBasemap = context.deserialize( entry.getValue(), Basemap.class);
            else if( entry.getKey().equals( "defaultExtent" ) )
                defaultExtent = context.deserialize( entry.getValue(), Geometry.class);
            else if( entry.getKey().equals( "description" ) )
                description = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "devBasemapGalleryGroupQuery" ) )
                devBasemapGalleryGroupQuery = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "featuredGroups" ) )
            {
                // The array is read as PortalGroup[] through the context and then copied element
                // by element into the list.
                PortalGroup[] pg = context.deserialize(entry.getValue(), PortalGroup[].class);
                // context.deserialize returns null for a JSON null, and in that case the list
                // stays empty.
                if (pg != null)
                    for (PortalGroup g : pg)
                        featuredGroups.add(g);
            }
            else if( entry.getKey().equals( "featuredItemsGroupQuery" ) )
                featuredItemsGroupQuery = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "helperServices" ) )
                helpers = context.deserialize( entry.getValue(), HelperServices.class);
            else if( entry.getKey().equals( "homePageFeaturedContent" ) )
                homePageFeaturedContent = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "homePageFeaturedContentCount" ) )
                homePageFeaturedContentCount = entry.getValue().getAsInt();
            else if( entry.getKey().equals( "id" ) )
                id = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "ipCntryCode" ) )
                ipCntryCode = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "isPortal" ) )
                isPortal = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "isReadOnly" ) )
                isReadOnly = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "livingAtlasGroupQuery" ) )
                livingAtlasGroupQuery = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "modified" ) )
                modified = entry.getValue().getAsLong();
            else if( entry.getKey().equals( "name" ) )
                name = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "portalMode" ) )
                mode = context.deserialize( entry.getValue(), Portal.Mode.class);
            else if( entry.getKey().equals( "portalName" ) )
                portalName = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "portalThumbnail" ) )
                portalThumbnail = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "readOnlyMessage" ) )
                readOnlyMessage = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "showHomePageDescription" ) )
                showHomePageDescription = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "stylesGroupQuery" ) )
                stylesGroupQuery = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "subscriptionInfo" ) )
                subscriptionInfo = context.deserialize( entry.getValue(), SubscriptionInfo.class);
            else if( entry.getKey().equals( "supportsOAuth" ) )
                supportsOAuth = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "symbolSetsGroupQuery" ) )
                symbolSetsGroupQuery = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "thumbnail" ) )
                thumbnail = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "urlKey" ) )
                urlKey = PortalInfoHelper.readString( entry );
            else if( entry.getKey().equals( "defaultVectorBasemap" ) )
                defaultVectorBasemap = context.deserialize( entry.getValue(), Basemap.class);
            else if( entry.getKey().equals( "useVectorBasemaps" ) )
                useVectorBasemaps = entry.getValue().getAsBoolean();
            else if( entry.getKey().equals( "vectorBasemapGalleryGroupQuery" ) )
                vectorBasemapGalleryGroupQuery = PortalInfoHelper.readString( entry );
			else
				members.put( entry.getKey(), entry.getValue() );
		}

		// split the remaining members into two maps
		// these will need to be added to the PortalInfo object
		HashMap<String, Object> unavailableProperties = new HashMap<>(members.size());
		HashMap<String, Object> additionalProperties = new HashMap<>(members.size());
		// The two maps go in as additionalProperties then unavailableProperties, the reverse of
		// their order in the constructor call below. Keep these positions aligned when editing
		// either call.
		PortalInfoHelper.splitProperties(UNSUPPORTED_PROPERTY_NAMES, members, additionalProperties, unavailableProperties);

		// create PortalInfo using deserialized values
		final PortalInfo portalInfo;
		// Arguments are positional, and many neighbours share a type (String or boolean), so
		// swapping two still compiles. Check the order against the constructor. The last argument
		// hands over the complete original JSON text.
		portalInfo = new PortalInfo(access, allSSL, basemapGalleryGroupQuery, bingKey, canSearchPublic, canShareBingPublic, canSharePublic, commentsEnabled,
                created, culture, customBaseUrl, defaultBasemap, defaultExtent, description, devBasemapGalleryGroupQuery, featuredGroups,
                featuredItemsGroupQuery, helpers, homePageFeaturedContent, homePageFeaturedContentCount, id, ipCntryCode, isPortal, isReadOnly,
                livingAtlasGroupQuery, modified, name, mode, portalName, portalThumbnail, readOnlyMessage, showHomePageDescription, stylesGroupQuery,
                subscriptionInfo, supportsOAuth, symbolSetsGroupQuery, thumbnail, urlKey, defaultVectorBasemap, useVectorBasemaps,
                vectorBasemapGalleryGroupQuery, additionalProperties, unavailableProperties, json.toString());

		return portalInfo;
	}

	@Override
	public JsonElement serialize( final PortalInfo src, final Type typeOfSrc, final JsonSerializationContext context )
	{
		// src must serialize to a JSON object under mGson for this cast to hold. The context
		// passed in is not used, so adapters registered by the caller don't apply here.
		final JsonObject portalInfoJson = (JsonObject) mGson.toJsonTree(src);

		// The helper's return value is ignored, so anything it adds has to be written into
		// portalInfoJson itself, which is the object returned.
		PortalInfoHelper.addPortalInfoFields(src, portalInfoJson);

		return portalInfoJson;
	}
}
