/*
 * Converts PortalGroup objects to and from JSON for Gson. Serializing builds a tree from the
 * group's fields with a private Gson that uses GsonUtil.FieldNaming, then passes that tree to
 * TypeAdapterUtil.addProperties. Deserializing reads known keys into locals and sends the
 * remaining keys, along with UNSUPPORTED_PROPERTY_NAMES, to splitProperties. It then hands
 * everything to populateProperties, on either the group given to the constructor or a new one.
 */
package com.esri.arcgisruntime.internal.portal;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * TypeAdapter to aid in serializiation and deserialization of {@link PortalGroup} objects.
 */
public final class PortalGroupTypeAdapter implements JsonSerializer, com.google.gson.JsonDeserializer {

  /**
   * The group that every deserialize call fills; when this is null, each call builds a fresh
   * PortalGroup instead.
   */
  private final PortalGroup mPortalGroup;
  /**
   * Built once in the constructor and used only for serialization, so its field naming, not the
   * calling context's, decides the output keys.
   */
  private final com.google.gson.Gson mGson;

  /**
   * Keys of properties that cannot be parsed from the portal item info json and need to be handled manually
   */
  private static final String[] UNSUPPORTED_PROPERTY_NAMES = {"isFav", "userMembership"};

  public com.google.gson.JsonElement serializeGroup(PortalGroup src, Type aType, JsonSerializationContext serializationContext) {

    com.google.gson.JsonObject json = (com.google.gson.JsonObject) mGson.toJsonTree(src);
    TypeAdapterUtil.addProperties(src, json);
    return json;
  }

  @Override
  public PortalGroup deserialize(
      com.google.gson.JsonElement jsonElement, Type aType, com.google.gson.JsonDeserializationContext deserializationContext) throws com.google.gson.JsonParseException {

    String groupId = null;
    String title = null;
    String owner = null;
    String description = null;
    String phone = null;
    String snippet = null;
    String thumbnail = null;
    PortalGroup.SortField sortField = null;
    PortalGroup.SortOrder sortOrder = null;
    PortalGroup.Access access = null;
    boolean isInvitationOnly = false;
    boolean isViewOnly = false;
    // Long.MIN_VALUE marks a timestamp missing from the JSON, just as the booleans default to
    // false and tags to an empty list.
    long created = Long.MIN_VALUE;
    long modified = Long.MIN_VALUE;

    List<String> tags = new ArrayList<>();

    // collect unmapped elements into a temporary map to parse out later
    Hashtable<String, com.google.gson.JsonElement> unmappedElements = new Hashtable<>(jsonElement.getAsJsonObject().entrySet().size());
    // Keys are matched exactly and case-sensitively, so a key such as "Title" falls through to the
    // unmapped branch.
    for (Map.Entry<String, com.google.gson.JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {

      if (entry.getKey().equals("id")) {
        groupId = TypeAdapterUtil.getString(entry);
      } else if (entry.getKey().equals("title")) {
        title = TypeAdapterUtil.getString(entry);
      } else if (entry.getKey().equals("isInvitationOnly")) {
        // getAsBoolean and getAsLong need a JSON primitive here; a JSON null value throws instead
        // of keeping the default.
        isInvitationOnly = entry.getValue().getAsBoolean();
      } else if (entry.getKey().equals("owner")) {
        owner = TypeAdapterUtil.getString(entry);
      } else if (entry.getKey().equals("description")) {
        description = TypeAdapterUtil.getString(entry);
      } else if (entry.getKey().equals("snippet")) {
        snippet = TypeAdapterUtil.getString(entry);
      } else if (entry.getKey().equals("tags")) {
        // The raw List type leaves the element types to the context's Gson, so tags hold whatever
        // it maps these JSON values to.
        tags = deserializationContext
            .deserialize(entry.getValue(), List.class);
      } else if (entry.getKey().equals("phone")) {
        phone = TypeAdapterUtil.getString(entry);
      } else if (entry.getKey().equals("thumbnail")) {
        thumbnail = TypeAdapterUtil.getString(entry);
      } else if (entry.getKey().equals("created")) {
        created = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("modified")) {
        modified = entry.getValue().getAsLong();
      } else if (entry.getKey().equals("access")) {
        // The enum fields go through the context, so the deserializer registered for each enum
        // type picks the constant.
        access = deserializationContext
            .deserialize(entry.getValue(), PortalGroup.Access.class);
      } else if (entry.getKey().equals("sortField")) {
        sortField = deserializationContext
            .deserialize(entry.getValue(), PortalGroup.SortField.class);
      } else if (entry.getKey().equals("sortOrder")) {
        sortOrder = deserializationContext
            .deserialize(entry.getValue(), PortalGroup.SortOrder.class);
      } else if (entry.getKey().equals("isViewOnly")) {
        isViewOnly = entry.getValue().getAsBoolean();
      } else {
        unmappedElements.put(entry.getKey(), entry.getValue());
      }
    }

    Map<String, Object> supportedProperties = new HashMap<>(unmappedElements.size());
    Map<String, Object> unsupportedProperties = new HashMap<>(unmappedElements.size());

    // Both maps start empty and are sized to the leftover count; splitProperties fills them from
    // the leftover keys, using the names array.
    TypeAdapterUtil.splitProperties(UNSUPPORTED_PROPERTY_NAMES, unmappedElements, supportedProperties,
        unsupportedProperties);

    // With a non-null mPortalGroup, every call returns that same object, populated again from the
    // latest JSON.
    PortalGroup portalGroup = mPortalGroup != null ? mPortalGroup : new PortalGroup();
    portalGroup.populateProperties(
        groupId, title, owner, description, phone, snippet, thumbnail, sortField, sortOrder, tags, created, modified,
        access, isInvitationOnly, isViewOnly, supportedProperties, unsupportedProperties);
    return portalGroup;
  }

  @Override
  public com.google.gson.JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
    // Any object that is not a PortalGroup makes this cast throw ClassCastException.
    return serializeGroup((PortalGroup) o, type, jsonSerializationContext);
  }

  /**
   * Pass null to have deserialize create a new PortalGroup on each call.
   */
  public PortalGroupTypeAdapter(PortalGroup portalGroup) {
    com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
    gsonBuilder.setFieldNamingStrategy(new com.esri.arcgisruntime.internal.util.GsonUtil.FieldNaming());
    mGson = gsonBuilder.create();
    mPortalGroup = portalGroup;
  }
}
